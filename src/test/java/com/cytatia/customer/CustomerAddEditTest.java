/*
 * Drives the customer add and detail screens under Robolectric and checks what reaches the
 * server's tables and request log. Each test opens an activity and finds a tab's view by its
 * fragment class. It then fills form fields, taps menu and dialog buttons, and waits for the
 * asynchronous result before asserting on the newest khxx, khlxr and khfzr rows. The @Before step
 * writes the signed-in user into the login preferences, and the saved customer's saler is expected
 * to match that username. Region pickers are chained, so the province is chosen before the city
 * and the city before the county.
 */
package com.cytatia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.R;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Jobs 3 and 4: add a customer with its contacts and salesmen, and view and edit one. */
public class CustomerAddEditTest extends ScreenCase {
	/**
	 * Runs before every test; commit() writes synchronously, so the id and username are in place
	 * before any screen reads the login preferences.
	 */
	@Before
	public void signedInAs() {
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").putString("username", "张三").commit();
	}

	/** The view of the tab whose fragment is of this class. */
	private static View tab(Activity activity, Class<?> type) {
		// Returns the view of the first fragment of the given class. The detail's info and
		// salesmen tabs both contain a tv_item_name, so ids must be looked up inside the right
		// tab's view rather than the activity.
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		// An AssertionError here makes a missing tab fail the test at the lookup rather than later
		// with a null view.
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/**
	 * Counts logged requests whose action equals the given one; a request with no action gives
	 * null, which equals() treats as no match. It is used to prove an edit sends exactly one
	 * update.
	 */
	private int requests(String action) {
		int n = 0;
		for (Map<String, String> r : server.requests()) {
			n += action.equals(r.get("action")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void addingChecksRequiredFieldsThenSavesTheCustomerWithContactsAndSalesmen() throws Exception {
		Activity add = open(com.cytatia.customer.add.Customer_TabMain.class, null);
		View info = tab(add, com.cytatia.customer.add.Customer_TabMain_Info.class);
		View contacts = tab(add, com.cytatia.customer.add.Customer_TabMain_Content.class);
		// Submitting the empty form must be refused with the missing-fields dialog before anything
		// is saved.
		add.findViewById(R.id.menu_add).performClick();
		assertTrue(dialogText().contains("您还有未填的信息"));
		press("确定");

		((EditText_Of_Form) info.findViewById(R.id.tv_item_name)).setText("新顾客商店");
		((EditText_Of_Form) info.findViewById(R.id.tv_item_receivercell)).setText("13912345678");
		((EditText_Of_Form) info.findViewById(R.id.tv_item_address)).setText("上海市黄浦区人民路1号");
		// Each picker opens a list and choose(n) takes its nth entry; the city and county lists
		// are loaded for the level above, so this order is required.
		info.findViewById(R.id.tv_item_class).performClick();
		choose(0);
		info.findViewById(R.id.tv_item_province).performClick();
		choose(0);
		info.findViewById(R.id.tv_item_city).performClick();
		choose(0);
		info.findViewById(R.id.tv_item_county).performClick();
		// County entry 1 rather than 0, so the stored countyname proves the chosen entry, not just
		// the first, is saved.
		choose(1);
		((EditText_Of_Form) contacts.findViewById(R.id.tv_item_linker)).setText("王五");
		((EditText_Of_Form) contacts.findViewById(R.id.tv_item_cellno)).setText("13900000000");
		// The second submit asks for confirmation, and the success dialog only appears once the
		// asynchronous save completes, hence the waitFor.
		add.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("添加成功");
			}
		});

		// last(table) gives the newest stored row. The new customer's id must reappear as custid
		// on both the newest contact row and the newest salesman row, tying the three saves
		// together.
		Map<String, Object> saved = last("khxx");
		assertEquals("新顾客商店", saved.get("name"));
		assertEquals("13912345678", saved.get("receivercell"));
		assertEquals("上海市", saved.get("provincename"));
		assertEquals("杨浦区", saved.get("countyname"));
		assertEquals("1", saved.get("isvalid"));
		assertEquals("张三", saved.get("saler"));
		assertEquals("王五", last("khlxr").get("linker"));
		assertEquals(saved.get("id"), last("khlxr").get("custid"));
		assertEquals(saved.get("id"), last("khfzr").get("custid"));

		// Dismissing the success dialog finishes the add screen.
		press("确定");
		assertTrue(add.isFinishing());
		Customer_Frame_Main list = open(Customer_Frame_Main.class, null);
		final com.yh.materialdesign.zrclistview.ZrcListView rows = (com.yh.materialdesign.zrclistview.ZrcListView) list.findViewById(R.id.zrclistview);
		// Waits for a first page of 30 rows; the new customer is expected in row 0.
		waitForRows(rows, 30);
		assertEquals("客户名称：新顾客商店", text(row(rows, 0), R.id.tv_item_1));
	}

	@Test
	public void regionsChainProvinceCityCountyAndANewProvinceClearsTheLevelsBelow() throws Exception {
		Activity add = open(com.cytatia.customer.add.Customer_TabMain.class, null);
		View info = tab(add, com.cytatia.customer.add.Customer_TabMain_Info.class);
		info.findViewById(R.id.tv_item_province).performClick();
		choose(1);
		// Choosing a province sends getCity with that province's id as parentid, and choosing a
		// city sends the next request with the city's id.
		assertEquals("getCity", lastRequest().get("action"));
		assertEquals("320000", lastRequest().get("parentid"));
		info.findViewById(R.id.tv_item_city).performClick();
		choose(1);
		assertEquals("320500", lastRequest().get("parentid"));
		info.findViewById(R.id.tv_item_county).performClick();
		choose(0);
		assertEquals("姑苏区", ((TextView_Of_Form) info.findViewById(R.id.tv_item_county)).getText());

		// Picking a province again must blank both the city and the county, and the city list is
		// then reloaded for the new province.
		info.findViewById(R.id.tv_item_province).performClick();
		choose(0);
		assertEquals("", ((TextView_Of_Form) info.findViewById(R.id.tv_item_city)).getText());
		assertEquals("", ((TextView_Of_Form) info.findViewById(R.id.tv_item_county)).getText());
		info.findViewById(R.id.tv_item_city).performClick();
		choose(0);
		assertEquals("上海市辖区", ((TextView_Of_Form) info.findViewById(R.id.tv_item_city)).getText());
	}

	/**
	 * Opens the 30th and last row of the customer list's first page; performItemClick positions
	 * count the header views, so the header count is added.
	 */
	private Activity openDetail() throws Exception {
		Customer_Frame_Main list = open(Customer_Frame_Main.class, null);
		com.yh.materialdesign.zrclistview.ZrcListView rows = (com.yh.materialdesign.zrclistview.ZrcListView) list.findViewById(R.id.zrclistview);
		waitForRows(rows, 30);
		int at = rows.getHeaderViewsCount() + 29;
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		// Robolectric does not start the next activity by itself; the intent the list fired is
		// taken from its shadow and used to build the detail.
		Intent intent = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
		// The detail is recreated first, as after a rotation.
		Activity detail = org.robolectric.Robolectric.buildActivity(com.cytatia.customer.info.Customer_TabMain.class, intent).setup().recreate().get();
		// idle() runs queued main-thread work, such as applied server replies, before the views
		// are read.
		idle();
		return detail;
	}

	@Test
	public void theDetailShowsTheStoredCustomerAndSavesAnEdit() throws Exception {
		final Activity detail = openDetail();
		final View info = tab(detail, com.cytatia.customer.info.Customer_TabMain_Info.class);
		final View contacts = tab(detail, com.cytatia.customer.info.Customer_TabMain_Content.class);
		final View salesmen = tab(detail, com.cytatia.customer.info.Customer_TabMain_Account.class);
		assertEquals("宏达超市", ((EditText_Of_Form) info.findViewById(R.id.tv_item_name)).getText());
		assertEquals("苏州市", ((TextView_Of_Form) info.findViewById(R.id.tv_item_city)).getText());
		// The name's inner tv_info field is disabled until the edit menu is tapped.
		assertFalse(info.findViewById(R.id.tv_item_name).findViewById(R.id.tv_info).isEnabled());
		// The contacts and salesmen tabs fill asynchronously and their rows may not exist yet; the
		// null checks keep the poll from throwing before they do.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.findViewById(R.id.tv_item_linker) != null && salesmen.findViewById(R.id.tv_item_name) != null
						&& "联系人5".equals(((EditText_Of_Form) contacts.findViewById(R.id.tv_item_linker)).getText())
						&& "张三".equals(((TextView_Of_Form) salesmen.findViewById(R.id.tv_item_name)).getText());
			}
		});

		// The first tap on menu_add switches the form to edit mode; the tap further down saves.
		detail.findViewById(R.id.menu_add).performClick();
		idle();
		((EditText_Of_Form) info.findViewById(R.id.tv_item_name)).setText("宏达超市二店");
		// helpno is derived from the new name asynchronously, so it is polled rather than read at
		// once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "HDCSED".equals(((EditText_Of_Form) info.findViewById(R.id.tv_item_helpno)).getText());
			}
		});
		detail.findViewById(R.id.menu_add).performClick();
		press("确定");
		// stored(table, id) returns the stored row with that id; the poll ends once customer 5
		// holds the new name.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "宏达超市二店".equals(stored("khxx", 5).get("name"));
			}
		});
		assertEquals("HDCSED", stored("khxx", 5).get("helpno"));
		// Exactly one update request shows the edit changed the existing customer instead of
		// adding one.
		assertEquals(1, requests("update"));
		// The contact rows are still saved, unchanged, alongside the edit.
		assertEquals("联系人5", last("khlxr").get("linker"));
		assertEquals("采购", last("khlxr").get("duty"));
	}
}
