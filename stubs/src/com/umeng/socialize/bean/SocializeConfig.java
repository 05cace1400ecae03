/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only the members the app
 * calls. It opens no share board and reaches no platform; it keeps what was last shared so that it can be seen.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    /** The SSO handler waiting for this request code; the stand-in signs in nowhere, so there is none. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
