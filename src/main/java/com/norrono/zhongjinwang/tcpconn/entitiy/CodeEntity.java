package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * 码表中的一个品种
 */
public class CodeEntity {
}
