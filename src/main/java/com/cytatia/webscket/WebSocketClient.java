/*
 * The constructor builds the OkHttp client and posts checkSession to the main thread, which
 * reports through SessionCallBack whether BaseNet.sessionIds is set. connect() creates the socket,
 * and SocketListener receives its events on OkHttp's threads and forwards each to the listener
 * through the main-thread handler. webSocket is cleared only inside those posted runnables, so
 * connect() opens a new socket only after a close or failure has been handled.
 */
package com.cytatia.webscket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cytatia.callback.SessionCallBack;
import com.cytatia.tools.BaseNet;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.cookie.Cookie;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 长连接, on OkHttp's WebSocket. Every listener callback is posted to the main thread.
 */
public class WebSocketClient {

	private static final String TAG = "WebSocketClient";

	private Context context;
	private String url;
	private SessionCallBack sessionCallBack;
	private OnWebSocketListener listener;
	private OkHttpClient okHttpClient;
	// null while not connected
	private WebSocket webSocket;
	/**
	 * Bound to the main looper whatever thread builds the client.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Once the caller's current main-thread work (its onCreate) is done, the session callback is
	 * told whether a login session exists: sussess() when there is one, so the caller can connect
	 * and log in, otherwise error().
	 */
	public WebSocketClient(Context context, String url, SessionCallBack callBack) {
		this.context = context;
		this.url = url;
		this.sessionCallBack = callBack;
		// 读超时为 0 即不超时, the ping keeps the link alive through proxies
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(0, TimeUnit.MILLISECONDS)
				.pingInterval(30, TimeUnit.SECONDS)
				.build();
		handler.post(new Runnable() {
			@Override
			public void run() {
				checkSession();
			}
		});
	}

	/**
	 * The listener can be set or replaced at any time; events that arrive while it is null are
	 * dropped.
	 */
	public void setOnWebSocketListener(OnWebSocketListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the socket; does nothing while one is already open or opening.
	 */
	public void connect() {
		// webSocket is set as soon as newWebSocket returns, before the handshake completes, and
		// becomes null again only in onClosed or onFailure.
		if (webSocket != null) {
			return;
		}
		Request request = new Request.Builder().url(url).build();
		webSocket = okHttpClient.newWebSocket(request, new SocketListener());
	}

	/**
	 * Queues a text frame; dropped (and logged) when not connected.
	 */
	public void sendMessage(String message) {
		// send returns false when the socket is closing or closed or its outgoing queue is full;
		// such messages are not retried.
		if (webSocket == null || !webSocket.send(message)) {
			Log.e(TAG, "send failed, not connected: " + message);
		}
	}

	// 取登录时保存的 sessionid, falling back to the persisted cookie after a restart
	private void checkSession() {
		if (sessionCallBack == null) {
			return;
		}
		// A session already held in BaseNet.sessionIds is kept; otherwise only the value of the
		// first stored cookie is taken.
		if (BaseNet.sessionIds == null && context != null) {
			List<Cookie> cookies = new PersistentCookieStore(context).getCookies();
			if (!cookies.isEmpty()) {
				BaseNet.sessionIds = cookies.get(0).getValue();
			}
		}
		if (BaseNet.sessionIds != null) {
			sessionCallBack.sussess();
		} else {
			sessionCallBack.error();
		}
	}

	private class SocketListener extends WebSocketListener {

		@Override
		public void onOpen(WebSocket socket, Response response) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onConnected();
					}
				}
			});
		}

		@Override
		public void onMessage(WebSocket socket, final String text) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onResponse(text);
					}
				}
			});
		}

		@Override
		public void onClosing(WebSocket socket, int code, String reason) {
			// 服务器要求关闭, answer so that onClosed follows
			socket.close(1000, null);
		}

		@Override
		public void onClosed(final WebSocket socket, int code, String reason) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Compared by identity so that a late close of an older socket does not clear
					// a newer one opened since.
					if (webSocket == socket) {
						webSocket = null;
					}
					if (listener != null) {
						listener.onDisConnected();
					}
				}
			});
		}

		@Override
		public void onFailure(final WebSocket socket, Throwable t, Response response) {
			// Read on the OkHttp thread; a throwable without a message falls back to toString,
			// which at least names its class.
			final String message = t.getMessage() != null ? t.getMessage() : t.toString();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The failed socket is dropped so connect() can open a new one.
					if (webSocket == socket) {
						webSocket = null;
					}
					if (listener != null) {
						listener.onConnectError(message);
					}
				}
			});
		}
	}
}
