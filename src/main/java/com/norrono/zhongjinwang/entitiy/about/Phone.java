/*
 * Holds a single phone-number string with a plain getter and setter.
 */
package com.norrono.zhongjinwang.entitiy.about;

/**
 * 用户绑定的手机号
 */
public class Phone {
	private String mphone;

	public String getMphone() {
		return mphone;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}
}
