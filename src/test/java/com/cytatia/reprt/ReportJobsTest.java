/*
 * Exercises the report screens under Robolectric against the base case's test server, whose tables
 * (rzsb reports, rbmx report items, wjgl files, yhzh people) the tests read to work out what each
 * screen should show. Fragments are hosted in a bare FragmentActivity built before each test, and
 * activities are opened directly. Each test taps rows or buttons, then waits until rows or dialog
 * text appear. Moving from one screen to the next goes through the intent recorded by the
 * launching activity's shadow, which is then opened. Each test ends by checking the requests sent
 * to the server or the rows it stored.
 */
package com.cytatia.reprt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.reprt.info.Report_Info_Aty;
import com.cytatia.reprt.newlx.LX_Statistics_Log;
import com.cytatia.reprt.newlx.LX_Statistics_Log_XiangQing;
import com.renvara.R;
import com.renvara.main.activity.Shenpi_Rizhi_Act;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 1 to 5: browse reports, read one, reply to one, the statistics and a person's missing days.
 * The report hub comes with the shell, so its tabs are hosted here in a plain screen as it hosts
 * them.
 */
public class ReportJobsTest extends ScreenCase {
	/**
	 * Built anew before every test, so fragments from one test never share a manager with another.
	 */
	private FragmentActivity host;

