/*
 * Exercises the four service logs of CustService_Frame_Main and their four add forms against the
 * test server's tables. TABLES maps each tab index to the table that tab lists, so list(tab) and
 * server.table(TABLES[tab]) must stay in the same order. The browse test clicks each tab's first
 * row, opens the detail activity that click started and looks for a customer name anywhere in its
 * view tree, then drives the repair tab's date drawer. The form tests share pickCustomer, which
 * fills in a customer and waits for its phone, and save, which confirms, waits for the success
 * dialog and checks that exactly one row was stored.
 */
package com.cytatia.custservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.custservice.add.CustService_Add_jdxj;
import com.cytatia.custservice.add.CustService_Add_shhf;
import com.cytatia.custservice.add.CustService_Add_wxgl;
import com.cytatia.custservice.add.CustService_Add_yyzj;
import com.cytatia.customer.ScreenCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Jobs 12 to 17: the four service logs with their drawer search and details, and their four add forms. */
public class ServiceLogJobsTest extends ScreenCase {
	/**
	 * Index i is the table behind tab i; the order matches the fragment classes listed in list().
	 */
	private static final String[] TABLES = { "jdxj", "yyzj", "shhf", "wxsb" };
	/**
	 * Set at the start of the browse test, before list() reads fragments from it.
	 */
	private CustService_Frame_Main main;

