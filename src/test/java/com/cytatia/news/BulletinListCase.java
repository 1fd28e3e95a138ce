/*
 * Base class for bulletin list tests. A subclass gives the list screen, its detail screen and the
 * type name, and open() builds the list screen with an explicit intent and waits for the first 30
 * rows. Row counts leave out the list's header and footer views, and every helper goes through
 * list, so open() must run first. scrollToEnd() and pullDown() imitate a scroll to the last row
 * and a finger pull from the top, and each ends with idle() so the resulting request and reply are
 * handled.
 */
package com.cytatia.news;


import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.renvara.CrmTestCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens a bulletin list (news or notices) against the server stand-in and drives it as a person
 * would: scroll, pull down, read the rows.
 */
public abstract class BulletinListCase extends CrmTestCase {
	protected ActivityController<? extends Activity> controller;
	protected Activity activity;
	protected ZrcListView list;

	protected abstract Class<? extends Activity> entry();

	protected abstract Class<? extends Activity> detail();

	protected abstract String typename();

	protected Activity open() throws Exception {
		// The intent names entry() explicitly, so the screen starts with a component set, as when
		// it is launched.
		controller = Robolectric.buildActivity(entry(), new Intent(context, entry())).setup();
		activity = controller.get();
		list = (ZrcListView) activity.findViewById(R.id.zrclistview);
		waitForRows(30);
		return activity;
	}

	protected void waitForRows(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checks for a null adapter here because rows() does not guard against it.
				return list.getAdapter() != null && rows() == count;
			}
		});
	}

	protected int rows() {
		ListAdapter adapter = list.getAdapter();
		// For example, 32 items with one header and one footer make 30 rows.
		return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected String lastParams() {
		return lastRequest().get("params");
	}

	protected void scrollToEnd() throws Exception {
		// The index of the last data row includes the headers, so the selection lands on the last
		// row and not on a footer.
		list.setSelection(list.getHeaderViewsCount() + rows() - 1);
		idle();
	}

	protected void pullDown() throws Exception {
		// Scrolls to the top first, so the drag below starts at the first row.
		list.setSelection(0);
		idle();
		long t = SystemClock.uptimeMillis();
		// Sends one gesture: down at y 10, twelve moves from 60 to 610 in steps of 50, and up at
		// 610 after 700 ms. All events share the down time t, so the list sees one continuous
		// 600-pixel downward drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
		idle();
	}
}
