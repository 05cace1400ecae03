package com.norrono.zhongjinwang.tcpconn.utils;

/**
 * 行情服务与广播的 action
 */
public class ConstUtils {
    /** 行情服务 */
    public static final String SERVICE = "com.norrono.zhongjinwang.tcpconn.QUOTE_SERVICE";
    /** 发给行情服务的请求 */
    public static final String BORDCAST_SERVICE_ACTION = "com.norrono.zhongjinwang.tcpconn.SERVICE_ACTION";
    /** 行情列表的应答 */
    public static final String BORDCAS_MORE_ACTIVITY = "com.norrono.zhongjinwang.tcpconn.MORE_ACTIVITY";
    /** 详情页的应答 */
    public static final String BORDCAS_DETAILS_ACTIVITY = "com.norrono.zhongjinwang.tcpconn.DETAILS_ACTIVITY";
    /** 快讯页行情条的应答 */
    public static final String BORDCAS_MARKET_FRAGMENT = "com.norrono.zhongjinwang.tcpconn.MARKET_FRAGMENT";
}
