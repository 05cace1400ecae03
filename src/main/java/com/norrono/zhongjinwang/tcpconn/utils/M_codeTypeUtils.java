/*
 * Stores and reads code-table text in one private SharedPreferences file, keyed by the string
 * codeTypeShortToString produces.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

import android.content.Context;

/**
 * 码表的保存与读取，以码表代码（如 "5b00"）为键
 */
public class M_codeTypeUtils {
    private static final String SHARED = "M_codeType_Shared";

    public static void saveM_codeTypeInfo(Context context, String code, String text) {
        // commit writes synchronously, so the caller's thread waits for the disk write.
        context.getSharedPreferences(SHARED, Context.MODE_PRIVATE).edit().putString(code, text).commit();
    }

    /** 码表代码：无符号值的 4 位小写十六进制，如 (short) 0x8100 为 "8100" */
    public static String codeTypeShortToString(short codeType) {
        // Masking first avoids sign extension; (short) 5 gives "0005".
        return String.format("%04x", codeType & 0xFFFF);
    }

    /** 已保存的码表，没有时为 "" */
    public static String getM_codeTypeInfo(Context context, String code) {
        return context.getSharedPreferences(SHARED, Context.MODE_PRIVATE).getString(code, "");
    }
}
