/*
 * Covers GoodsReturn_Frame_Main and its screens: paging and searching the return list, a return's
 * detail, approving a pending return from Shenpi_Tuihuo_Act, and adding a return both in the tab
 * form and on GoodsReturn_add_main_Aty. openList() opens the main screen into the main field and
 * waits for a first page of 30 rows; tab() then finds fragments in that screen, so openList() must
 * run first. count() tallies server rows holding a given column value and gives the expected sizes
 * of lists, goods lines and attachments.
 */
package com.cytatia.goodsreturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.goodsreturn.add.GoodsReturn_add_main_Aty;
import com.cytatia.goodsreturn.info.GoodsReturn_info_main_Aty;
import com.cytatia.photo.Photo_list_4_main_aty;
import com.cytatia.photo.select.PhotoActivity;
import com.cytatia.tools.view.EditText_Of_Form;
import com.renvara.DeviceImages;
import com.renvara.R;
import com.renvara.main.activity.Shenpi_Tuihuo_Act;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1 to 6: browse, search and read returns, approve one, add one in the tab and on its own screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnJobsTest extends ScreenCase {
	/**
	 * Set by openList(); tab() and the started-activity checks read it.
	 */
	private GoodsReturn_Frame_Main main;

	/**
	 * PhotoActivity.bitmap is static, so pictures picked in one test would otherwise carry over
	 * into the next.
	 */
	@After
	public void clearPictures() {
		PhotoActivity.bitmap.clear();
	}

	/**
	 * Throws when no fragment of that class is attached instead of returning null.
	 */
	private <T extends Fragment> T tab(Class<T> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	private ZrcListView openList() throws Exception {
		main = open(GoodsReturn_Frame_Main.class, null);
		ZrcListView list = (ZrcListView) tab(GoodsReturn_Frame_One.class).getView().findViewById(R.id.zrclistview);
		waitForRows(list, 30);
		return list;
	}

	private int count(String table, String column, Object value) {
		int n = 0;
		for (Map<String, Object> row : server.table(table)) {
			// Values stored as doubles print as 5.0, so ".0" is stripped before comparing with the
			// text of value, such as 5.
			n += String.valueOf(value).equals(String.valueOf(row.get(column)).replace(".0", "")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void browsingPagesReturnsAndTheSearchScreenNarrowsThem() throws Exception {
		ZrcListView list = openList();
		// Selecting the 30th data row, the last of the first page, must lead the list to load the
		// remaining returns.
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, server.table("thxx").size());

		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchReturnGoodsActivity search = open(SearchReturnGoodsActivity.class, intent);
		type(search.findViewById(R.id.tv_item_returnno), "TH20260001");
		search.findViewById(R.id.search_ok).performClick();
		Intent result = shadowOf(search).getResultIntent();
		// The search screen returns its filter as a JSON params extra, with the return number
		// under a LIKE key.
		assertEquals("TH20260001", new JSONObject(result.getStringExtra("params")).getString("returnnoLIKE"));
		// The result is delivered to the main screen, whose list must then shrink to the matching
		// returns.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
		int matching = 0;
		for (Map<String, Object> r : server.table("thxx")) {
			matching += String.valueOf(r.get("returnno")).contains("TH20260001") ? 1 : 0;
		}
		waitForRows(list, matching);
	}

	@Test
	public void aReturnShowsItsGoodsAndAttachmentsAndIsApprovedFromTheApprovalList() throws Exception {
		ZrcListView list = openList();
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(main).getNextStartedActivity();
		final GoodsReturn_info_main_Aty detail = open(GoodsReturn_info_main_Aty.class, intent);
		final String id = String.valueOf(((GoodsReturn_Model_Info) intent.getSerializableExtra("info")).getId());
		// The detail shows one goods line per thmx row whose returnid is this return's id.
		final int lines = count("thmx", "returnid", id.replace(".0", ""));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(R.id.root)).getChildCount() == lines;
			}
		});
		detail.findViewById(R.id.menu_add).performClick();
		// The detail's menu opens the attachment list, not an add form.
		Intent attachments = shadowOf(detail).getNextStartedActivity();
		assertEquals(Photo_list_4_main_aty.class.getName(), attachments.getComponent().getClassName());

		Shenpi_Tuihuo_Act host = open(Shenpi_Tuihuo_Act.class, null);
		ZrcListView pending = (ZrcListView) host.findViewById(R.id.zrclistview);
		// The approval list holds every return whose spstatus is 0.
		waitForRows(pending, count("thxx", "spstatus", "0"));
		int first = pending.getHeaderViewsCount();
		pending.performItemClick(pending.getAdapter().getView(first, null, pending), first, first);
		Intent approve = shadowOf(host).getNextStartedActivity();
		GoodsReturn_info_main_Aty approval = open(GoodsReturn_info_main_Aty.class, approve);
		reply(approval, 0, "同意退货");
		JSONObject sent = new JSONObject(lastRequest("doSp").get("data"));
		// The approval is sent with SPresult 1, and the stored return's node name must then read
		// 审批通过.
		assertEquals("1", sent.getString("SPresult"));
		assertEquals("审批通过", stored("thxx", sent.get("recordid")).get("spnodename"));
	}

	@Test
	public void aReturnAddedInTheTabStoresItsGoodsAndUploadsItsPhotosThenTheFormIsEmpty() throws Exception {
		openList();
		GoodsReturn_Frame_Three three = tab(GoodsReturn_Frame_Three.class);
		final View form = three.getView();
		form.findViewById(R.id.tv_item_custname).performClick();
		pick(0);
		((EditText_Of_Form) form.findViewById(R.id.tv_item_note)).setText("包装破损");
		ViewGroup goods = (ViewGroup) form.findViewById(R.id.root);
		// The form may start without a goods row; one is added so that row 0 exists.
		if (goods.getChildCount() == 0) {
			form.findViewById(R.id.btn_add).performClick();
		}
		final View row = goods.getChildAt(0);
		row.findViewById(R.id.tv_item_proname).performClick();
		pick(0);
		row.findViewById(R.id.tv_item_prounit).performClick();
		choose(1);
		// Picking the second unit sets a unit price of 1.2, which appears only after the pick,
		// hence the wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1.2".equals(((TextView) row.findViewById(R.id.tv_item_singleprice).findViewById(R.id.tv_info)).getText().toString());
			}
		});
		((EditText_Of_Form) row.findViewById(R.id.tv_item_probatch)).setText("B202612");
		((EditText_Of_Form) row.findViewById(R.id.tv_item_procount)).setText("3");
		// The amount is price times count, 1.2 × 3 = 3.60, shown with two decimals.
		assertEquals("3.60", ((TextView) row.findViewById(R.id.tv_item_returnmoney).findViewById(R.id.tv_info)).getText().toString());

		DeviceImages.add(context, 2);
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			paths.add(new File(context.getCacheDir(), "camera" + i + ".png").getAbsolutePath());
		}
		// Hands the two picture paths to the tab as an activity result carrying RESULT_PICS_ARRAY,
		// the route a picker's result takes.
		three.onActivityResult(201, 202, new Intent().putExtra("RESULT_PICS_ARRAY", paths));

		int returns = server.table("thxx").size();
		final int attachments = count("wjgl", "tablename", "sto_goods_return");
		form.findViewById(R.id.btn_commit).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until both pictures appear as sto_goods_return attachments before the
				// stored rows are checked.
				return count("wjgl", "tablename", "sto_goods_return") == attachments + 2;
			}
		});
		assertEquals(returns + 1, server.table("thxx").size());
		Map<String, Object> added = last("thxx");
		assertEquals("包装破损", added.get("returnreason"));
		assertEquals("B202612", last("thmx").get("probatch"));
		assertEquals(added.get("id"), last("thmx").get("returnid"));
		// The last attachment points at the new return through tableid, compared without the ".0".
		assertEquals(String.valueOf(added.get("id")).replace(".0", ""), String.valueOf(last("wjgl").get("tableid")));

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("退货信息添加成功");
			}
		});
		press("确定");
		form.findViewById(R.id.btn_commit).performClick();
		// A second commit right after success must fail the customer check, proving the form was
		// emptied.
		assertTrue("the emptied form asks for a customer again", dialogText().contains("客户为空"));

		// The new return comes first in a fresh list; its detail shows the filed amount as 金额合计.
		ZrcListView list = openList();
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		GoodsReturn_info_main_Aty detail = open(GoodsReturn_info_main_Aty.class, shadowOf(main).getNextStartedActivity());
		// The detail shows the stored amount without the trailing zero the form displayed.
		assertEquals("3.6", ((TextView) detail.findViewById(R.id.tv_item_totalmoney)).getText().toString());
	}

	@Test
	public void theOwnScreenChecksTheCustomerFirst() throws Exception {
		openList();
		main.findViewById(R.id.menu_add).performClick();
		GoodsReturn_add_main_Aty add = open(GoodsReturn_add_main_Aty.class, shadowOf(main).getNextStartedActivity());
		add.findViewById(R.id.menu_add).performClick();
		// The own add screen checks the customer before any other field.
		assertTrue(dialogText().contains("客户为空"));
	}
}
