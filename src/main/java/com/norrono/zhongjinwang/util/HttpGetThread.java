package com.norrono.zhongjinwang.util;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * GET 请求，结果以 what 发回 handler，msg.obj 为返回内容，失败时为 ""
 */
public class HttpGetThread extends Thread {
	private List<NameValuePair> params;
	private Handler handler;
	private int what;
	private String url;

	public HttpGetThread(List<NameValuePair> params, Handler handler, int what, String url) {
		this.params = params;
		this.handler = handler;
		this.what = what;
		this.url = url;
	}

	@Override
	public void run() {
		String result = "";
		String query = params == null || params.isEmpty() ? "" : URLEncodedUtils.format(params, "UTF-8");
		String path = HttpUtils.toServer(url);
		if (query.length() > 0) {
			path += (path.contains("?") ? "&" : "?") + query;
		}
		// 只用 http：默认的 https 工厂要用 android 自带的旧版 org.apache.http.conn.ssl，加载即出错，线程不发消息
		try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build()) {
			HttpResponse response = client.execute(new HttpGet(path));
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage(what, result);
		handler.sendMessage(msg);
	}
}
