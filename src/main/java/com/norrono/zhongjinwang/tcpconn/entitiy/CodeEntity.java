/*
 * Plain holder for one code-table entry; its short m_code_type can be turned into a table key with
 * M_codeTypeUtils.codeTypeShortToString.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * 码表中的一个品种
 */
public class CodeEntity {
	private String code;// 代码
	private short m_code_type;// 代码类型（码表）
	private String name;// 名称

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public short getM_code_type() {
		return m_code_type;
	}

	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
