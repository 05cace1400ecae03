/*
 * Replacement server (stand-in for the app's news, account and market-table servers, which can't be
 * had here): plain JDK HTTP on 127.0.0.1, serving the calls the app makes from the data in stubs/data.
 * The app sends every request here when the system property touleme.server names this server.
 */
package com.norrono.zhongjinwang.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReplacementServer {
    private final HttpServer http;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // 码表：/codetype/<code>.txt，GBK 原文
        http.createContext("/codetype/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/codetype/".length());
            byte[] body = name.matches("[0-9a-f]{4}\\.txt") ? data(name) : null;
            reply(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "text/plain; charset=GBK");
        });
        ArticleCalls.register(http);
        NewsCalls.register(http);
        AccountCalls.register(http);
        CalendarCalls.register(http);
        VersionCalls.register(http);
        http.start();
    }

    /** Starts the server on the given port (0 picks a free one). */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    /** The value for the app's touleme.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A data file from stubs/data, or null when there is none. */
    static byte[] data(String name) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/stubdata/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Query and form parameters of a request, UTF-8 decoded. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void replyText(HttpExchange ex, String text) throws IOException {
        reply(ex, 200, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
