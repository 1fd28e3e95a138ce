/*
 * Runs the app's outer screens against the test server: start and guide, version prompts,
 * mock-location refusal, server address entry, login, registration, password reset and settings.
 * Each test first sets shared preferences or server tables, then drives a screen. It checks the
 * next started activity, dialog or toast, and the stored account rows. waitUntil and next step the
 * main looper in larger increments than waitFor, so the start screen's delayed messages fire.
 * account finds a yhzh row by account name.
 */
package com.renvara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.login.Login_Aty;
import com.cytatia.login.logon.Logon;
import com.cytatia.login.lostpsd.CheckPhone;
import com.cytatia.login.lostpsd.ChengePsd;
import com.cytatia.setting.Setting_Main_Aty;
import com.renvara.main.MainFragmentActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shell jobs 1 to 6: the start, the server address, login, register, forgotten password, settings. */
public class ShellJobsTest extends ScreenCase {
	private SharedPreferences prefs() {
		// These preferences hold the app's flags, root path and cached login, which the base setup
		// also writes.
		return context.getSharedPreferences(Config.APP_ID, 0);
	}

	/** Lets the delayed messages of the start screen run while the replies come in. */
	private void waitUntil(Callable<Boolean> condition) throws Exception {
		// Checks once before stepping; up to 200 rounds of 100 ms looper time, about twenty
		// seconds of it, so long delays still elapse.
		boolean met = condition.call();
		for (int i = 0; i < 200 && !met; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			met = condition.call();
		}
		assertTrue("timed out", met);
	}

	private Intent next(final Activity screen) throws Exception {
		final Intent[] started = new Intent[1];
		// The polled intent is kept because getNextStartedActivity consumes it, and a second call
		// would not return it again.
		waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return started[0];
	}

