/*
 * Exercises the main screen and the modules it opens under Robolectric, using tables and requests
 * from the base case's test server. openMain writes the login preferences and opens
 * MainFragmentActivity, and tab picks a bottom tab and checks the pager's page. The tests compare
 * counts shown on screen with counts worked out from the tables. They check that each tile or row
 * starts the class given by Tools_Main or a fixed list. The last two tests follow side channels:
 * the websocket login message, and location upload while offline and then back online.
 */
package com.renvara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatia.baobiao.Baobiao_OneItem_View;
import com.cytatia.customer.ScreenCase;
import com.cytatia.custservice.CustServiceOrderAct;
import com.cytatia.custservice.Model_Contacts_Main;
import com.cytatia.customer.Customer_Frame_Main;
import com.cytatia.customerlocation.Customer_Location_Aty;
import com.cytatia.custfollow.Cust_Follow_Frame_Main;
import com.cytatia.photo.Photo_Frame_Main;
import com.cytatia.shouhou.ShouHou_GL;
import com.renvara.R;
import com.renvara.main.activity.KefuActivity;
import com.renvara.main.activity.ShenPi_Mess_List_Act;
import com.renvara.main.activity.ShenPi_Order_Act;
import com.renvara.main.activity.Shenpi_Baoxiao_Act;
import com.renvara.main.activity.Shenpi_CaiGou_Act;
import com.renvara.main.activity.Shenpi_Rizhi_Act;
import com.renvara.main.activity.Shenpi_Shenqing_Act;
import com.renvara.main.activity.Shenpi_Tuihuo_Act;
import com.renvara.main.model.Model_App_Item;
import com.renvara.main.model.Model_Msg_Item;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Main screen jobs 1 to 5 and 7: the home menu, messages, approvals, reports, CRM and after-sales tabs, quitting. */
public class MainScreenJobsTest extends ScreenCase {
	/**
	 * The preferences must be written before the screen opens; account type "1" gives the
	 * after-sales tab, as the last part of the CRM test shows, and commit() writes them before
	 * open runs.
	 */
	private MainFragmentActivity openMain(String accountType) throws Exception {
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("accounttype", accountType).putString("id", "1").commit();
		return open(MainFragmentActivity.class, null);
	}

	/**
	 * Tapping a bottom radio must move the pager to that page; the adapter's fragment for the page
	 * is returned so its view can be searched.
	 */
	private static Fragment tab(MainFragmentActivity main, int radio, int page) throws Exception {
		main.findViewById(radio).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(page, pager.getCurrentItem());
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
	}

	/**
	 * Filters come in column/value pairs, and every pair must match, with a trailing ".0" dropped,
	 * e.g. 0.0 reads "0"; with no filters every row counts. An odd count would index past the
	 * array.
	 */
	private int count(String table, String... filters) {
		int n = 0;
		for (Map<String, Object> row : server.table(table)) {
			boolean keep = true;
			for (int i = 0; i < filters.length; i += 2) {
				keep = keep && filters[i + 1].equals(String.valueOf(row.get(filters[i])).replaceAll("\\.0$", ""));
			}
			n += keep ? 1 : 0;
		}
		return n;
	}

	/**
	 * Counts every stock-warning request the server has seen so far.
	 */
	private long probesSent() {
		return server.requests().stream().filter(r -> "stockWarnProductBrowse".equals(r.get("action"))).count();
	}

