/*
 * Networking helpers used by the request threads: toServer can send every url to a server named in
 * a system property, getInputStream opens a stream with HttpURLConnection, and createHttpClient
 * builds the HttpClient that HttpGetThread and HttpPostThread use.
 */
package com.norrono.zhongjinwang.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public class HttpUtils {
    /** 系统属性：设置后所有请求都发往该服务器（如 http://127.0.0.1:8080） */
    public static final String SERVER_PROPERTY = "touleme.server";

    /** 把地址的协议、主机和端口换成设置的服务器 */
    public static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int pathStart = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /** 失败时返回 null */
    public static InputStream getInputStream(String url) {
        try {
            // The server property applies here too, so streams and HttpClient requests go to the
            // same server.
            HttpURLConnection conn = (HttpURLConnection) new URL(toServer(url)).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any status other than 200 disconnects and yields null, as do connection errors; on
            // success the caller owns the returned stream and must close it.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            return conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 只走 http 的 HttpClient：createDefault() 会初始化 SSL 部分，与 Android 自带的 org.apache.http.conn.ssl 类冲突 */
    public static CloseableHttpClient createHttpClient() {
        // Each call makes a new client with its own single-connection manager, whose registry
        // knows only the "http" scheme.
        return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
    }
}
