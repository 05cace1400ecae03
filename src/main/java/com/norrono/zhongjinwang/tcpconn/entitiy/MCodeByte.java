package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * 请求包中的一个品种：代码（6 字节，不足补 0）和代码类型（2 字节）
 */
public class MCodeByte {
	/**
	 * These arrays are used as they are; the request builder writes their first 6 and 2 bytes.
	 */
	public byte[] m_cCode2;
	public byte[] m_cCodeType2;
}
