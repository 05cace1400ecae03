/*
 * Gives this package the same connectivity check as the util package's NetworkUtil by calling it
 * directly.
 */
package com.norrono.zhongjinwang.util.information;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        return com.norrono.zhongjinwang.util.NetworkUtil.isNetworkConnected(context);
    }
}
