/*
 * Runs the punch screen against a test server whose clock each test sets, signed in as account 1
 * through shared preferences. A location fix is simulated on the LocationManager, and the resolved
 * address is written to preferences, since the screen needs both. Each punch is a click, a confirm
 * question awaited by its text, and a confirm press; results are then read from today's gzkq row
 * of account 1.
 */
package com.cytatia.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.cytatia.customer.ScreenCase;
import com.cytatia.sign.list.Sign_List_Aty;
import com.cytatia.sign.map.Sign_Map_Aty;
import com.cytatia.sign.map.Sign_Map_Aty_sousuo;
import com.cytatia.sign.point.Sign_Point_Aty;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The attendance jobs: punch in and out, records, statistics, trails and the punch place. */
public class SignJobsTest extends ScreenCase {
	/**
	 * Written to preferences and expected back both on screen and in the stored row.
	 */
	private static final String ADDRESS = "上海市黄浦区人民大道200号";

	@Before
	public void signedInAs() {
		// Account id 1 is the one whose rows todaysRow reads.
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").putString("username", "张三").commit();
	}

	private void deviceHasAFix() {
		// The permission is granted first; without it the screen takes the no-fix path that has
		// its own test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** The address the location service would give with the fix (the device stand-in has none). */
	private void addressIsKnown() {
		context.getSharedPreferences("com.lianxiang.locinfo", 0).edit().putString("locinfo", ADDRESS).commit();
	}

	/** The server's clock at this time of today. */
	private void serverTimeIs(int hour, int minute) {
		// Keeps today's date and the current seconds and sets only hour and minute. At 8:50 the
		// success dialog must therefore show 08:50 followed by any seconds.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		server.setClock(c.getTime());
	}

	/**
	 * The date is matched as yyyy-MM-dd text and the empid is normalised. Returns null when
	 * account 1 has no row today.
	 */
	private Map<String, Object> todaysRow() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		for (Map<String, Object> row : server.table("gzkq")) {
			if (today.equals(row.get("date")) && "1".equals(String.valueOf(row.get("empid")).replace(".0", ""))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The click raises a confirm question, which must appear before it is confirmed.
	 */
	private void punch(New_Sign_Act screen, final String question) throws Exception {
		screen.findViewById(R.id.rela_sign).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains(question);
			}
		});
		press("确定");
	}

	@Test
	public void punchingInThenOutRecordsTheTimePlaceAndCoordinates() throws Exception {
		deviceHasAFix();
		serverTimeIs(8, 50);
		final New_Sign_Act screen = open(New_Sign_Act.class, null);
		addressIsKnown();
		// The idle after the address is written lets the location label take it up; the label text
		// is then polled.
		idle();
		assertEquals("上班打卡时间：09:00", ((TextView) screen.findViewById(R.id.tv_shangban_time)).getText().toString());
		assertEquals("下班打卡时间：18:00", ((TextView) screen.findViewById(R.id.tv_xiaban_time)).getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) screen.findViewById(R.id.tv_location_sign)).getText().toString().equals("当前位置：" + ADDRESS);
			}
		});

		punch(screen, "确定签到?");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("签到成功");
			}
		});
		// Only hour and minute are fixed by the clock, so the check stops at the colon before the
		// seconds.
		assertTrue(dialogText().contains(" 08:50:"));
		Map<String, Object> row = todaysRow();
		assertEquals(ADDRESS, row.get("signinsite"));
		// Coordinates are stored as the text of the simulated fix.
		assertEquals("31.2304", row.get("signinlatibefore"));
		assertEquals("121.4737", row.get("signinlongbefore"));
		// 8:50 is before the 9:00 start shown, so the row is not late.
		assertEquals("0", row.get("islate"));
		press("确定");

		// 17:30 is before the 18:00 end. The same row gets the sign-out place and isleaveearly 1.
		serverTimeIs(17, 30);
		punch(screen, "确定签退?");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("签退成功");
			}
		});
		assertEquals(ADDRESS, todaysRow().get("signoutsite"));
		assertEquals("1", todaysRow().get("isleaveearly"));
	}

	@Test
	public void lateAndAbsenceComeFromTheStoredWorkTime() throws Exception {
		deviceHasAFix();
		// 9:30 is past the 9:00 start: late, but not absent.
		serverTimeIs(9, 30);
		New_Sign_Act screen = open(New_Sign_Act.class, null);
		punch(screen, "确定签到?");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return todaysRow() != null;
			}
		});
		assertEquals("1", todaysRow().get("islate"));
		assertEquals("0", todaysRow().get("isabsent"));

		// Removing today's row allows a second punch in. At 11:00 the same stored work time yields
		// absent.
		server.table("gzkq").remove(todaysRow());
		serverTimeIs(11, 0);
		punch(screen, "确定签到?");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return todaysRow() != null;
			}
		});
		assertEquals("1", todaysRow().get("isabsent"));
	}

	@Test
	public void withoutAFixTheUserIsToldInsteadOfPunching() throws Exception {
		New_Sign_Act screen = open(New_Sign_Act.class, null);
		// No permission or fix was set up, so the click shows the location-failure dialog instead
		// of the confirm question.
		screen.findViewById(R.id.rela_sign).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("定位失败");
			}
		});
		int calls = calls();
		press("确定");
		// Dismissing it sends no request and starts an activity with the asserted action string.
		assertEquals("no punch goes out", calls, calls());
		assertEquals("com.meizu.safe.security.SHOW_APPSEC", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void aPunchTheServerNeverAnswersSaysSo() throws Exception {
		deviceHasAFix();
		final New_Sign_Act screen = open(New_Sign_Act.class, null);
		screen.findViewById(R.id.rela_sign).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("确定签到?");
			}
		});
		// The server stops after the question appears but before the confirm, so the punch request
		// itself fails.
		server.stop();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The error is not a dialog. It is read from the first TextView of each child
				// group in the content view.
				StringBuilder shown = new StringBuilder();
				android.view.ViewGroup content = (android.view.ViewGroup) screen.findViewById(android.R.id.content);
				for (int i = 0; i < content.getChildCount(); i++) {
					View child = content.getChildAt(i);
					if (child instanceof android.view.ViewGroup && ((android.view.ViewGroup) child).getChildAt(0) instanceof TextView) {
						shown.append(((TextView) ((android.view.ViewGroup) child).getChildAt(0)).getText());
					}
				}
				return shown.toString().contains("考勤服务器连接错误");
			}
		});
		// A failed punch leaves no row for today.
		assertEquals(null, todaysRow());
	}
}
