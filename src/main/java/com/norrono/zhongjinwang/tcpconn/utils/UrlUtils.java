/*
 * Both base strings are public and non-final, so any caller can reassign them at run time.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

/**
 * 行情码表下载地址（主地址与备用地址），后面接 code + ".txt"
 */
public class UrlUtils {
    public static String INIT_CODETYPE_URL = "http://newsapi.example/codetype/";
    public static String INIT_CODETYPE_URL1 = "http://203.0.113.39:1008/codetype/";
}
