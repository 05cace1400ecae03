/*
 * Maps each listed full-width mark to ASCII, then strips 『』 and whitespace, so 【A】 B：C becomes
 * [A]B:C; a null argument throws.
 */
package com.norrono.zhongjinwang.view.main;

/**
 * 快讯文字过滤：全角标点转为半角，去掉『』与所有空白
 */
public class MyTextUtil {
	public static String StringFilter(String str) {
		String str_new = str.replace("【", "[").replace("】", "]").replace("！", "!")
				.replace("：", ":").replace("，", ",").replace("；", ";").replace("？", "?")
				.replace("《", "<").replace("》", ">").replace("（", "(").replace("）", ")");
		return str_new.replaceAll("[『』\\s]", "").trim();
	}
}
