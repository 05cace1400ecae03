/*
 * Checks the quote service against the replacement quote server, watching it only through
 * broadcasts. Two receivers stand in for a details screen and a market screen and record what
 * reaches them. request() sends packets to the service on a screen's behalf, and AppHost.runUntil
 * drives the looper, which also starts the service. The single test runs in three phases: the
 * first connect, then routed replies and pushes, then a server restart on the same port.
 */
package com.norrono.zhongjinwang.tcpconn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.stubs.QuoteServer;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;

import java.net.BindException;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies go to the screen that asked, pushes to every screen that subscribed, and a reconnect asks them all again. */
@RunWith(RobolectricTestRunner.class)
public class QuoteServiceTest {
    private final AppHost host = new AppHost();
    /**
     * Each broadcast either receiver got, written as "action m_nType type". It is cleared before
     * each phase so that a check only sees that phase's broadcasts.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() {
        // Destroys the service the host started and stops both servers. stop skips a null server
        // field, which is what happens if the restart loop below gives up.
        host.stop();
    }

    private void listen(Application app, String action) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing m_nType reads as 0 and a missing type extra as the text "null", so the
                // connect broadcast on the details action is recorded as details + " 1 null".
                received.add(action + " " + intent.getShortExtra("m_nType", (short) 0) + " " + intent.getStringExtra("type"));
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The action extra names the receiver the reply is routed back to: a packet sent with the
     * details action is answered on the details action.
     */
    private void request(Application app, String action, byte[] packet) {
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        intent.putExtra("action", action);
        intent.putExtra("bytes_package", packet);
        app.sendBroadcast(intent);
    }

    @Test
    public void routesRepliesAndPushesAndAsksAgainAfterAReconnect() throws Exception {
        host.startServer();
        // pushes need an open session: 12:00 Beijing time today
        ZonedDateTime noon = LocalDate.now(ZoneId.of("Asia/Shanghai")).atTime(12, 0).atZone(ZoneId.of("Asia/Shanghai"));
        // The server's clock is shifted so that its now is noon in Shanghai today. If it is 08:00
        // there, the offset is +4 hours.
        host.quote.setClock(Clock.offset(Clock.systemUTC(), Duration.between(ZonedDateTime.now(), noon)));
        Application app = RuntimeEnvironment.getApplication();
        String details = ConstUtils.BORDCAS_DETAILS_ACTIVITY, market = ConstUtils.BORDCAS_MARKET_FRAGMENT;
        listen(app, details);
        listen(app, market);
        // The intent has no component, so AppHost.step finds the service by resolving the intent
        // in the package manager.
        app.startService(new Intent(ConstUtils.SERVICE).setPackage(app.getPackageName()));
        // Once connected, the service sends m_nType 1 to every screen that listens.
        assertTrue(host.runUntil(() -> received.contains(details + " 1 null") && received.contains(market + " 1 null"), 10000));

        MCodeByte code = new MCodeByte();
        code.m_cCode2 = DataByteUtil.byteArrayAssign("AUTD".getBytes(), new byte[6]);
        code.m_cCodeType2 = DataByteUtil.shortToByte((short) 0x5b00);
        List<MCodeByte> codes = Collections.singletonList(code);
        received.clear();
        // Details asks for type 513 and market for a TeachPackage; then both screens send a
        // type-2561 realPackage.
        request(app, details, Tcp_Conn_Controller.realPackage(codes, (short) 513));
        request(app, market, Tcp_Conn_Controller.TeachPackage((short) 0x5b00, "AUTD", (short) 16, (short) 200, (short) 1, "b"));
        request(app, details, Tcp_Conn_Controller.realPackage(codes, (short) 2561));
        request(app, market, Tcp_Conn_Controller.realPackage(codes, (short) 2561));
        assertTrue(host.runUntil(() -> received.contains(details + " 2561 null") && received.contains(market + " 2561 null"), 10000));
        assertTrue(received.contains(details + " 513 null"));
        assertTrue(received.contains(market + " 1026 b"));
        // The 513 reply reaches only details and the 1026 reply only market, so exactly two
        // non-2561 entries exist. Type-2561 pushes are left out of the count because they go to
        // every subscriber.
        assertEquals(2, received.stream().filter(r -> !r.contains(" 2561 ")).count());

        // the server restarts on the same port: the service connects again and tells the screens to ask again
        int port = Integer.parseInt(host.quote.address().split(":")[1]);
        host.quote.stop();
        // Setting the field to null makes the loop below run until a new server binds.
        host.quote = null;
        // Gives the old sockets five seconds to release the port.
        long end = System.currentTimeMillis() + 5000;
        while (host.quote == null) {
            try {
                host.quote = QuoteServer.start(port);
            } catch (BindException e) {
                // the port can stay taken for a moment after the stop, while the sockets close
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        received.clear();
        // After the restart the service reconnects by itself and again sends m_nType 1 to both
        // screens. The longer timeout leaves room for that reconnect.
        assertTrue(host.runUntil(() -> received.contains(details + " 1 null") && received.contains(market + " 1 null"), 15000));
    }
}
