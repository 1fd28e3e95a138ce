/*
 * Drives the video list screen through Robolectric against the server's "sp" table. open() builds
 * the list and waits for its first page of 30 rows; the tests then page to the end, search from
 * the drawer, or tap a row to open the player. shown() and line() read rows through the adapter,
 * so rows are counted and rendered without being laid out on screen. The watch test chains two
 * screens: the intent the list starts is handed to the player, whose title and loaded page are
 * checked against the server row, and a pause and resume of the list must then show that row as
 * read.
 */
package com.cytatia.lx_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvara.CrmTestCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Videos: the list, the drawer search, watching one and its read mark. */
public class VideoJobsTest extends CrmTestCase {
	/**
	 * Kept so the watch test can pause and resume the same list screen after the player has been
	 * opened.
	 */
	private ActivityController<LX_Video_Main> controller;
	private Activity screen;
	private ZrcListView videos;

	private void open() throws Exception {
		controller = Robolectric.buildActivity(LX_Video_Main.class).setup();
		screen = controller.get();
		videos = (ZrcListView) screen.findViewById(R.id.zrclistview);
		// Every test relies on this wait before it touches a row, since the adapter fills only
		// after the reply arrives.
		waitFor(() -> shown() == 30);
	}

	private int shown() {
		// Gives -1 before the adapter is set, so a wait on a row count stays false instead of
		// throwing. Footer views are subtracted so that, for example, 31 adapter items with one
		// footer count as 30 rows.
		return videos.getAdapter() == null ? -1 : videos.getAdapter().getCount() - videos.getFooterViewsCount();
	}

	private String line(int position, int id) {
		// Builds a fresh row view with no recycled view, so the text of any position can be read,
		// even one that is off screen.
		View row = videos.getAdapter().getView(position, null, videos);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theListPagesAndTheDrawerSearchSendsTheVideoKeys() throws Exception {
		open();
		// Selecting index 29, the last row of the first page, starts the load of the next page.
		// The wait then expects every row of the table to be shown.
		videos.setSelection(29);
		idle();
		waitFor(() -> shown() == server.table("sp").size());

		// The drawer opens by a swipe from the left edge.
		((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
		// The fifth row's full title is the search text, so exactly one row should match, as the
		// wait for one row checks.
		String title = (String) server.table("sp").get(4).get("title");
		type(screen.findViewById(R.id.tv_item_name), title);
		((TextView) screen.findViewById(R.id.tv_item_ordertimeGE)).setText("2020-01-01");
		((TextView) screen.findViewById(R.id.tv_item_ordertimeLE)).setText("2030-12-31");
		screen.findViewById(R.id.search_ok).performClick();
		waitFor(() -> shown() == 1);
		// The filter travels as a JSON string in the request's "params" field, under the keys
		// titleLIKE, dateGE and dateLE.
		JSONObject filter = new JSONObject(lastRequest().get("params"));
		assertEquals(title, filter.getString("titleLIKE"));
		assertEquals("2020-01-01", filter.getString("dateGE"));
		assertEquals("2030-12-31", filter.getString("dateLE"));
		// Rows show the title behind a fixed label, so the expected text is built with the same
		// label.
		assertEquals("视频标题：" + title, line(0, R.id.list_item_tv_1));
	}

	@Test
	public void watchingAVideoLoadsItsFileAndMarksItSeen() throws Exception {
		open();
		// A freshly loaded row carries the unread mark, which the end of the test expects to
		// change.
		assertEquals("未读", line(0, R.id.list_item_tv_3));
		// The click on row 0 makes the list start the player, and the started intent is read back
		// from the shadow.
		videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The player is built from the exact intent the list sent, so its extras carry the chosen
		// video.
		Activity player = Robolectric.buildActivity(LX_Video_BoFang2.class, intent).setup().get();
		// Strips the label to get the bare title, which is then used to find the video's server
		// row.
		String title = line(0, R.id.list_item_tv_1).replace("视频标题：", "");
		assertEquals(title, ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
		Map<String, Object> video = null;
		// Matches the server row by title; if titles repeat, the last match wins.
		for (Map<String, Object> row : server.table("sp")) {
			if (title.equals(row.get("title"))) {
				video = row;
			}
		}
		// The WebView must load the file from the server root with "servlet/" removed, then
		// "uploadfile/" and the row's autoname.
		assertEquals(server.rootPath().replace("servlet/", "") + "uploadfile/" + video.get("autoname"),
				shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
		// Checks that the server really holds a non-empty file at that path, so the URL points at
		// content.
		assertTrue(server.file("uploadfile/" + video.get("autoname")).length > 0);
		// Opening the player also sends a visitVideoDetail request, which records the view.
		waitFor(() -> "visitVideoDetail".equals(lastRequest().get("action")));

		// Imitates a return to the list; after the resume, the first row must show the read mark.
		controller.pause().resume();
		waitFor(() -> "已读".equals(line(0, R.id.list_item_tv_3)));
	}
}
