/*
 * Replacement quote server (stand-in for the app's market quote server, which can't be had here): plain Java TCP on
 * 127.0.0.1. It knows the instruments of the nine code tables in stubs/data (each entry carries a base "price"). When
 * an instrument is first asked for, it gets a history: 40 sessions of minute bars and, before them, 12000 days of day
 * bars, walked back from the base price. From then on its price moves every second and extends that history minute by
 * minute. Snapshots (513), the session's time-share (769) and K-lines of every period (1026, built from the minute
 * bars or the day bars) are answered from it, and each connection's subscriptions (2561) get the changed quotes pushed
 * every second. Times are Beijing time, by a clock that tests may set.
 *
 * Wire format (big-endian), shared with the app's Tcp_Conn_Controller and QuoteService:
 *   frame    = u32 length of the rest | u16 type | u8 index letter (K-lines) or 0 | u8 0 | body
 *   CodeInfo = u16 code type | 6 bytes code (ASCII, NUL-padded)
 *   513 / 2561 request: u16 n | n x CodeInfo      769 request: CodeInfo
 *   1026 request: CodeInfo | u16 base unit (16 day, 48 five minutes, 192 one minute) | u16 units wanted (unsigned)
 *                 | u16 units per bar | i32 bars the client already holds (the reply is the newest held + wanted bars)
 *   replies: the request's header with a UTF-8 JSON body; prices are raw integers (price x priceunit)
 *   513 / 2561: {"data":[{"m_cCode","m_cCodeType","m_lPreClose1","m_lOpen","m_lMaxPrice","m_lMinPrice","m_lNewPrice",
 *                "m_lBuyPrice","m_lSellPrice","m_lTotal","m_nSecond" (seconds since the session opened)}]}
 *   769: {"m_cCode","m_cCodeType","m_nHisLen":n,"trend":[{"m_lNewPrice","m_lTotal"} one per minute since the open]}
 *   1026: {"m_cCode","m_cCodeType","kline":[{"m_lDate" yyyyMMdd or yyyyMMddHHmm,"m_lOpenPrice","m_lMaxPrice",
 *          "m_lMinPrice","m_lClosePrice","m_lTotal"} oldest first]}
 * A frame of type 0 is a heartbeat and gets no reply.
 */