	private Map<String, Object> account(String name) {
		for (Map<String, Object> row : server.table("yhzh")) {
			// Null when no row has that account name.
			if (name.equals(row.get("account"))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aFreshInstallShowsTheGuideThenTheLoginScreen() throws Exception {
		// Without isFirstIn the start screen treats the run as the first and opens the guide.
		prefs().edit().remove("isFirstIn").commit();
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent guide = next(welcome);
		assertEquals(Welcome_Guide.class.getName(), guide.getComponent().getClassName());
		Welcome_Guide pages = open(Welcome_Guide.class, guide);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.guide_viewPager);
		// The start button is pressed on the last guide page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		idle();
		pages.findViewById(R.id.guide_start).performClick();
		assertEquals(Login_Aty.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRememberedAccountLogsInByItselfAndKeepsTheAccountType() throws Exception {
		prefs().edit().putBoolean("isFirstIn", false).commit();
		// Cleared login store, so the automatic login must write accounttype "0" itself and set
		// User.name.
		context.getSharedPreferences("com.lianxiang.login", 0).edit().clear().commit();
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(MainFragmentActivity.class.getName(), next(welcome).getComponent().getClassName());
		SharedPreferences login = context.getSharedPreferences("com.lianxiang.login", 0);
		assertEquals("0", login.getString("accounttype", null));
		assertEquals("张三", com.cytatia.zancun.User.name);
	}

	@Test
	public void aNewerVersionAsksToUpdateAndAForcedOneHasNoCancel() throws Exception {
		prefs().edit().putBoolean("isFirstIn", false).commit();
		// Version 2.0 with app_necessary 1 is forced: the dialog must lack a cancel choice and the
		// start screen must not move on.
		server.table("app_version").get(0).put("app_version", "2.0");
		server.table("app_version").get(0).put("app_necessary", 1.0);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		waitUntil(() -> dialogText().contains("发现新版本 2.0"));
		assertTrue(!dialogText().contains("取消"));
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());

		// The same version made optional brings back cancel, and cancelling continues to the main
		// screen.
		server.table("app_version").get(0).put("app_necessary", 0.0);
		Welcome again = Robolectric.buildActivity(Welcome.class).setup().get();
		waitUntil(() -> dialogText().contains("取消"));
		press("取消");
		assertEquals(MainFragmentActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void theMainScreenOffersANewerVersionWithItsNotes() throws Exception {
		server.table("app_version").get(0).put("app_version", "2.0");
		open(MainFragmentActivity.class, null);
		waitUntil(() -> dialogText().contains("发现新版本 2.0"));
		assertTrue(dialogText().contains("修复已知问题"));
	}

	@Test
	public void allowedMockLocationsStopTheApp() throws Exception {
		// With mock locations allowed, confirming the dialog finishes the start screen, and no
		// version request reaches the server.
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 1);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertTrue(dialogText().contains("允许模拟位置"));
		press("确定");
		assertTrue(welcome.isFinishing());
		assertEquals(0, server.requests().stream().filter(r -> String.valueOf(r.get("_path")).contains("version")).count());
	}

	@Test
	public void theServerAddressIsTypedInTheLoginScreenAndEmptyFieldsAreRefused() throws Exception {
		// Saved before removal, so the address typed back can be checked against it.
		String root = Config.getrootpath();
		prefs().edit().remove("rootpath").commit();
		Login_Aty login = open(Login_Aty.class, null);
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(dialogText().contains("请先设置服务器地址"));
		// The second press confirms the address dialog while it is empty, which must set the ip
		// error and leave the root path null.
		press("确定");
		press("确定");
		EditText ip = (EditText) dialog().findViewById(R.id.tv_item_ip);
		assertEquals("不可为空", String.valueOf(ip.getError()));
		assertEquals(null, Config.getrootpath());
		// Host and port come from the saved path, so the rebuilt path should equal it.
		java.net.URL url = new java.net.URL(root);
		ip.setText(url.getHost());
		((EditText) dialog().findViewById(R.id.tv_item_port)).setText(String.valueOf(url.getPort()));
		((EditText) dialog().findViewById(R.id.tv_item_server)).setText("crm");
		press("确定");
		assertEquals(root, Config.getrootpath());
	}

	@Test
	public void loggingInChecksTheAccountAndOpensTheMainScreen() throws Exception {
		// Blank cached credentials leave the fields empty, giving the empty-field dialog.
		prefs().edit().putString("account", "").putString("password", "").commit();
		Login_Aty login = open(Login_Aty.class, null);
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(dialogText().contains("账号或密码不能为空"));
		press("确定");
		((EditText) login.findViewById(R.id.username)).setText("lisi");
		((EditText) login.findViewById(R.id.password)).setText("654321");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> dialogText().contains("账号或密码错误"));
		press("确定");

		// A dlgg row is a notice the login must show before the main screen opens.
		Map<String, Object> notice = new LinkedHashMap<String, Object>();
		notice.put("id", 1);
		notice.put("info", "今晚系统维护");
		server.table("dlgg").add(notice);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		((android.widget.CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> dialogText().contains("今晚系统维护"));
		press("确定");
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
		// The checked box saves cbtype 1 and keeps the password.
		assertEquals("1", prefs().getString("cbtype", ""));
		assertEquals("123456", prefs().getString("password", ""));
		MainFragmentActivity screen = open(MainFragmentActivity.class, main);
		assertEquals("售后", ((RadioButton) screen.findViewById(R.id.radio2)).getText().toString());
	}

	@Test
	public void anAccountIsRegisteredWithTheCodeSentToItsPhone() throws Exception {
		Logon logon = open(Logon.class, null);
		((EditText) logon.findViewById(R.id.cellNo)).setText("13900001111");
		logon.findViewById(R.id.getsmscode).performClick();
		// The server records the code it sends, so the test reads it from there.
		waitFor(() -> server.smsCode("13900001111") != null);
		((EditText) logon.findViewById(R.id.account)).setText("qianjiu");
		((EditText) logon.findViewById(R.id.name)).setText("钱九");
		((EditText) logon.findViewById(R.id.password)).setText("abc123");
		((EditText) logon.findViewById(R.id.checkpsd)).setText("abc124");
		((EditText) logon.findViewById(R.id.smscode)).setText("000000".equals(server.smsCode("13900001111")) ? "111111" : "000000");
		// The wrong code typed above is whichever of 000000 and 111111 differs from the sent code;
		// the mismatched confirmation must be flagged right after the click.
		logon.findViewById(R.id.logon).performClick();
		assertEquals("两次密码不一致", String.valueOf(((EditText) logon.findViewById(R.id.checkpsd)).getError()));
		((EditText) logon.findViewById(R.id.checkpsd)).setText("abc123");
		logon.findViewById(R.id.logon).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) logon.findViewById(R.id.smscode)).setText(server.smsCode("13900001111"));
		logon.findViewById(R.id.logon).performClick();
		waitFor(() -> "注册成功,请等待审核通过".equals(ShadowToast.getTextOfLatestToast()));
		// Registration is stored in khzh, which must start empty.
		assertEquals("qianjiu", server.table("khzh").get(0).get("account"));
	}

	@Test
	public void aForgottenPasswordIsResetAfterTheCodeIsChecked() throws Exception {
		CheckPhone check = open(CheckPhone.class, null);
		((EditText) check.findViewById(R.id.cellNo)).setText("13800000002");
		check.findViewById(R.id.getsmscode).performClick();
		waitFor(() -> server.smsCode("13800000002") != null);
		((EditText) check.findViewById(R.id.smscode)).setText(server.smsCode("13800000002"));
		check.findViewById(R.id.logon).performClick();
		Intent next = null;
		// Up to 500 rounds of idle plus a sleep, since the next screen only starts after the code
		// check is answered.
		for (int i = 0; i < 500 && next == null; i++) {
			idle();
			next = shadowOf(check).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertNotNull(next);
		ChengePsd change = open(ChengePsd.class, next);
		((EditText) change.findViewById(R.id.password)).setText("newpass");
		((EditText) change.findViewById(R.id.checkpsd)).setText("newpas");
		change.findViewById(R.id.logon).performClick();
		assertEquals("两次密码不一致", String.valueOf(((EditText) change.findViewById(R.id.checkpsd)).getError()));
		((EditText) change.findViewById(R.id.checkpsd)).setText("newpass");
		change.findViewById(R.id.logon).performClick();
		waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The reset must land on the account tied to that phone number.
		assertEquals("newpass", account("lisi").get("password"));
	}

	@Test
	public void settingsShowTheAccountChangeThePasswordAndLogOut() throws Exception {
		Setting_Main_Aty settings = open(Setting_Main_Aty.class, null);
		waitFor(() -> "张三".equals(((TextView) settings.findViewById(R.id.tv_item_name)).getText().toString()));
		assertEquals("销售部", ((TextView) settings.findViewById(R.id.tv_item_myposition)).getText().toString());

		// A wrong old password is refused and leaves the stored password unchanged.
		settings.findViewById(R.id.tv_item_psd).performClick();
		((EditText) dialog().findViewById(R.id.tv_item_old_psd)).setText("000000");
		((EditText) dialog().findViewById(R.id.tv_item_new_psd)).setText("654321");
		((EditText) dialog().findViewById(R.id.tv_item_new_psd2)).setText("654321");
		press("确定");
		waitFor(() -> dialogText().contains("原密码错误"));
		assertEquals("123456", account("zhangsan").get("password"));
		press("确定");
		settings.findViewById(R.id.tv_item_psd).performClick();
		((EditText) dialog().findViewById(R.id.tv_item_old_psd)).setText("123456");
		((EditText) dialog().findViewById(R.id.tv_item_new_psd)).setText("654321");
		((EditText) dialog().findViewById(R.id.tv_item_new_psd2)).setText("654321");
		press("确定");
		waitFor(() -> dialogText().contains("密码修改成功"));
		assertEquals("654321", account("zhangsan").get("password"));
		press("确定");

		settings.findViewById(R.id.setting_version).performClick();
		waitFor(() -> dialogText().contains("您现在已经是最新版本了"));
		press("确定");

		// Opened first, so the logout can be seen to finish the main screen as well.
		MainFragmentActivity main = open(MainFragmentActivity.class, null);
		settings.findViewById(R.id.Logout).performClick();
		// The first logout choice must open the login screen, empty the saved password and finish
		// the main screen.
		choose(0);
		Intent back = null;
		for (int i = 0; i < 500 && back == null; i++) {
			idle();
			back = shadowOf(settings).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertEquals(Login_Aty.class.getName(), back.getComponent().getClassName());
		assertEquals("", prefs().getString("password", null));
		assertTrue(main.isFinishing());
	}
}
