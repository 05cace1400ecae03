/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only the members the app
 * calls. It opens no share board and reaches no platform; it keeps what was last shared so that it can be seen.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Content for 微信朋友圈. */
public class CircleShareContent extends BaseShareContent {
}