	@Before
	public void openHost() {
		// setup() takes the activity through create, start and resume, so its fragment manager can
		// commit at once.
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	/**
	 * commitNow attaches the fragment and creates its view before returning, so callers can call
	 * getView() right after; idle() then lets its first load run.
	 */
	private <T extends Fragment> T host(T fragment) throws Exception {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		idle();
		return fragment;
	}

	/**
	 * Counts report rows whose column, as text with ".0" removed, equals value; a number such as
	 * 1.0 is compared as "1".
	 */
	private int reports(String column, String value) {
		int n = 0;
		for (Map<String, Object> r : server.table("rzsb")) {
			n += value.equals(String.valueOf(r.get(column)).replace(".0", "")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void browsingPagesAllReportsAndLoadMoreKeepsTheFilter() throws Exception {
		// The list loads 30 rows per page; scrolling to the last row asks for the next page, and
		// the third wait expects the whole table.
		Report_Frame_One browse = host(new Report_Frame_One(host));
		ZrcListView list = (ZrcListView) browse.getView().findViewById(R.id.zrclistview);
		waitForRows(list, 30);
		// The first page asks for every report, flagged by allflag "1".
		assertEquals("1", lastRequest("getBeansSelf").get("allflag"));
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, 60);
		list.setSelection(list.getHeaderViewsCount() + 59);
		waitForRows(list, server.table("rzsb").size());

		String filter = "{\"creatorLIKE\":\"张\"}";
		browse.getReprtInfo(1, filter, false, true);
		// The list still stands at its end, so the first page is followed by the next one.
		waitForRows(list, reports("creatorid", "1"));
		// The last request must be page 2 with allflag "0" and the same params, which proves a
		// later page keeps the filter.
		Map<String, String> next = lastRequest("getBeansSelf");
		assertEquals("2", next.get("page"));
		assertEquals("0", next.get("allflag"));
		assertEquals(filter, next.get("params"));
		for (int i = 0; i < rows(list); i++) {
			assertEquals("张三", text(row(list, i), R.id.list_item_tv_1));
		}
	}

	@Test
	public void aReportShowsItsItemsAndItsAttachmentDownloads() throws Exception {
		Report_Frame_One browse = host(new Report_Frame_One(host));
		ZrcListView list = (ZrcListView) browse.getView().findViewById(R.id.zrclistview);
		waitForRows(list, 30);
		String attached = "";
		// If several files belong to daily reports, the loop keeps the last one's report id.
		for (Map<String, Object> file : server.table("wjgl")) {
			attached = "daily_report".equals(file.get("tablename")) ? String.valueOf(file.get("tableid")).replace(".0", "") : attached;
		}
		// Data rows start after the header views, so the scan starts there and stops at the report
		// carrying the attachment.
		int at = list.getHeaderViewsCount();
		while (!((Report_Model_Info) list.getAdapter().getItem(at)).getId().replace(".0", "").equals(attached)) {
			at++;
		}
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(host).getNextStartedActivity();
		final Report_Info_Aty detail = open(Report_Info_Aty.class, intent);
		// The report handed over in the "info" extra sets which rbmx lines the detail must show,
		// one child of reprt_root per line.
		final String id = ((Report_Model_Info) intent.getSerializableExtra("info")).getId().replace(".0", "");
		int items = 0;
		for (Map<String, Object> line : server.table("rbmx")) {
			items += id.equals(String.valueOf(line.get("reportid")).replace(".0", "")) ? 1 : 0;
		}
		final int expected = items;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(R.id.reprt_root)).getChildCount() == expected
						&& ((TextView) detail.findViewById(R.id.reprt_add_file)).getText().toString().equals("现场照片.png");
			}
		});
		// Tapping the attachment name must send a download request for the file behind it.
		detail.findViewById(R.id.reprt_add_file).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lastRequest("download") != null;
			}
		});
		assertEquals("photo2.png", lastRequest("download").get("fileId"));
	}

	@Test
	public void aReplyFromTheApprovalListIsStoredAndShown() throws Exception {
		Shenpi_Rizhi_Act approvals = open(Shenpi_Rizhi_Act.class, null);
		ZrcListView list = (ZrcListView) approvals.findViewById(R.id.zrclistview);
		// The approval list shows unreplied reports 30 at a time, e.g. 12 unreplied give 12 rows
		// and 45 give 30.
		waitForRows(list, Math.min(30, reports("isreply", "0")));
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(approvals).getNextStartedActivity();
		// Type 1 in the intent opens the detail with its reply controls.
		assertEquals(1, intent.getIntExtra("type", 0));
		final Report_Info_Aty detail = open(Report_Info_Aty.class, intent);
		String id = ((Report_Model_Info) intent.getSerializableExtra("info")).getId().replace(".0", "");
		// An empty reply is refused with a dialog, which must be dismissed before the real reply.
		detail.findViewById(R.id.report_rebtn).performClick();
		assertTrue(dialogText().contains("批复内容不能为空"));
		press("确定");
		((RadioButton) detail.findViewById(R.id.quality2)).performClick();
		((RadioButton) detail.findViewById(R.id.situation1)).performClick();
		// Quality 2, situation 1 and this text are the values later read back from the stored row.
		type(detail.findViewById(R.id.report_reinfo), "内容详实");
		detail.findViewById(R.id.report_rebtn).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("批复成功");
			}
		});
		// The stored row keeps every reply field as text, so the comparisons use strings.
		Map<String, Object> replied = stored("rzsb", id);
		assertEquals("1", replied.get("isreply"));
		assertEquals("内容详实", replied.get("replycontent"));
		assertEquals("2", replied.get("quality"));
		assertEquals("1", replied.get("situation"));
		assertEquals("张三", replied.get("replyer"));
	}

	@Test
	public void aReplyTheServerNeverAnswersSaysSo() throws Exception {
		Shenpi_Rizhi_Act approvals = open(Shenpi_Rizhi_Act.class, null);
		ZrcListView list = (ZrcListView) approvals.findViewById(R.id.zrclistview);
		waitForRows(list, 30);
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Report_Info_Aty detail = open(Report_Info_Aty.class, shadowOf(approvals).getNextStartedActivity());
		type(detail.findViewById(R.id.report_reinfo), "已阅");
		// Stopping the server after typing but before confirming makes the reply request itself
		// fail.
		server.stop();
		detail.findViewById(R.id.report_rebtn).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("批复失败");
			}
		});
	}

	@Test
	public void statisticsCountTheWeekdaysDueAndTheDaysReportedAndListTheMissingOnes() throws Exception {
		// Thirty more working people, so the list takes two pages.
		for (int i = 7; i <= 36; i++) {
			// Copying the first person keeps the fields that are not overwritten, isstop included;
			// a copy is needed so row 0 is not changed.
			Map<String, Object> person = new java.util.LinkedHashMap<String, Object>(server.table("yhzh").get(0));
			person.put("id", i);
			person.put("account", "staff" + i);
			person.put("name", "员工" + i);
			server.table("yhzh").add(person);
		}
		LX_Statistics_Log stats = host(new LX_Statistics_Log(host));
		final ZrcListView list = (ZrcListView) stats.getView().findViewById(R.id.zrclistview);
		// After the first page of 30, scrolling to its end must load the rest, until rows equal
		// the people with isstop "0".
		waitForRows(list, 30);
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int working = 0;
				for (Map<String, Object> person : server.table("yhzh")) {
					working += "0".equals(person.get("isstop")) ? 1 : 0;
				}
				return rows(list) == working;
			}
		});
		// The last added person, id 36, must be the last row and the one its click opens.
		int end = list.getHeaderViewsCount() + rows(list) - 1;
		list.performItemClick(list.getAdapter().getView(end, null, list), end, end);
		assertEquals("36", shadowOf(host).getNextStartedActivity().getStringExtra("id").replace(".0", ""));
		assertEquals("姓名：员工36", text(row(list, rows(list) - 1), R.id.tv_name));
		// The filter is person 1 and one Monday-to-Sunday week, so five weekdays are due.
		stats.getReprtInfo(1, "{\"departidEQ\":\"\",\"idEQ\":\"1\",\"isstop\":\"0\",\"dateGE\":\"2026-11-02\",\"dateLE\":\"2026-11-08\"}", true);
		waitForRows(list, 1);
		Set<String> days = new HashSet<String>();
		for (Map<String, Object> r : server.table("rzsb")) {
			// The first ten characters are a yyyy-MM-dd date, and such dates order correctly as
			// strings; only Monday to Friday count.
			String date = String.valueOf(r.get("createtime")).substring(0, 10);
			if ("1".equals(String.valueOf(r.get("creatorid")).replace(".0", "")) && date.compareTo("2026-11-02") >= 0
					&& date.compareTo("2026-11-06") <= 0) {
				days.add(date);
			}
		}
		String shown = text(row(list, 0), R.id.tv_name) + text(row(list, 0), R.id.tv_ying) + text(row(list, 0), R.id.tv_shi)
				+ text(row(list, 0), R.id.tv_que);
		// A loose check: e.g. 3 reported days must show 5, 3 and 2 somewhere in the joined texts.
		assertTrue(shown, shown.contains("5") && shown.contains(String.valueOf(days.size())) && shown.contains(String.valueOf(5 - days.size())));

		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("id").replace(".0", ""));
		LX_Statistics_Log_XiangQing missing = open(LX_Statistics_Log_XiangQing.class, intent);
		ZrcListView missed = (ZrcListView) missing.findViewById(R.id.zrclistview);
		// The missing days run from one month before today through today; each weekday without a
		// report by person 1 counts, and the first page shows at most 30.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String to = day.format(c.getTime());
		c.add(Calendar.MONTH, -1);
		int expected = 0;
		Set<String> made = new HashSet<String>();
		for (Map<String, Object> r : server.table("rzsb")) {
			if ("1".equals(String.valueOf(r.get("creatorid")).replace(".0", ""))) {
				made.add(String.valueOf(r.get("createtime")).substring(0, 10));
			}
		}
		for (; day.format(c.getTime()).compareTo(to) <= 0; c.add(Calendar.DATE, 1)) {
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			expected += weekday != Calendar.SUNDAY && weekday != Calendar.SATURDAY && !made.contains(day.format(c.getTime())) ? 1 : 0;
		}
		waitForRows(missed, Math.min(30, expected));
	}
}
