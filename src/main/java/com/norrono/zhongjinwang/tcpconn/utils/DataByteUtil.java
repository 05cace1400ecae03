package com.norrono.zhongjinwang.tcpconn.utils;

/**
 * 请求包的字节处理，字节序为大端，与行情服务器一致
 */
public class DataByteUtil {
	/** 把 src 复制进定长的 dst（多余部分丢弃，不足部分保持 0），返回 dst */
	public static byte[] byteArrayAssign(byte[] src, byte[] dst) {
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
		return dst;
	}

	/** short 转 2 个字节（大端） */
	public static byte[] shortToByte(short value) {
		// For example, 1026 gives 0x04 and 0x02.
		return new byte[] { (byte) (value >> 8), (byte) value };
	}
}
