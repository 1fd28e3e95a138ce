/*
 * Base class for picker-dialog tests. Each test gets a bare Activity as host, builds a picker on
 * it, and reaches the picker only through the latest dialog Robolectric has shown. Every helper
 * looks up the dialog and its ZrcListView again on each call, so the helpers follow whichever
 * picker opened last. Taps and searches run idle() so the queued work runs, and listeners put
 * their results in picked, which waitForPick() polls.
 */
package com.cytatia.mydialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renvara.CrmTestCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Opens pickers from a screen against the server stand-in and reads and taps their rows. */
public abstract class PickerCase extends CrmTestCase {
	/**
	 * The host is rebuilt before every test by openHost.
	 */
	protected Activity host;
	/** What the picker handed back through its listener. */
	protected final List<Object> picked = new ArrayList<Object>();

	@Before
	public void openHost() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	protected Dialog dialog() {
		// Always the most recently shown dialog, so a second picker opened in the same test takes
		// over all the helpers.
		return ShadowDialog.getLatestDialog();
	}

	protected ZrcListView list() {
		return (ZrcListView) dialog().findViewById(R.id.zrclistview);
	}

	protected int rows() {
		ListAdapter adapter = list().getAdapter();
		// Gives -1 until the adapter is set, so waits on a row count never match early. Footer
		// views are not counted as rows.
		return adapter == null ? -1 : adapter.getCount() - list().getFooterViewsCount();
	}

	protected void waitForRows(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows() == count;
			}
		});
	}

	/** The text of each row's first line. */
	protected List<String> names() {
		List<String> names = new ArrayList<String>();
		// Each row view is built fresh from the adapter, so rows beyond the visible area are read
		// too.
		for (int i = 0; i < rows(); i++) {
			View row = list().getAdapter().getView(i, null, list());
			names.add(((TextView) row.findViewById(R.id.list_item_tv_1)).getText().toString());
		}
		return names;
	}

	protected void search(String text) throws Exception {
		// Types into the dialog's search box and presses its button. The idle() lets the request
		// and reply run before the caller asserts on them.
		type(dialog().findViewById(R.id.cust_dialog_ed), text);
		dialog().findViewById(R.id.cust_dialog_bt).performClick();
		idle();
	}

	protected void scrollToEnd() throws Exception {
		// Selecting the last data row counts as reaching the end of the list, which lets the next
		// page load.
		list().setSelection(rows() - 1);
		idle();
	}

	protected void tap(int position) throws Exception {
		ZrcListView list = list();
		// The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	protected void waitForPick() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Becomes true once any listener callback has added a value.
				return !picked.isEmpty();
			}
		});
	}
}