	@Test
	public void theHomeMenuShowsTheAccountsKeysAndEachTileOpensItsModule() throws Exception {
		// zhangsan holds 34 keys; Tools_Main keeps those it has a page for, in its own order.
		String[] pages = { "cpll cgwlgl ddgl kccx cgkcgl thgl", "cgxxgl gysxx", "ywywzgl rzsb kqgl fygl zykgl zkgl" };
		MainFragmentActivity main = openMain("0");
		// Account type 0 opens the stock-warning dialog at start, with one row per kcyj row.
		waitFor(() -> dialogText().contains("绿茶"));
		assertEquals(count("kcyj"), rows(find(dialog().getWindow().getDecorView(), com.yh.materialdesign.zrclistview.ZrcListView.class)));
		// The home tab holds its own pager of three tile pages, each picked by one of the three
		// radios below.
		Fragment home = tab(main, R.id.radio0, 0);
		int page = 0;
		for (int radio : new int[] { R.id.radio_button_a, R.id.radio_button_b, R.id.radio_button_c }) {
			home.getView().findViewById(radio).performClick();
			idle();
			ViewPager pager = (ViewPager) home.getView().findViewById(R.id.viewPager);
			final GridView grid = find(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), GridView.class);
			waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
			StringBuilder keys = new StringBuilder();
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				String key = ((Model_App_Item) grid.getAdapter().getItem(i)).getUrl();
				keys.append(i > 0 ? " " : "").append(key);
				grid.getAdapter().getView(i, null, grid).performClick();
				// A tile may start its screen from the application context or from the main
				// activity, so both shadows are checked in that order.
				Intent started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
				started = started != null ? started : shadowOf(main).getNextStartedActivity();
				// Each tile's url key must start the class Tools_Main maps it to; the key is the
				// assertion message, so a failure names the tile.
				assertEquals(key, Tools_Main.getPluginsIntent(key).getName(), started.getComponent().getClassName());
			}
			// The joined keys of a page must equal the expected list above, order included.
			assertEquals(pages[page++], keys.toString());
		}
		// A main screen left before its stock-warning probe is answered opens no dialog and doesn't crash.
		final long probes = probesSent();
		// The second screen is created and destroyed while this thread holds the server's monitor.
		synchronized (server) {
			org.robolectric.Robolectric.buildActivity(MainFragmentActivity.class).setup().destroy();
		}
		// Waits for the destroyed screen's probe to reach the server, then idle() runs any
		// callbacks still queued for it.
		waitFor(() -> probesSent() > probes);
		idle();
	}

	@Test
	public void theMessagesTabCountsWhatIsUnreadAndPendingAndOpensEachModule() throws Exception {
		MainFragmentActivity main = openMain("0");
		Fragment messages = tab(main, R.id.radio1, 1);
		final ListView list = find(messages.getView(), ListView.class);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Orders, returns and purchases count as pending only when valid, while expense claims,
		// expense requests and unreplied reports count by status alone.
		int pending = count("ddxx", "spstatus", "0", "isvalid", "1") + count("thxx", "spstatus", "0", "isvalid", "1")
				+ count("cgd", "spstatus", "0", "isvalid", "1") + count("fybx", "spstatus", "0") + count("fysq", "spstatus", "0")
				+ count("rzsb", "isreply", "0");
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Model_Msg_Item row = (Model_Msg_Item) list.getAdapter().getItem(i);
			if ("shenpi_un".equals(row.getUserid())) {
				assertEquals(pending, row.getNum_msg());
			}
			if ("notice_un".equals(row.getUserid())) {
				// Unread notices are the 公告 rows minus the visit rows.
				assertEquals(count("xwgg", "typename", "公告") - server.table("xwgg_visit").size(), row.getNum_msg());
			}
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(Tools_Main.getMessListPluginsIntent(row.getUserid()).getName(), started.getComponent().getClassName());
			seen.add(row.getUserid());
		}
		// The set proves each of the four message rows appeared exactly once.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("shenpi_un", "news_un", "video_un", "notice_un")), seen);
	}

	@Test
	public void theApprovalHubShowsPendingCountsAndOpensTheSixLists() throws Exception {
		ShenPi_Mess_List_Act hub = open(ShenPi_Mess_List_Act.class, null);
		waitFor(() -> text(hub.getWindow().getDecorView(), R.id.tv_red_dingdan).length() > 0);
		// The badges fill in together, so one non-empty badge is enough to start comparing.
		assertEquals(String.valueOf(count("ddxx", "spstatus", "0", "isvalid", "1")), text(hub.getWindow().getDecorView(), R.id.tv_red_dingdan));
		assertEquals(String.valueOf(count("rzsb", "isreply", "0")), text(hub.getWindow().getDecorView(), R.id.tv_red_rizhi));
		assertEquals(String.valueOf(count("cgd", "spstatus", "0", "isvalid", "1")), text(hub.getWindow().getDecorView(), R.id.tv_red_caigou));
		// entries and lists are matched by index, so they must keep the same length and order.
		int[] entries = { R.id.text_commit_order, R.id.text_commit_rizhi, R.id.text_commit_tuihuo, R.id.text_commit_caigou,
				R.id.text_commit_feiyong_baoxiao, R.id.text_commit_feiyong_shenqing };
		Class<?>[] lists = { ShenPi_Order_Act.class, Shenpi_Rizhi_Act.class, Shenpi_Tuihuo_Act.class, Shenpi_CaiGou_Act.class,
				Shenpi_Baoxiao_Act.class, Shenpi_Shenqing_Act.class };
		for (int i = 0; i < entries.length; i++) {
			hub.findViewById(entries[i]).performClick();
			assertEquals(lists[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theReportsTabShowsTheCardsAndAMapPickReloadsTheAreaCard() throws Exception {
		MainFragmentActivity main = openMain("0");
		// The reports tab uses radio4 but sits on pager page 2.
		Fragment reports = tab(main, R.id.radio4, 2);
		final LinearLayout cards = (LinearLayout) reports.getView().findViewById(R.id.container);
		waitFor(() -> cards.getChildCount() == 6);
		final Baobiao_OneItem_View area = find(cards, Baobiao_OneItem_View.class);
		final LinearLayout rows = (LinearLayout) area.findViewById(R.id.line_list);
		waitFor(() -> rows.getChildCount() > 0);
		// The area card's map page calls into Java through the interface named "android"; invoking
		// it by reflection stands in for a city pick on the map.
		Object bridge = shadowOf((WebView) area.findViewById(R.id.web_view)).getJavascriptInterface("android");
		bridge.getClass().getMethod("showAlert_iOS_Cityid", String.class, String.class).invoke(bridge, "江苏省", "苏州市");
		waitFor(() -> lastRequest("getPhoneProSaleArea").get("params").contains("苏州市"));
		Set<String> groups = new HashSet<String>();
		for (Map<String, Object> line : server.table("xsfh")) {
			if ("苏州市".equals(line.get("cityname"))) {
				groups.add(line.get("county") + "/" + line.get("proid"));
			}
		}
		// One row is expected per distinct county and product pair sold in the city, capped at 10;
		// e.g. 14 pairs give 10 rows and 3 give 3.
		final int expected = Math.min(10, groups.size());
		waitFor(() -> rows.getChildCount() == expected);
	}

	@Test
	public void theCrmTabOrTheAfterSalesTabOpensItsModules() throws Exception {
		MainFragmentActivity main = openMain("0");
		Fragment crm = tab(main, R.id.radio2, 3);
		int[] tiles = { R.id.line_l1, R.id.line_l2, R.id.line_l3, R.id.line_r1, R.id.line_r2, R.id.line_r3 };
		Set<String> opened = new HashSet<String>();
		for (int tile : tiles) {
			crm.getView().findViewById(tile).performClick();
			opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		Set<String> modules = new HashSet<String>();
		for (Class<?> module : new Class<?>[] { Customer_Frame_Main.class, Cust_Follow_Frame_Main.class, Customer_Location_Aty.class,
				Photo_Frame_Main.class, CustServiceOrderAct.class, Model_Contacts_Main.class }) {
			modules.add(module.getName());
		}
		// Compared as sets, so only which modules open counts, not which tile opens which.
		assertEquals(modules, opened);

		// Account type "1" relabels the third tab 售后 and fills it with the after-sales entries.
		MainFragmentActivity afterSales = openMain("1");
		assertEquals("售后", ((TextView) afterSales.findViewById(R.id.radio2)).getText().toString());
		Fragment service = tab(afterSales, R.id.radio2, 3);
		service.getView().findViewById(R.id.text_commit_order).performClick();
		assertEquals(ShouHou_GL.class.getName(), shadowOf(afterSales).getNextStartedActivity().getComponent().getClassName());
		service.getView().findViewById(R.id.text_commit_kefu).performClick();
		assertEquals(KefuActivity.class.getName(), shadowOf(afterSales).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backPressedTwiceQuits() throws Exception {
		MainFragmentActivity main = openMain("0");
		// Both presses come straight after each other; the first only shows the toast, the second
		// finishes the activity.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void colleaguesAreSortedByPinyinSearchedAndATapStartsAChat() throws Exception {
		Model_Contacts_Main contacts = open(Model_Contacts_Main.class, null);
		final com.yh.materialdesign.zrclistview.ZrcListView list = (com.yh.materialdesign.zrclistview.ZrcListView) contacts
				.findViewById(R.id.country_lvcountry);
		// The list shows one person fewer than the yhzh table holds.
		waitForRows(list, server.table("yhzh").size() - 1);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			order.append(((com.cytatia.sortlistview.Friends_Model_Info) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getName());
		}
		// Names are sorted by their pinyin, so 李 comes before 孙, 王, 赵 and 周.
		assertEquals("李四孙七王五赵六周八", order.toString());

		((android.widget.EditText) contacts.findViewById(R.id.filter_edit)).setText("wang");
		// Typing "wang" leaves a single match, and clearing the filter restores the full list.
		waitForRows(list, 1);
		((android.widget.EditText) contacts.findViewById(R.id.filter_edit)).setText("");
		waitForRows(list, server.table("yhzh").size() - 1);

		// The third row in that order, 王五, must open a chat with target id 3.
		int at = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		assertEquals("3", io.rong.imkit.RongIM.getInstance().getLastChatTargetId().replaceAll("\\.0$", ""));
	}

	@Test
	public void theDailyReportHubWritesBrowsesAndCounts() throws Exception {
		// The daily report hub is looked up through its rzsb key, as the home tiles do.
		android.app.Activity hub = open(Tools_Main.getPluginsIntent("rzsb").asSubclass(android.app.Activity.class), null);
		ViewPager pages = (ViewPager) hub.findViewById(R.id.viewPager);
		final ListView types = find(((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView(), ListView.class);
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		Intent write = shadowOf(hub).getNextStartedActivity();
		android.app.Activity form = open(com.cytatia.reprt.newlx.LX_ShangBao_XinXi.class, write);
		final LinearLayout items = (LinearLayout) form.findViewById(R.id.reprt_add_root);
		waitFor(() -> items.getChildCount() > 0);
		for (int i = 0; i < items.getChildCount(); i++) {
			android.widget.EditText field = (android.widget.EditText) items.getChildAt(i).findViewById(R.id.reprt_add_info);
			// Focus is moved to each item field before typing, as a tap on it would do.
			shadowOf(form).setCurrentFocus(field);
			field.setText("今天拜访了三家客户，签下两张订单。");
		}
		int reports = server.table("rzsb").size();
		form.findViewById(R.id.tv_tijiao).performClick();
		press("确定");
		waitFor(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
		// The submitted report is appended to the end of the table, so its index is the old size.
		assertEquals(reports + 1, server.table("rzsb").size());
		Map<String, Object> report = server.table("rzsb").get(reports);
		// The form carries the picked report type's name in the "mingzi" extra, and it must be
		// stored as reporttypename.
		assertEquals(write.getStringExtra("mingzi"), report.get("reporttypename"));

		hub.findViewById(R.id.radio1).performClick();
		final com.yh.materialdesign.zrclistview.ZrcListView browse = find(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView(),
				com.yh.materialdesign.zrclistview.ZrcListView.class);
		waitFor(() -> rows(browse) > 0);
		hub.findViewById(R.id.radio2).performClick();
		assertEquals(2, pages.getCurrentItem());
		// The search button must start some screen; which one is not checked.
		hub.findViewById(R.id.sousuo).performClick();
		assertTrue(shadowOf(hub).getNextStartedActivity() != null);
	}

	@Test
	public void theMainScreenSendsItsLoginOverTheWebsocket() throws Exception {
		openMain("0");
		waitFor(() -> !server.socketMessages().isEmpty());
		// The first websocket message is a JSON login carrying the stored account id and the "add"
		// action.
		org.json.JSONObject login = new org.json.JSONObject(server.socketMessages().get(0));
		assertEquals("1", login.getString("accountid"));
		assertEquals("add", login.getString("biaoshi"));
	}

	@Test
	public void theLocationGoesUpOrWaitsForTheNetwork() throws Exception {
		context.getSharedPreferences("com.lianxiang.locinfo", 0).edit().putString("latitude", "31.25").putString("lontitude", "121.47").commit();
		android.net.ConnectivityManager network = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, starting the service stores the point in the local LatLonDao
		// instead of sending it.
		shadowOf(network).setActiveNetworkInfo(null);
		int points = server.table("wzgl").size();
		org.robolectric.android.controller.ServiceController<com.cytatia.service.UploadLatLonService> service = org.robolectric.Robolectric
				.buildService(com.cytatia.service.UploadLatLonService.class).create().startCommand(0, 1);
		idle();
		assertEquals(1, new com.cytatia.dao.LatLonDao(context).getLatLon().size());
		assertEquals(points, server.table("wzgl").size());

		shadowOf(network).setActiveNetworkInfo(online);
		// Once the network is back, a second start must upload the stored point and the new one,
		// two rows in all, and empty the local store.
		service.startCommand(0, 2);
		waitFor(() -> server.table("wzgl").size() == points + 2);
		waitFor(() -> new com.cytatia.dao.LatLonDao(context).getLatLon().isEmpty());
		// The first uploaded row is the stored point, carrying the latitude from the locinfo
		// preferences and account id 1.
		Map<String, Object> point = server.table("wzgl").get(points);
		assertEquals("31.25", point.get("latitudeafter"));
		assertEquals("1", String.valueOf(point.get("accountid")).replaceAll("\\.0$", ""));
		service.destroy();
	}
}
