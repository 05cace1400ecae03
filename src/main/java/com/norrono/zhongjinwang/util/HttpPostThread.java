/*
 * Follows the same thread and Handler contract as HttpGetThread, but sends a POST whose params go
 * in a UTF-8 form-encoded body instead of the query string.
 */
package com.norrono.zhongjinwang.util;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 表单 POST 请求，结果以 what 发回 handler，msg.obj 为返回内容，失败时为 ""
 */
public class HttpPostThread extends HttpGetThread {

	public HttpPostThread(List<NameValuePair> params, Handler handler, int what, String url) {
		super(params, handler, what, url);
	}

	@Override
	protected HttpUriRequest createRequest() throws Exception {
		// Unlike the GET version, params are not added to the url; the url still goes through
		// toServer.
		HttpPost post = new HttpPost(HttpUtils.toServer(url));
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return post;
	}
}
