/*
 * Gives every screen test a logged-in session. Before each test it starts a CrmServer, points
 * Config's root path and the version and websocket settings at it, and caches the account. It then
 * posts the login through BaseNet and blocks until the reply reports isPass true. After each test
 * it drains the main looper and stops the server. waitFor and idle advance the main looper in 20
 * ms steps while real time passes, so replies produced on other threads get delivered.
 */
package com.renvara;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cytatia.tools.BaseNet;
import com.loopj.android.http.RequestParams;

import crmstub.CrmServer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server stand-in, points the root path at it and logs in with the POST that
 * Login_Aty makes, so BaseNet's cookie store holds the session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CrmTestCase {
	protected CrmServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// A new server for each test, so table changes made by one test do not reach the next.
		server = new CrmServer("crm");
		server.start();
		Config.setrootpath(context, server.rootPath());
		// The version service and the websocket are settings, pointed at this machine.
		context.getSharedPreferences(Config.APP_ID, 0).edit().putString("versionurl", server.rootPath().replace("servlet/", "withUnLog/version"))
				.putString("websocketurl", server.webSocketUrl()).commit();
		Config.cacheUserAndPas(context, "zhangsan", "123456", "1");
		// An array, so the anonymous listener can set the flag; it stays false on failure, and the
		// wait below then times out after ten seconds.
		final boolean[] done = new boolean[1];
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("table", "yhzh");
		params.put("account", "zhangsan");
		params.put("password", "123456");
		params.put("lat", "");
		params.put("lng", "");
		params.put("imei", "");
		new BaseNet(context).post(Config.getrootpathNotServlet() + "login", params, new BaseNet.ResultListener() {
			public void onSuccess(int statusCode, Header[] headers, String body) {
				// Counts as logged in only when the body contains isPass "true".
				done[0] = body.contains("\"isPass\":\"true\"");
			}

			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	@After
	public void stopServer() throws Exception {
		// Lets the replies still under way reach this test's screens before the server goes.
		idle();
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after a failed poll. Each round sleeps 10 ms of real time
		// for the server's thread, then runs 20 ms of looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	protected void idle() throws Exception {
		// Twenty fixed rounds, about 200 ms real time and 400 ms looper time, with no condition.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** How many servlet calls the server has answered. */
	protected int calls() {
		int count = 0;
		// Only entries with an action key count as servlet calls.
		for (Map<String, String> request : server.requests()) {
			if (request.containsKey("action")) {
				count++;
			}
		}
		return count;
	}

	/** The last servlet call the server answered. */
	protected Map<String, String> lastRequest() {
		List<Map<String, String>> requests = server.requests();
		// Scans from the newest entry; null when no servlet call has been made.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).containsKey("action")) {
				return requests.get(i);
			}
		}
		return null;
	}

	protected void type(View field, String text) {
		((EditText) field).setText(text);
	}
}
