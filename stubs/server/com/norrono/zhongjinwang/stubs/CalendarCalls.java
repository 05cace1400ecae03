/*
 * Replacement-server part (stand-in for the app's economic-calendar server): the events of one date and
 * each event's page, from stubs/data/calendar.json. Each event there is given as a day offset from today
 * ("Day") and a time, so the data spreads over the days around whatever date the server runs on; an
 * event's actual value ("Finance_Result") is only given out once its time has passed.
 */
package com.norrono.zhongjinwang.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CalendarCalls {
    private static final List<JSONObject> EVENTS = load();

    public static void register(HttpServer http) {
        // 财经日历：POST date(yyyy-MM-dd)；当天的事件按时间排列，日期无法解析时 400
        http.createContext("/FinanceCalendarHandler.ashx", ex -> {
            Map<String, String> p = ReplacementServer.params(ex);
            LocalDate date;
            try {
                date = LocalDate.parse(p.getOrDefault("date", ""));
            } catch (DateTimeParseException e) {
                ReplacementServer.reply(ex, 400, new byte[0], "text/plain");
                return;
            }
            long day = ChronoUnit.DAYS.between(LocalDate.now(), date);
            JSONArray rows = new JSONArray();
            for (JSONObject event : EVENTS) {
                if (event.getLongValue("Day") == day) {
                    JSONObject row = new JSONObject(true);
                    for (String field : new String[] {"Finance_Time", "Finance_Country", "Finance_Name",
                            "Finance_Before", "Finance_Prediction", "Finance_Result", "Finance_Rank"}) {
                        row.put(field, event.getString(field));
                    }
                    if (!published(event, date)) {
                        row.put("Finance_Result", "");
                    }
                    row.put("FinanceUrl", "http://m.newsapp.example/app/calendardetail.aspx?id=" + event.getString("ID"));
                    rows.add(row);
                }
            }
            ReplacementServer.replyText(ex, rows.toJSONString());
        });
        // 事件详情页：GET ?id=<ID>&type=0(白天)|3(夜间)，HTML
        http.createContext("/app/calendardetail.aspx", ex -> {
            Map<String, String> p = ReplacementServer.params(ex);
            JSONObject event = null;
            for (JSONObject e : EVENTS) {
                if (e.getString("ID").equals(p.get("id"))) {
                    event = e;
                }
            }
            if (event == null) {
                ReplacementServer.reply(ex, 404, new byte[0], "text/html");
                return;
            }
            LocalDate date = LocalDate.now().plusDays(event.getLongValue("Day"));
            boolean night = "3".equals(p.get("type"));
            String result = published(event, date) ? event.getString("Finance_Result") : "--";
            String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(event.getString("Finance_Name"))
                    + "</title></head><body style=\"background:" + (night ? "#17171C;color:#9A9AA5" : "#FFFFFF;color:#333333") + "\">"
                    + "<h2>" + esc(event.getString("Finance_Name")) + "</h2>"
                    + "<p>" + date + " " + esc(event.getString("Finance_Time")) + " · " + esc(event.getString("Finance_Country"))
                    + " · 重要性 " + esc(event.getString("Finance_Rank")) + "</p>"
                    + "<p>前值：" + esc(event.getString("Finance_Before")) + "　预期：" + esc(event.getString("Finance_Prediction"))
                    + "　公布：" + esc(result) + "</p>"
                    + "<p>" + esc(event.getString("Content")) + "</p></body></html>";
            ReplacementServer.reply(ex, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
        });
    }

    /** Whether the event's time on the given date has passed. */
    private static boolean published(JSONObject event, LocalDate date) {
        return !LocalDateTime.of(date, LocalTime.parse(event.getString("Finance_Time"))).isAfter(LocalDateTime.now());
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<JSONObject> load() {
        try {
            List<JSONObject> rows = JSON.parseArray(new String(ReplacementServer.data("calendar.json"), StandardCharsets.UTF_8), JSONObject.class);
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("Finance_Time")));
            return rows;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
