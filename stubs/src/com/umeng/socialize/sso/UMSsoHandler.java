/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only the members the app
 * calls. It opens no share board and reaches no platform; it keeps what was last shared so that it can be seen.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    /** Hands a platform's sign-in result to the SDK. */
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
