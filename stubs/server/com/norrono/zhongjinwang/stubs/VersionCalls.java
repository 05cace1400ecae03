/*
 * Replacement-server part (stand-in for the app's update server): the newest version, from
 * stubs/data/version.json, and its installation package, from stubs/data/apk/. The version's size
 * and address are those of the package file it names.
 */
package com.norrono.zhongjinwang.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class VersionCalls {
    public static void register(HttpServer http) {
        // 最新版本：GET /AppVersion/GetVersion；安装包：GET /AppVersion/<file>.apk
        http.createContext("/AppVersion/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/AppVersion/".length());
            if (name.equals("GetVersion")) {
                JSONObject version = JSON.parseObject(new String(ReplacementServer.data("version.json"), StandardCharsets.UTF_8));
                String file = (String) version.remove("apk_file");
                byte[] apk = ReplacementServer.data("apk/" + file);
                version.put("apk_size", size(apk.length));
                version.put("apk_url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/AppVersion/" + file);
                ReplacementServer.reply(ex, 200, version.toJSONString().getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=UTF-8");
                return;
            }
            byte[] body = name.matches("[0-9A-Za-z_.-]{1,64}\\.apk") ? ReplacementServer.data("apk/" + name) : null;
            ReplacementServer.reply(ex, body == null ? 404 : 200, body == null ? new byte[0] : body,
                    "application/vnd.android.package-archive");
        });
    }

    private static String size(long bytes) {
        return bytes >= 1024 * 1024 ? String.format(Locale.ROOT, "%.1fM", bytes / 1048576.0)
                : String.format(Locale.ROOT, "%.1fK", bytes / 1024.0);
    }
}
