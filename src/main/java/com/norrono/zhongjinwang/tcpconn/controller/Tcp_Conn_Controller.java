/*
 * Builds request packets as byte arrays: each public method fills a body stream, then pack
 * prepends the header. codeInfo supplies the 8-byte instrument block used by the time-share and
 * K-line requests, while realPackage writes the count and instruments itself from prebuilt
 * MCodeByte arrays.
 */
package com.norrono.zhongjinwang.tcpconn.controller;

import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 组装发给行情服务器的请求包（大端）：
 * 包头 = 长度(4，其后的字节数) + 类型(2) + 指标字母(1，无则 0) + 保留(1)；
 * 品种 = 代码类型(2) + 代码(6)。
 * 513 实时行情 / 2561 订阅推送：数量(2) + 各品种；769 分时：品种；
 * 1026 K线：品种 + 周期单位(2) + 单位个数(2，无符号) + 每根K线的单位数(2) + 起始位置(4，已有的K线根数)。
 */
public class Tcp_Conn_Controller {

	/** 实时行情（513）或订阅推送（2561）的请求包 */
	public static byte[] realPackage(List<MCodeByte> codes, short reqType) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each MCodeByte must hold arrays of at least 2 and 6 bytes, since exactly that many are
		// written from each.
		body.write(DataByteUtil.shortToByte((short) codes.size()), 0, 2);
		for (MCodeByte code : codes) {
			body.write(code.m_cCodeType2, 0, 2);
			body.write(code.m_cCode2, 0, 6);
		}
		return pack(reqType, (byte) 0, body);
	}

	/** 当日分时（769）的请求包 */
	public static byte[] TrendPackage(short codeType, String code) {
		ByteArrayOutputStream body = codeInfo(codeType, code);
		return pack((short) 769, (byte) 0, body);
	}

	/** 最新的K线（1026） */
	public static byte[] TeachPackage(short codeType, String code, short m_cPeriod, short m_nDay,
			short m_nPeriodNum, String m_index) {
		return TeachPackage(codeType, code, m_cPeriod, m_nDay, m_nPeriodNum, m_index, 0);
	}

	/** K线（1026），m_lBeginPosition 为已有的K线根数，应答从最新一根起共返回 m_lBeginPosition + m_nDay / m_nPeriodNum 根 */
	public static byte[] TeachPackage(short codeType, String code, short m_cPeriod, short m_nDay,
			short m_nPeriodNum, String m_index, int m_lBeginPosition) {
		ByteArrayOutputStream body = codeInfo(codeType, code);
		body.write(DataByteUtil.shortToByte(m_cPeriod), 0, 2);
		body.write(DataByteUtil.shortToByte(m_nDay), 0, 2);
		body.write(DataByteUtil.shortToByte(m_nPeriodNum), 0, 2);
		// The 4-byte start position is written as two big-endian halves, high 16 bits first.
		body.write(DataByteUtil.shortToByte((short) (m_lBeginPosition >> 16)), 0, 2);
		body.write(DataByteUtil.shortToByte((short) m_lBeginPosition), 0, 2);
		// m_index must be non-empty; only its first character, cast to a byte, goes into the
		// header.
		return pack((short) 1026, (byte) m_index.charAt(0), body);
	}

	private static ByteArrayOutputStream codeInfo(short codeType, String code) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(DataByteUtil.shortToByte(codeType), 0, 2);
		// getBytes uses the platform default charset; the result is cut or zero-padded to 6 bytes.
		body.write(DataByteUtil.byteArrayAssign(code.getBytes(), new byte[6]), 0, 6);
		return body;
	}

	private static byte[] pack(short type, byte index, ByteArrayOutputStream body) {
		// The length counts the 4 header bytes after it plus the body; an 18-byte K-line body
		// gives 22 and a 26-byte packet.
		int len = 4 + body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(DataByteUtil.shortToByte((short) (len >> 16)), 0, 2);
		out.write(DataByteUtil.shortToByte((short) len), 0, 2);
		out.write(DataByteUtil.shortToByte(type), 0, 2);
		out.write(index);
		out.write(0);
		out.write(body.toByteArray(), 0, body.size());
		return out.toByteArray();
	}
}
