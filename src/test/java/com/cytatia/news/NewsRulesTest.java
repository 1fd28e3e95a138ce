/*
 * Tests the news list's edge cases on the same base as the bulletin tests: a search with no match,
 * a refresh while the server is down, and a refresh after the server drops all sessions. The
 * session test searches the requests sent after the drop for a login made with the stored account.
 * It then pulls down again to prove the list loads fresh rows.
 */
package com.cytatia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.cytatia.news.info.News_info_main_Aty;
import com.renvara.R;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules the news list rests on: empty and failed replies, and the session renewal. */
public class NewsRulesTest extends BulletinListCase {
	protected Class<? extends Activity> entry() {
		return News_Frame_Main.class;
	}

	protected Class<? extends Activity> detail() {
		return News_info_main_Aty.class;
	}

	protected String typename() {
		return "新闻";
	}

	@Test
	public void anEmptyResultShowsTheNoDataText() throws Exception {
		open();
		// The no-data text stays hidden while the list has rows.
		assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
		type(activity.findViewById(R.id.tv_item_name), "没有这样的标题");
		activity.findViewById(R.id.search_ok).performClick();
		// Waits until the search reply has emptied the list; only then is the no-data text
		// expected.
		waitForRows(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
	}

	@Test
	public void aFailedReplyKeepsTheListAndClosesTheProgress() throws Exception {
		open();
		// With the server stopped, the refresh fails; the progress dialog must still close and the
		// list must keep its 30 rows.
		server.stop();
		pullDown();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(30, rows());
	}

	@Test
	public void anExpiredSessionLogsInAgainWithTheStoredAccount() throws Exception {
		open();
		server.expireSessions();
		// Records the request count before the refresh, so only requests sent after the expiry are
		// searched.
		final int requests = server.requests().size();
		pullDown();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Map<String, String> request : server.requests().subList(requests, server.requests().size())) {
					// The first login request found decides the result, and it must carry the
					// stored account and password.
					if (request.get("_path").endsWith("/login")) {
						return "zhangsan".equals(request.get("account")) && "123456".equals(request.get("password"));
					}
				}
				return false;
			}
		});
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Compared by identity: a different first item after the next pull shows the list was
		// really reloaded.
		final Object first = list.getAdapter().getItem(0);
		pullDown();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows() == 30 && list.getAdapter().getItem(0) != first;
			}
		});
	}
}
