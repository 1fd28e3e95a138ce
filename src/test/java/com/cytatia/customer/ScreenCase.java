/*
 * Gives the screen tests shared helpers on top of the inherited context, server, idle and waitFor.
 * Screens are built and set up through Robolectric, and every action that may post work is
 * followed by idle or by a waitFor poll. Lists are read through their adapters, with ZrcListView
 * header and footer rows added or subtracted so callers work in data positions. Dialogs are found
 * through ShadowDialog's shown list, searched newest first, and their view trees are walked
 * recursively to find buttons, list views and text. Server records are read back by action, or by
 * table and id.
 */
package com.cytatia.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvara.CrmTestCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the customer, visit and competing-product screens against the server stand-in and drives
 * them as a person would: lists, pickers and the confirm dialogs.
 */
public abstract class ScreenCase extends CrmTestCase {
	protected <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// With no intent, builds a plain one for the screen class. setup runs the full create,
		// start and resume sequence, and idle then drains the work posted during it.
		T activity = Robolectric.buildActivity(screen, intent == null ? new Intent(context, screen) : intent).setup().get();
		idle();
		return activity;
	}

	protected static int rows(ZrcListView list) {
		ListAdapter adapter = list.getAdapter();
		// Returns -1 while no adapter is set, so a wait for any count keeps polling. Otherwise it
		// counts data rows only; for example, 32 adapter items with one header and one footer give
		// 30.
		return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected void waitForRows(final ZrcListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == count;
			}
		});
	}

	/** The row view at a data position of a list. */
	protected static View row(ZrcListView list, int i) {
		// Builds a fresh view from the adapter instead of reading a visible child, so rows
		// scrolled off screen work too; i is shifted past the headers.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first view of this type in a view tree. */
	protected static <T extends View> T find(View view, Class<T> type) {
		// Depth-first, testing the view itself before its children in order; returns null when
		// nothing matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of this type in the tabs (fragments) of a screen. */
	protected static <T extends View> T inTabs(FragmentActivity main, Class<T> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			// Fragments without a view are skipped, and unlike find, a miss fails the test.
			T found = fragment.getView() == null ? null : find(fragment.getView(), type);
			if (found != null) {
				return found;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** All the text of a view tree, each piece followed by "|". */
	protected static String dump(View view) {
		if (view instanceof TextView) {
			// Text is gathered in tree order; for example, two labels "A" and "B" give "A|B|".
			return ((TextView) view).getText() + "|";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(dump(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	protected Dialog dialog() {
		// The newest dialog Robolectric recorded, which may already be dismissed.
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a row of the picker dialog now showing (its list is a ZrcListView). */
	protected void pick(final int position) throws Exception {
		// Polls until the newest dialog has a ZrcListView with more than position data rows. It
		// then clicks a freshly built view at the header-shifted index.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ZrcListView list = (ZrcListView) dialog().findViewById(R.id.zrclistview);
				return list != null && rows(list) > position;
			}
		});
		ZrcListView list = (ZrcListView) dialog().findViewById(R.id.zrclistview);
		int at = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		idle();
	}

	/** Waits for a plain list in the newest open dialog to hold the row, then taps it. */
	protected void choose(final int position) throws Exception {
		// The one-element array lets the anonymous Callable hand back the list it found. Only the
		// last shown dialog is searched, and position is a raw adapter index with no header shift,
		// unlike pick.
		final ListView[] list = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Dialog> dialogs = ShadowDialog.getShownDialogs();
				list[0] = dialogs.isEmpty() ? null : listIn(dialogs.get(dialogs.size() - 1).getWindow().getDecorView());
				return list[0] != null && list[0].getAdapter().getCount() > position;
			}
		});
		list[0].performItemClick(list[0].getAdapter().getView(position, null, list[0]), position, position);
		idle();
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view showing this text in the newest open dialog that has one (a dialog button). */
	/** Replies on an approval detail: picks the choice, types the remark (null types none), presses 确定, waits for 批复成功. */
	protected void reply(Activity detail, int choice, String remark) throws Exception {
		((Spinner) detail.findViewById(R.id.sp_sp_type)).setSelection(choice);
		// Lets queued work from the spinner selection run before the remark is typed.
		idle();
		if (remark != null) {
			((EditText) detail.findViewById(R.id.ed_sp_content)).setText(remark);
		}
		// The button opens a confirmation dialog; 确定 confirms it, and the test then polls for the
		// success text.
		detail.findViewById(R.id.btn_sp_ok).performClick();
		press("确定");
		waitFor(() -> dialogText().contains("批复成功"));
	}

	protected void press(String label) throws Exception {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks shown dialogs from newest to oldest, skipping dismissed ones. It clicks the first
		// visible TextView whose text equals the label exactly, and no match fails the test.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View button = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), label) : null;
			if (button != null) {
				button.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + label + " in an open dialog");
	}

	/** All the text the open dialogs hold. */
	protected String dialogText() {
		StringBuilder out = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dismissed dialogs stay in the shown list, so isShowing filters them out. Each
			// TextView's text is followed by a newline.
			if (dialog.isShowing()) {
				collect(dialog.getWindow().getDecorView(), out);
			}
		}
		return out.toString();
	}

	private static View find(View view, String label) {
		// Needs an exact text match and isShown, so a hidden view with the same label is passed
		// over.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The last call of this action that the server answered. */
	protected Map<String, String> lastRequest(String action) {
		List<Map<String, String>> requests = server.requests();
		// Searches from the end, so the newest matching request wins; returns null when the action
		// was never answered.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (action.equals(requests.get(i).get("action"))) {
				return requests.get(i);
			}
		}
		return null;
	}

	/** The row of a stand-in table with this id. */
	protected Map<String, Object> stored(String table, Object id) {
		for (Map<String, Object> row : server.table(table)) {
			// Ids are compared as text with a trailing ".0" removed, so a stored 5.0 and an
			// argument of 5 or "5" both become "5". Returns null when no row matches.
			if (String.valueOf(row.get("id")).replaceAll("\\.0$", "").equals(String.valueOf(id).replaceAll("\\.0$", ""))) {
				return row;
			}
		}
		return null;
	}

	/** The last stored row of a stand-in table. */
	protected Map<String, Object> last(String table) {
		// Takes the final element of the table's list; an empty table throws
		// IndexOutOfBoundsException.
		return server.table(table).get(server.table(table).size() - 1);
	}
}