package com.norrono.zhongjinwang.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QuoteServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final String[] TABLES = {"5b00", "5a00", "5a01", "5a02", "5a03", "5a04", "5a05", "5a06", "8100"};
    static final int MINUTE_SESSIONS = 40;
    static final int DAY_HISTORY = 12000;
    static final double TICK_SIGMA = 0.00006;
    static final double MINUTE_SIGMA = TICK_SIGMA * Math.sqrt(60);
    static final double DAY_SIGMA = MINUTE_SIGMA * Math.sqrt(1380);

    private final ServerSocket socket;
    private final Map<String, Instrument> instruments = new HashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "quote-ticker");
        t.setDaemon(true);
        return t;
    });
    private final Random random = new Random();
    private volatile Clock clock = Clock.system(ZONE);

    private QuoteServer(int port) throws IOException {
        for (String table : TABLES) {
            JSONObject json = JSON.parseObject(new String(ReplacementServer.data(table + ".txt"), Charset.forName("GBK")));
            short type = (short) Integer.parseInt(table, 16);
            String[] times = json.getString("open_close_time").split("-");
            int open = minuteOfDay(times[0]);
            int len = (minuteOfDay(times[1]) - open + 1440) % 1440;
            int unit = json.getIntValue("priceunit");
            for (Object o : json.getJSONArray("codes")) {
                JSONObject code = (JSONObject) o;
                Instrument in = new Instrument(type, code.getString("code"), unit, open, len,
                        code.getDoubleValue("price") * unit);
                instruments.put(key(type, in.code), in);
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "quote-accept");
        accept.setDaemon(true);
        accept.start();
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** Starts the server on the given port (0 picks a free one). */
    public static QuoteServer start(int port) throws IOException {
        return new QuoteServer(port);
    }

    /** The value for the app's touleme.quote setting. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    /** Sets the market clock; instruments asked for afterwards get their history up to its time. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** The snapshot record (as in a 513 reply) of an instrument, or null when the tables don't hold it. */
    public synchronized String quote(short type, String code) {
        Instrument in = instrument(type, code);
        return in == null ? null : snapshot(in).toString();
    }

    public void stop() {
        ticker.shutdownNow();
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Connection c = new Connection(socket.accept());
                connections.add(c);
                Thread t = new Thread(c, "quote-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Moves the price of every instrument in use and pushes the changes to their subscribers. */
    private synchronized void tick() {
        for (Instrument in : instruments.values()) {
            if (in.size > 0) {
                in.tick(now(), random);
            }
        }
        for (Connection c : connections) {
            StringBuilder data = new StringBuilder();
            for (Instrument in : c.subscriptions) {
                if (in.changed) {
                    data.append(data.length() == 0 ? "" : ",").append(snapshot(in));
                }
            }
            if (data.length() > 0) {
                c.send(2561, 0, "{\"data\":[" + data + "]}");
            }
        }
        for (Instrument in : instruments.values()) {
            in.changed = false;
        }
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(clock.instant(), ZONE);
    }

    /** The instrument, with its history made ready, or null. */
    private Instrument instrument(short type, String code) {
        Instrument in = instruments.get(key(type, code));
        if (in != null) {
            in.catchUp(now());
        }
        return in;
    }

    private synchronized String reply513(List<Instrument> list) {
        StringBuilder data = new StringBuilder();
        for (Instrument in : list) {
            data.append(data.length() == 0 ? "" : ",").append(snapshot(in));
        }
        return "{\"data\":[" + data + "]}";
    }

    private StringBuilder snapshot(Instrument in) {
        LocalDateTime now = now();
        int s = (int) (in.sessionDay(now) * in.len - in.first);
        int last = in.size - 1;
        int max = in.h[s], min = in.l[s];
        long total = 0;
        for (int i = s; i <= last; i++) {
            max = Math.max(max, in.h[i]);
            min = Math.min(min, in.l[i]);
            total += in.v[i];
        }
        int price = in.price();
        int spread = Math.max(1, price / 5000);
        return new StringBuilder("{\"m_cCode\":\"").append(in.code).append("\",\"m_cCodeType\":").append(in.type)
                .append(",\"m_lPreClose1\":").append(in.c[s - 1]).append(",\"m_lOpen\":").append(in.o[s])
                .append(",\"m_lMaxPrice\":").append(max).append(",\"m_lMinPrice\":").append(min)
                .append(",\"m_lNewPrice\":").append(price).append(",\"m_lBuyPrice\":").append(price - spread)
                .append(",\"m_lSellPrice\":").append(price + spread).append(",\"m_lTotal\":").append(total)
                .append(",\"m_nSecond\":").append(in.secondsSinceOpen(now)).append('}');
    }

    private synchronized String reply769(Instrument in) {
        int s = (int) (in.sessionDay(now()) * in.len - in.first);
        StringBuilder trend = new StringBuilder();
        for (int i = s; i < in.size; i++) {
            trend.append(i == s ? "" : ",").append("{\"m_lNewPrice\":").append(in.c[i])
                    .append(",\"m_lTotal\":").append(in.v[i]).append('}');
        }
        return "{\"m_cCode\":\"" + in.code + "\",\"m_cCodeType\":" + in.type + ",\"m_nHisLen\":" + (in.size - s)
                + ",\"trend\":[" + trend + "]}";
    }

    /** K-lines of the asked period, the newest (held + wanted) bars, oldest first. */
    private synchronized String reply1026(Instrument in, int base, int units, int perBar, int begin) {
        perBar = Math.max(1, perBar);
        int total = Math.max(0, begin) + units / perBar;
        List<long[]> bars = new ArrayList<>();
        if (base == 16) {
            in.dayBars(bars, perBar);
        } else {
            in.minuteBars(bars, (base == 48 ? 5 : 1) * perBar);
        }
        StringBuilder kline = new StringBuilder();
        for (int i = Math.max(0, bars.size() - total); i < bars.size(); i++) {
            long[] b = bars.get(i);
            kline.append(kline.length() == 0 ? "" : ",").append("{\"m_lDate\":").append(b[0])
                    .append(",\"m_lOpenPrice\":").append(b[1]).append(",\"m_lMaxPrice\":").append(b[2])
                    .append(",\"m_lMinPrice\":").append(b[3]).append(",\"m_lClosePrice\":").append(b[4])
                    .append(",\"m_lTotal\":").append(b[5]).append('}');
        }
        return "{\"m_cCode\":\"" + in.code + "\",\"m_cCodeType\":" + in.type + ",\"kline\":[" + kline + "]}";
    }

    static String key(short type, String code) {
        return type + ":" + code;
    }

    static int minuteOfDay(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** One instrument: its price and history. Minute m of the timeline is minute m % len of session m / len. */
    static final class Instrument {
        final short type;
        final String code;
        final int unit, open, len;
        final double base;
        double exact;// the live price, raw and unrounded
        boolean changed;
        // minute bars; bar i is minute first + i
        long first;
        int size;
        int[] o, h, l, c, v;
        // day bars before the minute bars; bar i is session day firstDay + i
        long firstDay;
        int[] dO, dH, dL, dC, dV;

        Instrument(short type, String code, int unit, int open, int len, double base) {
            this.type = type;
            this.code = code;
            this.unit = unit;
            this.open = open;
            this.len = len;
            this.base = base;
        }

        int price() {
            return (int) Math.round(exact);
        }

        /** The epoch day of the session that is open at t, or of the last one that has closed. */
        long sessionDay(LocalDateTime t) {
            LocalDate date = t.toLocalTime().isBefore(LocalTime.of(open / 60, open % 60)) ? t.toLocalDate().minusDays(1)
                    : t.toLocalDate();
            return date.toEpochDay();
        }

        long secondsSinceOpen(LocalDateTime t) {
            LocalDateTime opened = LocalDate.ofEpochDay(sessionDay(t)).atTime(open / 60, open % 60);
            return Math.min((long) len * 60, java.time.Duration.between(opened, t).getSeconds());
        }

        boolean isOpen(LocalDateTime t) {
            return secondsSinceOpen(t) < (long) len * 60;
        }

        /** The minute that is running at t, or the last minute of a closed session. */
        long lastMinute(LocalDateTime t) {
            return sessionDay(t) * len + Math.min(secondsSinceOpen(t) / 60, len - 1);
        }

        /** Makes the history on first use, then adds flat bars for the minutes that passed without ticks. */
        void catchUp(LocalDateTime t) {
            long last = lastMinute(t);
            if (size == 0) {
                generate(last);
            }
            while (first + size - 1 < last) {
                int p = price();
                append(p, p, p, p, 0);
            }
        }

        void tick(LocalDateTime t, Random random) {
            catchUp(t);
            if (isOpen(t)) {
                int before = price();
                exact = Math.max(1, exact * Math.exp(TICK_SIGMA * random.nextGaussian()));
                int p = price();
                int i = size - 1;
                h[i] = Math.max(h[i], p);
                l[i] = Math.min(l[i], p);
                c[i] = p;
                v[i] += 1 + random.nextInt(20);
                changed = p != before;
            }
        }

        private void append(int open, int high, int low, int close, int volume) {
            if (size == c.length) {
                int n = size + 1440;
                o = java.util.Arrays.copyOf(o, n);
                h = java.util.Arrays.copyOf(h, n);
                l = java.util.Arrays.copyOf(l, n);
                c = java.util.Arrays.copyOf(c, n);
                v = java.util.Arrays.copyOf(v, n);
            }
            o[size] = open;
            h[size] = high;
            l[size] = low;
            c[size] = close;
            v[size] = volume;
            size++;
        }

        /** Walks the history back from the base price, which is the close of minute last. */
        private void generate(long last) {
            Random r = new Random(code.hashCode() * 31L + type);
            first = (last / len - (MINUTE_SESSIONS - 1)) * len;
            int n = (int) (last - first + 1);
            o = new int[n + 1440];
            h = new int[n + 1440];
            l = new int[n + 1440];
            c = new int[n + 1440];
            v = new int[n + 1440];
            double close = base;
            for (int i = n - 1; i >= 0; i--) {
                double before = close / Math.exp(MINUTE_SIGMA * r.nextGaussian());
                double wick = Math.abs(r.nextGaussian()) * close * MINUTE_SIGMA / 2;
                c[i] = (int) Math.round(close);
                o[i] = (int) Math.round(before);
                h[i] = (int) Math.round(Math.max(close, before) + wick);
                l[i] = (int) Math.max(1, Math.round(Math.min(close, before) - wick));
                v[i] = 1 + r.nextInt(200);
                close = before;
            }
            size = n;
            exact = c[n - 1];
            firstDay = first / len - DAY_HISTORY;
            dO = new int[DAY_HISTORY];
            dH = new int[DAY_HISTORY];
            dL = new int[DAY_HISTORY];
            dC = new int[DAY_HISTORY];
            dV = new int[DAY_HISTORY];
            close = o[0];
            for (int i = DAY_HISTORY - 1; i >= 0; i--) {
                double before = close / Math.exp(DAY_SIGMA * r.nextGaussian());
                double wick = Math.abs(r.nextGaussian()) * close * DAY_SIGMA / 2;
                dC[i] = (int) Math.round(close);
                dO[i] = (int) Math.round(before);
                dH[i] = (int) Math.round(Math.max(close, before) + wick);
                dL[i] = (int) Math.max(1, Math.round(Math.min(close, before) - wick));
                dV[i] = 1000 + r.nextInt(200000);
                close = before;
            }
        }

        /** Day bars (the older day history, then each session of minute bars), grouped by week, month or n days. */
        void dayBars(List<long[]> bars, int perBar) {
            List<long[]> days = new ArrayList<>();
            for (int i = 0; i < DAY_HISTORY; i++) {
                days.add(new long[] {firstDay + i, dO[i], dH[i], dL[i], dC[i], dV[i]});
            }
            for (int i = 0; i < size; i++) {
                long day = (first + i) / len;
                long[] last = days.get(days.size() - 1);
                if (last[0] != day) {
                    days.add(new long[] {day, o[i], h[i], l[i], c[i], v[i]});
                } else {
                    merge(last, h[i], l[i], c[i], v[i]);
                }
            }
            long group = Long.MIN_VALUE;
            for (long[] d : days) {
                LocalDate date = LocalDate.ofEpochDay(d[0]);
                long g = perBar == 7 ? date.with(DayOfWeek.MONDAY).toEpochDay()
                        : perBar == 30 ? date.getYear() * 12L + date.getMonthValue() : Math.floorDiv(d[0], perBar);
                if (g != group) {
                    bars.add(new long[] {yyyyMMdd(date), d[1], d[2], d[3], d[4], d[5]});
                    group = g;
                } else {
                    merge(bars.get(bars.size() - 1), (int) d[2], (int) d[3], (int) d[4], (int) d[5]);
                }
            }
        }

        /** Minute bars grouped by barMinutes from each session's open. */
        void minuteBars(List<long[]> bars, int barMinutes) {
            long group = Long.MIN_VALUE;
            for (int i = 0; i < size; i++) {
                long m = first + i;
                long g = (m / len) * len + (m % len) / barMinutes;
                if (g != group) {
                    long start = (m / len) * len + (m % len) / barMinutes * barMinutes;
                    LocalDateTime time = LocalDate.ofEpochDay(start / len).atTime(open / 60, open % 60)
                            .plusMinutes(start % len);
                    bars.add(new long[] {yyyyMMdd(time.toLocalDate()) * 10000 + time.getHour() * 100 + time.getMinute(),
                        o[i], h[i], l[i], c[i], v[i]});
                    group = g;
                } else {
                    merge(bars.get(bars.size() - 1), h[i], l[i], c[i], v[i]);
                }
            }
        }

        private static void merge(long[] bar, int high, int low, int close, int volume) {
            bar[2] = Math.max(bar[2], high);
            bar[3] = Math.min(bar[3], low);
            bar[4] = close;
            bar[5] += volume;
        }

        private static long yyyyMMdd(LocalDate date) {
            return date.getYear() * 10000L + date.getMonthValue() * 100 + date.getDayOfMonth();
        }
    }

    /** One client connection and its subscriptions. */
    final class Connection implements Runnable {
        private final Socket client;
        private final DataOutputStream out;
        final Set<Instrument> subscriptions = new LinkedHashSet<>();

        Connection(Socket client) throws IOException {
            this.client = client;
            this.out = new DataOutputStream(client.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(client.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    short type = in.readShort();
                    byte index = in.readByte();
                    in.readByte();
                    byte[] body = new byte[length - 4];
                    in.readFully(body);
                    handle(type, index, ByteBuffer.wrap(body));
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        private void handle(short type, byte index, ByteBuffer body) {
            if (type == 513 || type == 2561) {
                List<Instrument> list = new ArrayList<>();
                int n = body.getShort() & 0xFFFF;
                for (int i = 0; i < n; i++) {
                    Instrument in = codeInfo(body);
                    if (in != null) {
                        list.add(in);
                    }
                }
                if (type == 513) {
                    send(513, 0, reply513(list));
                } else {
                    synchronized (QuoteServer.this) {
                        subscriptions.addAll(list);
                    }
                }
            } else if (type == 769) {
                Instrument in = codeInfo(body);
                send(769, 0, in == null ? "{\"m_nHisLen\":0,\"trend\":[]}" : reply769(in));
            } else if (type == 1026) {
                Instrument in = codeInfo(body);
                int base = body.getShort() & 0xFFFF;
                int units = body.getShort() & 0xFFFF;
                int perBar = body.getShort() & 0xFFFF;
                int begin = body.getInt();
                send(1026, index, in == null ? "{\"kline\":[]}" : reply1026(in, base, units, perBar, begin));
            }
        }

        private Instrument codeInfo(ByteBuffer body) {
            short codeType = body.getShort();
            byte[] code = new byte[6];
            body.get(code);
            int end = 0;
            while (end < 6 && code[end] != 0) {
                end++;
            }
            synchronized (QuoteServer.this) {
                return instrument(codeType, new String(code, 0, end, StandardCharsets.US_ASCII));
            }
        }

        void send(int type, int index, String json) {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                try {
                    out.writeInt(4 + body.length);
                    out.writeShort(type);
                    out.writeByte(index);
                    out.writeByte(0);
                    out.write(body);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            connections.remove(this);
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
