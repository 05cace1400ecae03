package com.norrono.zhongjinwang.util;

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;

/**
 * 服务器返回的 Json 解析
 */
public class JsonUtil {
	// 文章正文，内容不是一篇文章时为 null
	public static Flash_News getFlasNews(String json) {
		try {
			return JSON.parseObject(json, Flash_News.class);
		} catch (Exception e) {
			return null;
		}
	}
}
