/*
 * Runs one HTTP request on its own thread and posts the response body to a Handler as message
 * what. The body is "" when the status isn't 200 or anything throws, so a message is posted
 * whether the request succeeded or not. createRequest is the hook that HttpPostThread overrides.
 * run makes a new client for each request and closes it afterwards, and the url always passes
 * through HttpUtils.toServer first.
 */
package com.norrono.zhongjinwang.util;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * GET 请求，结果以 what 发回 handler，msg.obj 为返回内容，失败时为 ""
 */
public class HttpGetThread extends Thread {
	protected List<NameValuePair> params;
	private Handler handler;
	private int what;
	protected String url;

	public HttpGetThread(List<NameValuePair> params, Handler handler, int what, String url) {
		this.params = params;
		this.handler = handler;
		this.what = what;
		this.url = url;
	}

	// 带查询参数的 GET
	protected HttpUriRequest createRequest() throws Exception {
		// Params are UTF-8 form-encoded and appended with & when the path already has a query,
		// otherwise with ?; e.g. "/a?x=1" plus k=v gives "/a?x=1&k=v".
		String query = params == null || params.isEmpty() ? "" : URLEncodedUtils.format(params, "UTF-8");
		String path = HttpUtils.toServer(url);
		if (query.length() > 0) {
			path += (path.contains("?") ? "&" : "?") + query;
		}
		return new HttpGet(path);
	}

	@Override
	public void run() {
		String result = "";
		// try-with-resources closes the client once the body has been read or the request has
		// failed.
		try (CloseableHttpClient client = HttpUtils.createHttpClient()) {
			HttpResponse response = client.execute(createRequest());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// obtainMessage stores result as obj, so the receiver reads msg.obj as a String.
		Message msg = handler.obtainMessage(what, result);
		handler.sendMessage(msg);
	}
}
