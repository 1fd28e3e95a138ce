/*
 * Shared browse, search and read tests for a bulletin list. A subclass names the list screen, the
 * detail screen and the type name, and each @Test runs once for every subclass. Each test opens
 * the list through BulletinListCase, then checks both the requests sent (page, rows and the JSON
 * filter in params) and what the rows show. The read test follows a row through its click into the
 * detail screen, which is built from the started intent, and back to the list, which must mark the
 * row read after a pause and resume.
 */
package com.cytatia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvara.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The browse, search and read jobs of a bulletin list (news or notices), run through the real
 * screens against the server stand-in.
 */
public abstract class BulletinJobsTest extends BulletinListCase {
	@Test
	public void browsePagesRefreshesAndStopsAtTheLastPage() throws Exception {
		open();
		// The very first load already filters by the subclass's type name.
		JSONObject filter = new JSONObject(lastParams());
		assertEquals(typename(), filter.getString("typenameEQ"));
		assertEquals("1", lastRequest().get("page"));
		// The first request asks for page "1" with 30 rows per page.
		assertEquals("30", lastRequest().get("rows"));

		scrollToEnd();
		// The second page brings the total to 35 and is the last page, as the next check shows.
		waitForRows(35);
		assertEquals("2", lastRequest().get("page"));
		// Scrolling again at the last page must send nothing, so the call count stays the same.
		int calls = calls();
		scrollToEnd();
		assertEquals("the last page stops load-more", calls, calls());

		// A pull to refresh reloads page "1" and replaces the list with 30 rows instead of adding
		// to it.
		pullDown();
		waitForRows(30);
		assertEquals("1", lastRequest().get("page"));
	}

	@Test
	public void searchFromTheDrawerSendsTheFilterAndClearResetsIt() throws Exception {
		open();
		// The indicator button opens the search drawer.
		activity.findViewById(R.id.drawer_indicator).performClick();
		type(activity.findViewById(R.id.tv_item_name), "1");
		((TextView) activity.findViewById(R.id.tv_item_ordertimeGE)).setText("2026-01-01");
		((TextView) activity.findViewById(R.id.tv_item_ordertimeLE)).setText("2026-12-31");
		activity.findViewById(R.id.search_ok).performClick();
		// The reply arrives asynchronously, so the test waits until a request carrying titleLIKE
		// has gone out. idle() then lets the reply fill the list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return lastParams().contains("titleLIKE");
			}
		});
		idle();
		JSONObject filter = new JSONObject(lastParams());
		assertEquals("1", filter.getString("titleLIKE"));
		// The search adds to the type filter rather than replacing it, and the dates go out as
		// publishtimeGE and publishtimeLE.
		assertEquals(typename(), filter.getString("typenameEQ"));
		assertEquals("2026-01-01", filter.getString("publishtimeGE"));
		assertEquals("2026-12-31", filter.getString("publishtimeLE"));
		assertTrue(rows() > 0);
		for (int i = 0; i < rows(); i++) {
			// Header views come before the data rows, so row i sits at i plus the header count.
			TextView title = (TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list)
					.findViewById(R.id.list_item_tv_1);
			assertTrue(title.getText().toString().contains("1"));
		}

		// The clear button must empty the name field and both date fields.
		activity.findViewById(R.id.search_ce).performClick();
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_item_ordertimeGE)).getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_item_ordertimeLE)).getText().toString());
	}

	@Test
	public void readingAnItemOpensItsPageAndMarksItRead() throws Exception {
		open();
		// The first data row sits after the header views.
		int position = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		// The fourth line of a row shows its read mark; a freshly loaded row is unread.
		assertEquals("未读", ((TextView) row.findViewById(R.id.list_item_tv_4)).getText().toString());
		String title = ((TextView) row.findViewById(R.id.list_item_tv_1)).getText().toString();
		list.performItemClick(row, position, list.getAdapter().getItemId(position));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The started intent must point at the subclass's detail screen.
		assertEquals(detail().getName(), intent.getComponent().getClassName());
		Activity info = Robolectric.buildActivity(detail(), intent).setup().get();
		assertEquals(title, ((TextView) info.findViewById(R.id.tv_item_title)).getText().toString());
		String url = shadowOf((android.webkit.WebView) info.findViewById(R.id.tv_item_body)).getLastLoadedUrl();
		Object id = null;
		// Finds the server id by title; if titles repeat, the last match wins.
		for (java.util.Map<String, Object> item : server.table("xwgg")) {
			if (title.equals(item.get("title"))) {
				id = item.get("id");
			}
		}
		// The expected URL is the server root without "servlet/", then the mobile news page, with
		// the id at the end of the fragment; for id 5 it ends in "#&p2&id=5".
		assertEquals(server.rootPath().replace("servlet/", "") + "mobilenews/new_advisory_mobile.html#&p2&id=" + id, url);
		// Opening the detail screen sends a visitNewsDetail request, which records the read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "visitNewsDetail".equals(lastRequest().get("action"));
			}
		});

		// Imitates a return to the list; after the resume, the first data row must show the read
		// mark.
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
				return "已读".equals(((TextView) first.findViewById(R.id.list_item_tv_4)).getText().toString());
			}
		});
	}
}
