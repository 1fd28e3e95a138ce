/*
 * Drives the customer picture screens and checks them against the wjsc pictures table, the khxx
 * customers table, the wjgl attachments table and the stored files. Screens covered are the
 * Photo_Frame_Main list with its search and add popup, the Photo_UpLoad form with the
 * PicSelActivity picker, and the Photo_list_4_main_aty attachment list. open keeps the activity
 * controller so that a test can pause and resume the list to make it load again. shown counts rows
 * without footers and is the count every wait compares against. pickInDialog drives the open
 * picker through the inherited rows, names and tap.
 */
package com.cytatia.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cytatia.mydialog.PickerCase;
import com.cytatia.photo.select.Photo_UpLoad;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.renvara.DeviceImages;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Customer pictures: browse, search, view large, upload; the attachments of a return. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest extends PickerCase {
	/**
	 * Kept so the upload test can pause and resume the list screen.
	 */
	private ActivityController<Photo_Frame_Main> controller;
	private Activity screen;
	private ZrcListView pictures;

	private void open() throws Exception {
		controller = Robolectric.buildActivity(Photo_Frame_Main.class).setup();
		screen = controller.get();
		pictures = (ZrcListView) screen.findViewById(R.id.zrclistview);
		waitFor(() -> shown() == 30);
	}

	private int shown() {
		// Gives -1 while no adapter is set, so a wait for a count, even for 0, cannot pass before
		// the list has loaded; footer views are left out of the count.
		return pictures.getAdapter() == null ? -1 : pictures.getAdapter().getCount() - pictures.getFooterViewsCount();
	}

	private String line(int position, int id) {
		// Builds a fresh view for the adapter position and reads the text view with the given id
		// from it.
		View row = pictures.getAdapter().getView(position, null, pictures);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Picks the row of the open picker whose first line is the text. */
	private void pickInDialog(String text) throws Exception {
		// Waits until the picker lists the text and then taps the first row holding it, so with
		// duplicates the first one is used.
		waitFor(() -> rows() > 0 && names().contains(text));
		tap(names().indexOf(text));
	}

	@Test
	public void browsePagesSearchesByCustomerAndTypeAndShowsAPictureLarge() throws Exception {
		open();
		// Selecting row 29 reaches the end of the first page, and the second page brings the total
		// to 35.
		pictures.setSelection(29);
		idle();
		waitFor(() -> shown() == 35);

		Map<String, Object> picture = server.table("wjsc").get(0);
		String customer = (String) picture.get("custname");
		screen.findViewById(R.id.menu_search).performClick();
		// The customer name goes into the tv_item_proname field, and the type comes from the
		// picker opened by tv_item_name.
		type(screen.findViewById(R.id.tv_item_proname), customer);
		screen.findViewById(R.id.tv_item_name).performClick();
		pickInDialog((String) picture.get("pictype"));
		screen.findViewById(R.id.search_ok).performClick();
		// Waits for a request carrying custnameLIKE, since the page requests sent earlier carry no
		// such filter.
		waitFor(() -> String.valueOf(lastRequest().get("params")).contains("custnameLIKE"));
		JSONObject filter = new JSONObject(lastRequest().get("params"));
		assertEquals(customer, filter.getString("custnameLIKE"));
		assertEquals(picture.get("pictypeid") + "", filter.getString("pictypeidEQ"));
		int matching = 0;
		for (Map<String, Object> row : server.table("wjsc")) {
			// Expected rows are those with exactly this customer and this pictypeid.
			if (customer.equals(row.get("custname")) && picture.get("pictypeid").equals(row.get("pictypeid"))) {
				matching++;
			}
		}
		final int expected = matching;
		waitFor(() -> shown() == expected);
		for (int i = 0; i < shown(); i++) {
			assertTrue(line(i, R.id.list_item_tv_2).startsWith(customer));
			assertEquals("类型：" + picture.get("pictype"), line(i, R.id.list_item_tv_3));
		}

		// Tapping a row opens a dialog holding the large image view.
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		idle();
		assertTrue(dialog().isShowing());
		assertTrue(dialog().findViewById(R.id.img_item_img) != null);
	}

	/** Opens the add menu's popup and taps one of its entries. */
	private void popupEntry(int id) throws Exception {
		screen.findViewById(R.id.menu_add).performClick();
		idle();
		// The popup is a PopupWindow shown over the application, so its entry is found through the
		// application's latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void theSearchScreenHandsItsFilterBackToTheList() throws Exception {
		open();
		popupEntry(R.id.ll_popmenu_around);
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// The search entry starts the search screen for a result with request code 99.
		assertEquals(99, request.requestCode);
		Activity search = Robolectric.buildActivity(Photo_List_Main_Sousuo_Act.class, request.intent).setup().get();
		String customer = (String) server.table("wjsc").get(0).get("custname");
		type(search.findViewById(R.id.tv_item_proname), customer);
		search.findViewById(R.id.search_ok).performClick();
		assertTrue(search.isFinishing());
		// Hands the search's result code and intent back to the list as if the search screen had
		// returned.
		shadowOf(screen).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The filtered list must be shorter than a full page and start with the searched customer.
		waitFor(() -> shown() > 0 && shown() < 30 && line(0, R.id.list_item_tv_2).startsWith(customer));
		assertEquals(customer, new JSONObject(lastRequest().get("params")).getString("custnameLIKE"));
	}

	@Test
	public void uploadingAPictureStoresItAndShowsItInTheList() throws Exception {
		// The picker needs pictures on the device and the read permission, and both are set up
		// before the screen opens.
		DeviceImages.add(context, 3);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		open();
		popupEntry(R.id.ll_popmenu_book);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Photo_UpLoad.class.getName(), next.getComponent().getClassName());
		Activity upload = Robolectric.buildActivity(Photo_UpLoad.class, next).setup().get();

		Map<String, Object> customer = server.table("khxx").get(2);
		upload.findViewById(R.id.tv_cust).performClick();
		pickInDialog((String) customer.get("name"));
		upload.findViewById(R.id.tv_type).performClick();
		String type = (String) server.table("wjsc").get(0).get("pictype");
		pickInDialog(type);
		type(upload.findViewById(R.id.ed_note), "门头照片");
		upload.findViewById(R.id.img_pic).performClick();
		// img_pic starts the picker for a result; picking one picture and tapping done gives
		// result code 202, which is handed back to the form.
		ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(PicSelActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gv_pics);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		picker.findViewById(R.id.btn_done).performClick();
		assertEquals(202, shadowOf(picker).getResultCode());
		shadowOf(upload).receiveResult(pick.intent, 202, shadowOf(picker).getResultIntent());

		// New rows are appended, so the uploaded picture's row is found at the index equal to the
		// old size.
		int before = server.table("wjsc").size();
		upload.findViewById(R.id.btn_upload).performClick();
		waitFor(() -> upload.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> stored = server.table("wjsc").get(before);
		// Both sides are turned into strings, so the stored uploadid matches the customer's id
		// whatever type each is stored as.
		assertEquals(customer.get("id") + "", stored.get("uploadid") + "");
		assertEquals(type, stored.get("pictype"));
		assertEquals("门头照片", stored.get("filenote"));
		// The uploaded file must exist under uploadfile/ with the stored autofilename and must not
		// be empty.
		assertTrue(server.file("uploadfile/" + stored.get("autofilename")).length > 0);

		// Pausing and resuming makes the list load again, and the new note is expected in the
		// first row.
		controller.pause().resume();
		waitFor(() -> shown() == 30 && line(0, R.id.list_item_tv_5).contains("门头照片"));
	}

	@Test
	public void aFailedUploadSaysSoAndStaysOpen() throws Exception {
		DeviceImages.add(context, 1);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		Activity upload = Robolectric.buildActivity(Photo_UpLoad.class).setup().get();
		upload.findViewById(R.id.tv_cust).performClick();
		pickInDialog((String) server.table("khxx").get(0).get("name"));
		upload.findViewById(R.id.tv_type).performClick();
		pickInDialog((String) server.table("wjsc").get(0).get("pictype"));
		upload.findViewById(R.id.img_pic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(PicSelActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gv_pics);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		picker.findViewById(R.id.btn_done).performClick();
		shadowOf(upload).receiveResult(pick.intent, 202, shadowOf(picker).getResultIntent());

		// The server stops after the form is filled, so only the upload itself fails.
		server.stop();
		upload.findViewById(R.id.btn_upload).performClick();
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!upload.isFinishing());
	}

	@Test
	public void theAttachmentsOfAReturnRecordAreListed() throws Exception {
		Intent intent = new Intent(context, Photo_list_4_main_aty.class).putExtra("id", "1");
		Activity list = Robolectric.buildActivity(Photo_list_4_main_aty.class, intent).setup().get();
		ZrcListView files = (ZrcListView) list.findViewById(R.id.zrclistview);
		int attachments = 0;
		for (Map<String, Object> row : server.table("wjgl")) {
			// Counts the attachments that belong to the return record with id 1.
			if ("sto_goods_return".equals(row.get("tablename")) && ((Number) row.get("tableid")).intValue() == 1) {
				attachments++;
			}
		}
		final int expected = attachments;
		// A positive count keeps an empty list from passing the check below.
		assertTrue(expected > 0);
		waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() - files.getFooterViewsCount() == expected);
		// The list's request carries the record id from the "id" extra as tableId.
		assertEquals("1", lastRequest().get("tableId"));
	}
}
