/*
 * Runs one reader thread that connects, reads responses and reconnects, and one single-thread
 * executor that writes requests, so writes never block the receiver or the reader. The pending
 * queue, the subscriber set and the socket are guarded by the pending lock, shared by send, read
 * and close. Responses are handed to the main-thread Handler, which sends app-local broadcasts in
 * arrival order.
 */
package com.norrono.zhongjinwang.tcpconn.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 行情服务：与行情服务器保持一条 TCP 连接。
 * 各页面以 BORDCAST_SERVICE_ACTION 广播发来请求包（"type" 1，"action" 应答的广播，"bytes_package" 请求包），原样写出；
 * 513/769/1026 的应答按请求顺序发给请求它的 action，2561 的推送发给每个订阅过的 action；
 * 应答广播带 "m_nType"（short）、"date"（应答的 JSON），K线应答另带 "type"（指标字母）。
 * 每次连上后向三个页面广播 m_nType 1，让它们重新请求。
 */
public class QuoteService extends Service {
	/** 系统属性：行情服务器地址 host:port */
	public static final String SERVER_PROPERTY = "touleme.quote";
	private static final String TAG = "QuoteService";
	private static final long HEARTBEAT_MS = 20000;
	private static final long MAX_BACKOFF_MS = 30000;

	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * One thread serializes all writes, heartbeats included, so packets never interleave on the
	 * socket.
	 */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	/** 等待应答的请求：{类型, action}，按发出的顺序 */
	private final LinkedList<Object[]> pending = new LinkedList<Object[]>();
	/** 订阅了推送的 action */
	private final Set<String> subscribers = new LinkedHashSet<String>();
	private volatile boolean running = true;
	private volatile Socket socket;
	private Thread reader;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final byte[] bytes = intent.getByteArrayExtra("bytes_package");
			final String action = intent.getStringExtra("action");
			if (intent.getIntExtra("type", 0) == 1 && bytes != null && action != null) {
				writer.execute(new Runnable() {
					public void run() {
						send(bytes, action);
					}
				});
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(ConstUtils.BORDCAST_SERVICE_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 a runtime receiver must declare whether it is exported; NOT_EXPORTED
			// limits it to broadcasts from this app.
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		reader = new Thread(new Runnable() {
			public void run() {
				connectLoop();
			}
		}, TAG);
		reader.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Order matters: clearing running and unregistering stop new work, close() unblocks the
		// reader's socket read, interrupt ends its back-off sleep, and shutdownNow drops queued
		// writes.
		running = false;
		unregisterReceiver(receiver);
		close();
		reader.interrupt();
		writer.shutdownNow();
		super.onDestroy();
	}

	/** 连接、读应答；断开后按 1、2、4…30 秒退避重连 */
	private void connectLoop() {
		long backoff = 1000;
		while (running) {
			String address = System.getProperty(SERVER_PROPERTY);
			if (address != null && address.indexOf(':') > 0) {
				Socket s = new Socket();
				try {
					int colon = address.lastIndexOf(':');
					s.connect(new InetSocketAddress(address.substring(0, colon),
							Integer.parseInt(address.substring(colon + 1))), 5000);
					// Stale entries are dropped under the lock before the new socket is published,
					// since answers to requests sent on the old connection never arrive on this
					// one.
					synchronized (pending) {
						pending.clear();
						socket = s;
					}
					backoff = 1000;
					Log.i(TAG, "connected to " + address);
					broadcast(ConstUtils.BORDCAS_MORE_ACTIVITY, (short) 1, null, null);
					broadcast(ConstUtils.BORDCAS_DETAILS_ACTIVITY, (short) 1, null, null);
					broadcast(ConstUtils.BORDCAS_MARKET_FRAGMENT, (short) 1, null, null);
					scheduleHeartbeat(s);
					// Blocks until the stream ends or close() shuts the socket; either surfaces as
					// an IOException and reaches the finally block.
					read(new DataInputStream(s.getInputStream()));
				} catch (IOException e) {
					Log.i(TAG, "connection to " + address + " ended: " + e);
				} finally {
					close();
					try {
						s.close();
					} catch (IOException e) {
						// 已关闭
					}
				}
			}
			try {
				Thread.sleep(backoff);
			} catch (InterruptedException e) {
				return;
			}
			backoff = Math.min(backoff * 2, MAX_BACKOFF_MS);
		}
	}

	private void read(DataInputStream in) throws IOException {
		while (running) {
			// Each frame mirrors the request header: length, type, letter, reserved byte, then
			// length - 4 bytes of UTF-8 JSON.
			int len = in.readInt();
			short type = in.readShort();
			byte index = in.readByte();
			in.readByte();
			byte[] body = new byte[len - 4];
			in.readFully(body);
			String json = new String(body, StandardCharsets.UTF_8);
			String letter = index == 0 ? null : String.valueOf((char) index);
			// Pushes go to every subscriber and are never matched against pending requests;
			// subscribers is read under the pending lock because send adds to it under the same
			// lock.
			if (type == 2561) {
				synchronized (pending) {
					for (String action : subscribers) {
						broadcast(action, type, json, letter);
					}
				}
			} else if (type != 0) {
				String action = null;
				synchronized (pending) {
					// Takes the oldest pending request of the same type, so two requests of one
					// type are answered in the order sent; a response with no match is dropped.
					for (Iterator<Object[]> it = pending.iterator(); it.hasNext();) {
						Object[] p = it.next();
						if (((Short) p[0]).shortValue() == type) {
							action = (String) p[1];
							it.remove();
							break;
						}
					}
				}
				if (action != null) {
					broadcast(action, type, json, letter);
				}
			}
		}
	}

	/** 写出一个请求包；未连接时丢弃（连上后的 m_nType 1 广播会让页面重发） */
	private void send(byte[] bytes, String action) {
		// The type comes from bytes 4 and 5, so bytes must be at least 6 long and follow the pack
		// layout.
		short type = (short) (((bytes[4] & 0xFF) << 8) | (bytes[5] & 0xFF));
		synchronized (pending) {
			Socket s = socket;
			if (s == null) {
				return;
			}
			if (type == 2561) {
				subscribers.add(action);
			} else if (type != 0) {
				// Type 0, the heartbeat, expects no answer and is not queued.
				pending.add(new Object[] { type, action });
			}
			try {
				OutputStream out = s.getOutputStream();
				out.write(bytes);
				out.flush();
			} catch (IOException e) {
				Log.i(TAG, "write failed: " + e);
				// A failed write closes the socket, which makes the reader's blocking read fail
				// and leads to reconnection.
				close();
			}
		}
	}

	private void scheduleHeartbeat(final Socket s) {
		main.postDelayed(new Runnable() {
			public void run() {
				// Stops rescheduling once the service stops or the socket is replaced, so an old
				// connection's chain ends at its next tick.
				if (running && socket == s && !writer.isShutdown()) {
					writer.execute(new Runnable() {
						public void run() {
							send(new byte[] { 0, 0, 0, 4, 0, 0, 0, 0 }, TAG);
						}
					});
					scheduleHeartbeat(s);
				}
			}
		}, HEARTBEAT_MS);
	}

	private void close() {
		synchronized (pending) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// 已关闭
				}
				socket = null;
			}
		}
	}

	/**
	 * Posting to the main Handler keeps broadcasts in the order they were produced; setPackage
	 * limits delivery to this app.
	 */
	private void broadcast(final String action, final short type, final String json, final String letter) {
		main.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(action).setPackage(getPackageName());
				intent.putExtra("m_nType", type);
				if (json != null) {
					intent.putExtra("date", json);
				}
				if (letter != null) {
					intent.putExtra("type", letter);
				}
				sendBroadcast(intent);
			}
		});
	}
}
