package com.norrono.zhongjinwang.entitiy.market;

/**
 * 详情页盘口的一项
 */
public class RightEntity {
}