	/**
	 * Finds the fragment of the tab's class among those the main screen's fragment manager holds
	 * and returns its list view; throws when that tab's fragment is not attached, so a missing tab
	 * fails loudly instead of returning null.
	 */
	private ZrcListView list(int tab) {
		Class<?>[] types = { CustService_Frame_One.class, CustService_Frame_Two.class, CustService_Frame_Three.class,
				CustService_Frame_Four.class };
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (types[tab].isInstance(fragment)) {
				return (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		throw new AssertionError("no tab " + tab);
	}

	@Test
	public void eachLogListsItsRecordsOpensTheirDetailAndTheRepairSearchUsesTheRepairDate() throws Exception {
		main = open(CustService_Frame_Main.class, null);
		for (int tab = 0; tab < 4; tab++) {
			final ZrcListView list = list(tab);
			waitForRows(list, server.table(TABLES[tab]).size());
			// Header rows come before data rows in the adapter, so the header count is the adapter
			// position of the first record.
			int at = list.getHeaderViewsCount();
			list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
			Intent detail = shadowOf(main).getNextStartedActivity();
			Activity info = open(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail);
			// The first row must open the last record stored in the table, so the list is expected
			// to put the newest record first.
			String newest = String.valueOf(server.table(TABLES[tab]).get(server.table(TABLES[tab]).size() - 1).get("custname"));
			assertTrue(TABLES[tab], shows(info.getWindow().getDecorView(), newest));
		}

		((ViewPager) main.findViewById(R.id.fragment_tabmain_viewPager)).setCurrentItem(3);
		// Lets the pager settle on the repair tab before its drawer fields are written.
		idle();
		((TextView) main.findViewById(R.id.tv_item_timeGE)).setText("2026-11-10");
		((TextView) main.findViewById(R.id.tv_item_timeLE)).setText("2026-11-20");
		main.findViewById(R.id.search_ok).performClick();
		// The search counts as sent once the last getBeans request carries the repair date bound;
		// repairtdateGE is the key as the screen spells it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(lastRequest("getBeans").get("params")).contains("repairtdateGE");
			}
		});
		int inRange = 0;
		for (Map<String, Object> r : server.table("wxsb")) {
			String day = String.valueOf(r.get("repairtdate"));
			// Days in yyyy-MM-dd form compare correctly as strings, and both bounds are inclusive,
			// matching GE and LE.
			inRange += day.compareTo("2026-11-10") >= 0 && day.compareTo("2026-11-20") <= 0 ? 1 : 0;
		}
		// Requires the range to hold some but not all repair rows, so the row count that follows
		// proves the filter really narrowed the list.
		assertTrue(inRange > 0 && inRange < server.table("wxsb").size());
		waitForRows(list(3), inRange);
	}

	/**
	 * Depth-first walk of the view tree that returns true as soon as any TextView's text contains
	 * the given text; views that are neither TextViews nor ViewGroups are skipped.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Picks the first customer and waits for the form to show its phone. */
	private void pickCustomer(final Activity form, final int phoneField) throws Exception {
		form.findViewById(R.id.custname).performClick();
		pick(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) form.findViewById(phoneField)).getText().length() > 0;
			}
		});
	}

	/**
	 * The caller passes the table size taken before the form is submitted; the final check expects
	 * exactly one more row, so a duplicate or missing insert fails.
	 */
	private void save(final Activity form, String table, int before) throws Exception {
		form.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("添加成功");
			}
		});
		assertEquals(before + 1, server.table(table).size());
	}

	@Test
	public void anInspectionTakesTheEngineersAndTheCustomersPhones() throws Exception {
		final CustService_Add_jdxj form = open(CustService_Add_jdxj.class, null);
		form.findViewById(R.id.menu_add).performClick();
		// Submitting before an engineer is picked must stop at the validation dialog, which is
		// then dismissed.
		assertTrue(dialogText().contains("巡检人员不可为空"));
		press("确定");
		form.findViewById(R.id.routingname).performClick();
		pick(1);
		// The engineer's phone is filled in only after the pick, so the test waits before reading
		// it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) form.findViewById(R.id.routingtelno)).getText().length() > 0;
			}
		});
		pickCustomer(form, R.id.custnametelno);
		type(form.findViewById(R.id.routingsituation), "设备正常");
		save(form, "jdxj", server.table("jdxj").size());
		Map<String, Object> saved = last("jdxj");
		// The saved row must carry both phones exactly as the form displayed them.
		assertEquals(((TextView) form.findViewById(R.id.routingtelno)).getText().toString(), saved.get("routingtelno"));
		assertEquals(((TextView) form.findViewById(R.id.custnametelno)).getText().toString(), saved.get("custnametelno"));
	}

	@Test
	public void anInstallBookingTakesTheCustomersContactAndAddress() throws Exception {
		// The login preferences are written before the form opens; the saved salername must equal
		// the username stored here.
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").putString("username", "张三").commit();
		CustService_Add_yyzj form = open(CustService_Add_yyzj.class, null);
		pickCustomer(form, R.id.linkertel);
		assertTrue(((TextView) form.findViewById(R.id.address)).getText().length() > 0);
		save(form, "yyzj", server.table("yyzj").size());
		assertEquals("张三", last("yyzj").get("salername"));
		assertEquals(((TextView) form.findViewById(R.id.linker)).getText().toString(), last("yyzj").get("linker"));
	}

	@Test
	public void aFollowUpVisitNeedsItsPeopleCustomerAndServiceLevel() throws Exception {
		CustService_Add_shhf form = open(CustService_Add_shhf.class, null);
		form.findViewById(R.id.visitorname).performClick();
		pick(0);
		form.findViewById(R.id.repairname).performClick();
		pick(1);
		pickCustomer(form, R.id.telno);
		form.findViewById(R.id.servicelevelname).performClick();
		// The second service level in the server data is expected to be 重要, which the saved row is
		// checked against.
		pick(1);
		type(form.findViewById(R.id.repairsituation), "客户满意");
		save(form, "shhf", server.table("shhf").size());
		assertEquals("重要", last("shhf").get("servicelevelname"));
	}

	@Test
	public void aRepairTakesTheCustomersContact() throws Exception {
		// Same login preferences as the install booking, written before this form opens.
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").putString("username", "张三").commit();
		CustService_Add_wxgl form = open(CustService_Add_wxgl.class, null);
		pickCustomer(form, R.id.linkertel);
		type(form.findViewById(R.id.equiname), "制冷机");
		type(form.findViewById(R.id.repairsituation), "更换压缩机");
		save(form, "wxsb", server.table("wxsb").size());
		assertEquals("制冷机", last("wxsb").get("equiname"));
		assertEquals(((TextView) form.findViewById(R.id.linker)).getText().toString(), last("wxsb").get("linker"));
	}
}
