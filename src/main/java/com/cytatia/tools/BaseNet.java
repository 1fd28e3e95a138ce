/*
 * Sends form POST requests through an asynchronous HTTP client and routes each reply to a
 * ResultListener. A successful response first records the value of the first stored cookie as the
 * shared session id, then is sorted by body: the text "sessionoutofdate" triggers AutoLogin and a
 * failure, an empty body is a failure, and anything else is passed on as success. Transport errors
 * go straight to onFail with the library's status code.
 */
package com.cytatia.tools;

import android.content.Context;

import com.cytatia.callback.SessionCallBack;
import com.cytatia.service.AutoLogin;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

public class BaseNet {

	public static boolean isOpenDialog = false;
	/**
	 * Static, so all instances share it; stays null until a response leaves a cookie in the store.
	 */
	public static String sessionIds = null;
	SessionCallBack callBack;
	private Context context;
	private boolean flag = false;

	public BaseNet(Context context, SessionCallBack listener) {
		this.context = context;
		flag = true;
		callBack = listener;
	}

	public BaseNet(Context context) {
		this.context = context;
	}

	public void post(String url, RequestParams params,
			final ResultListener listener) {
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		AsyncHttpClient client = new AsyncHttpClient();
		// 60000 ms, so a request waits up to 60 seconds.
		client.setTimeout(60000);
		client.setCookieStore(myCookieStore);
		client.post(url, params, new AsyncHttpResponseHandler() {
				
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String body = new String(responseBody);
				if (!myCookieStore.getCookies().isEmpty()) {
					Cookie cookie =myCookieStore.getCookies().get(0);
					String session = cookie.getValue();
					sessionIds = session;
				}
				// Status -1 marks these application-level failures, which arrive over a successful
				// HTTP exchange.
				if ("sessionoutofdate".equals(body)) {
					
					AutoLogin.getInstence().Login();
					listener.onFail(-1, headers, responseBody,
							new Throwable("掉线"));
				} else if ("".equals(body)) {

					listener.onFail(-1, headers, responseBody,
							new Throwable("数据为空"));
				} else {
					listener.onSuccess(statusCode, headers, body);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				listener.onFail(statusCode, headers, responseBody, error);
			}
		});
	}


	public interface ResultListener {
		void onSuccess(int statusCode, Header[] headers, String body);

		void onFail(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error);
	}
}
