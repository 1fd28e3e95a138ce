/*
 * Runs the whole app flow under Robolectric, from the launcher through the first-run guide and
 * login to each main tab. Robolectric does not launch activities, so `follow` picks up each intent
 * the previous screen started and builds that screen itself. `run` advances the paused main looper
 * in slices, with short real sleeps, so replies from the server's threads reach the UI. Visible
 * text is collected by walking view trees, including any dialog still showing. The server must be
 * started and its URLs stored in preferences before Welcome is built, and it is stopped in
 * `finally` even when a step throws.
 */
package com.renvara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import crmstub.CrmServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the launcher Welcome as Android would, against the server stand-in on this
 * machine, and plays the person: it goes through the first-run guide, types the server address and
 * the seeded account zhangsan / 123456 on the login screen, and prints what each screen shows.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Advances the main looper 100 ms at a time and sleeps 20 ms of real time after each step, so
	 * work posted from background threads can land. Uneven values round up: run(150) takes 2
	 * steps, and run(1500) takes 15 steps, about 300 ms of wall time.
	 */
	private static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void texts(View view, StringBuilder out) {
		// Only text views that are shown and not empty are printed, so hidden layouts and blank
		// labels stay out of the output.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	private static void show(String title, Activity screen) {
		StringBuilder out = new StringBuilder();
		texts(screen.getWindow().getDecorView(), out);
		// ShadowDialog remembers every dialog ever shown, so `isShowing` is checked to leave out
		// the ones already dismissed.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (Dialog dialog : dialogs) {
			if (dialog.isShowing()) {
				out.append(" [dialog: ");
				texts(dialog.getWindow().getDecorView(), out);
				out.append("]");
			}
		}
		System.out.println("== " + title + " (" + screen.getClass().getSimpleName() + "): " + out);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = null;
		// Polls up to 100 times with 100 ms of looper time each, about 10 s in all. If no activity
		// was started, `next` stays null and the `getComponent` call below throws
		// NullPointerException.
		for (int i = 0; i < 100 && next == null; i++) {
			run(100);
			next = shadowOf(from).getNextStartedActivity();
		}
		// The target class is loaded by name and built with the recorded intent, so the screen
		// sees the same extras. The extra 1500 ms lets its first loads arrive.
		T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		run(1500);
		return screen;
	}

	private static View button(Dialog dialog, String label) {
		return find(dialog.getWindow().getDecorView(), label);
	}

	private static View find(View view, String label) {
		// Compares the whole text exactly and searches depth first, so the first matching view in
		// tree order wins; it returns null when nothing matches.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CrmServer server = new CrmServer("crm");
		server.start();
		java.net.URL root = new java.net.URL(server.rootPath());
		// Both URLs are committed synchronously before Welcome is built. The version URL is the
		// server root with `servlet/` replaced by `withUnLog/version`.
		context.getSharedPreferences(Config.APP_ID, 0).edit().putString("versionurl", server.rootPath().replace("servlet/", "withUnLog/version"))
				.putString("websocketurl", server.webSocketUrl()).commit();
		try {
			Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
			show("start", welcome);
			Welcome_Guide guide = follow(welcome);
			System.out.println("== guide (Welcome_Guide): " + ((ViewPager) guide.findViewById(R.id.guide_viewPager)).getAdapter().getCount() + " pictures, then 进入");
			ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewPager);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			run(200);
			guide.findViewById(R.id.guide_start).performClick();
			com.cytatia.login.Login_Aty login = follow(guide);
			show("login", login);
			login.findViewById(R.id.login_setting).performClick();
			run(200);
			// The latest dialog is the one `login_setting` just opened. Host and port come from
			// the server root URL; `URL.getPort` gives -1 when the URL names no port.
			Dialog address = ShadowDialog.getLatestDialog();
			((EditText) address.findViewById(R.id.tv_item_ip)).setText(root.getHost());
			((EditText) address.findViewById(R.id.tv_item_port)).setText(String.valueOf(root.getPort()));
			((EditText) address.findViewById(R.id.tv_item_server)).setText("crm");
			show("server address typed", login);
			// The confirm button is found by its visible label 确定, since this test looks it up by
			// text and not by id.
			button(address, "确定").performClick();
			((EditText) login.findViewById(R.id.username)).setText("zhangsan");
			((EditText) login.findViewById(R.id.password)).setText("123456");
			login.findViewById(R.id.btnLogin).performClick();
			com.renvara.main.MainFragmentActivity main = follow(login);
			ViewPager tabs = (ViewPager) main.findViewById(R.id.viewPager);
			// The order visits the pager pages from left to right: radio4 is page 2 and radio2 is
			// page 3, as MainScreenJobsTest checks.
			for (int id : new int[] { R.id.radio0, R.id.radio1, R.id.radio4, R.id.radio2, R.id.radio3 }) {
				main.findViewById(id).performClick();
				run(1500);
				StringBuilder out = new StringBuilder();
				// Asks the FragmentPagerAdapter for the fragment of the current page, then reads
				// that fragment's view.
				View page = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView();
				texts(page, out);
				System.out.println("== main screen, tab " + ((TextView) main.findViewById(id)).getText() + ": " + out);
			}
		} finally {
			server.stop();
		}
	}
}
