/*
 * Checks usernames against a pattern of letters, digits and underscores; null fails, and so does
 * the empty string because + needs at least one character.
 */
package com.norrono.zhongjinwang.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {
	// 用户名：英文字母、数字、下划线（长度由调用处判断）
	private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]+$");

	public static boolean isUsername(String username) {
		return username != null && USERNAME.matcher(username).matches();
	}
}
