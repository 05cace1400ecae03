/*
 * Replacement-server part (stand-in for the app's news server): the news lists by type and page and the
 * flash list, from stubs/data/news.json and stubs/data/flash.json. Times in the data are moved forward
 * together so that the newest item is a few minutes old when the server starts.
 */
package com.norrono.zhongjinwang.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCalls {
    private static final String[] LIST_FIELDS = {"Art_Code", "Art_Title", "Art_Image", "Art_ShowTime", "Art_Media_Name", "Art_VisitCount"};
    static final List<JSONObject> NEWS = load("news.json", "Art_ShowTime");
    static final List<JSONObject> FLASH = load("flash.json", "UpdateTime");
    private static final Map<String, JSONObject> ARTICLES = new HashMap<>();

    static {
        for (JSONObject news : NEWS) {
            ARTICLES.put(news.getString("Art_Code"), news);
        }
    }

    public static void register(HttpServer http) {
        // 资讯列表：POST type, Page, pageSize；该类型的文章按时间从新到旧的一页
        http.createContext("/NewListHandler.ashx", ex -> {
            Map<String, String> p = ReplacementServer.params(ex);
            String type = p.getOrDefault("type", "");
            int page = Math.max(1, parse(p.get("Page"), 1));
            int size = Math.max(1, parse(p.get("pageSize"), 20));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject news : NEWS) {
                if (type.equals(news.getString("type"))) {
                    JSONObject row = new JSONObject(true);
                    for (String field : LIST_FIELDS) {
                        row.put(field, news.getString(field));
                    }
                    rows.add(row);
                }
            }
            int from = Math.min(rows.size(), (page - 1) * size);
            ReplacementServer.replyText(ex, JSON.toJSONString(rows.subList(from, Math.min(rows.size(), from + size))));
        });
        // 快讯列表：POST time, count, category；早于 time 的快讯从新到旧，最多 count 条，category 为空时不分类别
        http.createContext("/FlashListHandler.ashx", ex -> {
            Map<String, String> p = ReplacementServer.params(ex);
            String time = p.getOrDefault("time", "");
            String category = p.getOrDefault("category", "");
            int count = parse(p.get("count"), 20);
            JSONArray rows = new JSONArray();
            for (JSONObject flash : FLASH) {
                if (rows.size() < count && flash.getString("UpdateTime").compareTo(time) < 0
                        && (category.isEmpty() || category.equals(flash.getString("Category")))) {
                    rows.add(flash);
                }
            }
            ReplacementServer.replyText(ex, rows.toJSONString());
        });
    }

    /** The article of a news or flash item, with Art_ShowTime in Unix seconds; null when unknown. */
    static byte[] article(String code) {
        JSONObject news = ARTICLES.get(code);
        if (news == null) {
            return null;
        }
        JSONObject article = (JSONObject) news.clone();
        article.remove("type");
        article.put("Art_OriginalTitle", news.getString("Art_Image").split("\\|")[0]);
        article.put("Art_ShowTime", String.valueOf(seconds(news.getString("Art_ShowTime"))));
        article.put("ShareUrl", "http://m.newsapp.example/app/newsdetail.aspx?id=" + code);
        return article.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** Loads a data file, newest first, with its times moved so the newest is five minutes old. */
    private static List<JSONObject> load(String name, String timeField) {
        try {
            List<JSONObject> rows = JSON.parseArray(new String(ReplacementServer.data(name), StandardCharsets.UTF_8), JSONObject.class);
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString(timeField)).reversed());
            long shift = System.currentTimeMillis() / 1000 - 300 - seconds(rows.get(0).getString(timeField));
            for (JSONObject row : rows) {
                row.put(timeField, format().format((seconds(row.getString(timeField)) + shift) * 1000));
            }
            return rows;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private static long seconds(String time) {
        try {
            return format().parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
