/*
 * Replacement-server part (stand-in for the app's article server): one article, news or flash, by its code,
 * from stubs/data/article/<code>.json or else from its row in stubs/data/news.json, and the pictures the
 * articles name, from stubs/data/image/.
 */
package com.norrono.zhongjinwang.stubs;

import com.sun.net.httpserver.HttpServer;

public class ArticleCalls {
    public static void register(HttpServer http) {
        // 文章正文：GET /NewTextHandler.ashx?Art_Code=<code>；没有这篇文章时 Art_Code 为空
        http.createContext("/NewTextHandler.ashx", ex -> {
            String code = ReplacementServer.params(ex).get("Art_Code");
            byte[] body = code != null && code.matches("[0-9A-Za-z_-]{1,64}")
                    ? ReplacementServer.data("article/" + code + ".json") : null;
            if (body == null && code != null) {
                body = NewsCalls.article(code);
            }
            ReplacementServer.reply(ex, 200, body != null ? body : "{\"Art_Code\":\"\"}".getBytes("UTF-8"),
                    "application/json; charset=UTF-8");
        });
        // 图片：/image/<name>.png
        http.createContext("/image/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/image/".length());
            byte[] body = name.matches("[0-9A-Za-z_-]{1,64}\\.png") ? ReplacementServer.data("image/" + name) : null;
            ReplacementServer.reply(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "image/png");
        });
    }
}
