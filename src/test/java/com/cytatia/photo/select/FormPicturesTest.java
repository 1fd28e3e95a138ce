/*
 * Drives the picture attachments of the AddCommitOrder question form. The @Before method puts
 * eight pictures on the device, grants read access, reports a connected wifi network and opens the
 * form. pick taps the grid's last cell, works PicSelActivity and hands its result back to the
 * form. PhotoActivity.bitmap is a static list that the form, the grid and the viewer share, so the
 * @After method clears it between tests. On wifi a submit stores the question and its pictures on
 * the server. On a mobile network the pictures wait in the local "Photoupload" database until a
 * connectivity broadcast arrives with wifi active.
 */
package com.cytatia.photo.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.withwifi.photoMode;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.renvara.CrmTestCase;
import com.renvara.DeviceImages;
import com.renvara.R;
import com.renvara.main.activity.AddCommitOrder;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Pictures for a form, as the question form picks them: pick, see, remove, send or queue. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormPicturesTest extends CrmTestCase {
	private AddCommitOrder form;
	private GridView grid;

	@Before
	public void openForm() throws Exception {
		DeviceImages.add(context, 8);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		network(ConnectivityManager.TYPE_WIFI);
		form = Robolectric.buildActivity(AddCommitOrder.class).setup().get();
		grid = (GridView) form.findViewById(R.id.noScrollgridview);
	}

	@After
	public void clearPictures() {
		// Clears the static picture list, which would otherwise carry one test's pictures into the
		// next form.
		PhotoActivity.bitmap.clear();
	}

	/**
	 * Reports a connected active network of the given type, such as TYPE_WIFI or TYPE_MOBILE.
	 */
	private void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps the add cell, ticks the device pictures at the positions and returns them. */
	private Activity pick(int... positions) throws Exception {
		// The description field has the focus, as after typing into it.
		shadowOf(form).setCurrentFocus(form.findViewById(R.id.edt_questions));
		// While fewer than six pictures are held, the last cell is the add cell.
		grid.performItemClick(grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid),
				grid.getAdapter().getCount() - 1, 0);
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		// The add cell starts the picker for a result with request code 201.
		assertEquals(201, request.requestCode);
		Activity picker = Robolectric.buildActivity(PicSelActivity.class, request.intent).setup().get();
		GridView pictures = (GridView) picker.findViewById(R.id.gv_pics);
		// Each position is ticked in turn, so with seven positions the seventh meets the
		// six-picture limit.
		for (int position : positions) {
			pictures.performItemClick(pictures.getAdapter().getView(position, null, pictures), position, position);
		}
		picker.findViewById(R.id.btn_done).performClick();
		// Hands the picker's own result code and intent back to the form.
		shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/**
	 * Fills the description, phone and company fields and then taps add_order to submit.
	 */
	private void fillAndSubmit() {
		type(form.findViewById(R.id.edt_questions), "设备无法开机");
		type(form.findViewById(R.id.edt_phone), "13800000009");
		type(form.findViewById(R.id.edt_comp), "华联便利店");
		form.findViewById(R.id.add_order).performClick();
	}

	@Test
	public void pickUpToSixSeeThemRemoveOneAndSendTheRest() throws Exception {
		Activity picker = pick(0, 1, 2, 3, 4, 5, 6);
		assertEquals("最多选择6张", ShadowToast.getTextOfLatestToast());
		assertEquals(6, shadowOf(picker).getResultIntent().getStringArrayListExtra("RESULT_PICS_ARRAY").size());
		// With six pictures held the add cell is gone, so the grid shows exactly six cells.
		assertEquals("six pictures and no add cell", 6, grid.getAdapter().getCount());
		assertEquals(6, form.drrList.size());

		Activity viewer = Robolectric.buildActivity(PhotoActivity.class,
				new Intent(form, PhotoActivity.class).putExtra("ID", 2)).setup().get();
		// The viewer takes a zero-based index, so ID 2 shows as the third of six.
		assertEquals("3/6", ((TextView) viewer.findViewById(R.id.tv_count)).getText().toString());

		// The delete button of the first cell removes the picture from both drrList and the static
		// bitmap list, and the add cell comes back.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_bt).performClick();
		assertEquals(5, form.drrList.size());
		assertEquals(5, PhotoActivity.bitmap.size());
		assertEquals("five pictures and the add cell", 6, grid.getAdapter().getCount());

		fillAndSubmit();
		waitFor(() -> form.isFinishing());
		// The question just submitted is the last row of the questions table.
		Map<String, Object> question = server.table("questions").get(server.table("questions").size() - 1);
		assertEquals("设备无法开机", question.get("question"));
		assertEquals(5, server.table("questions_img").size());
		// intValue turns a stored 12.0 into "12", so the question id and the picture's questionid
		// compare as whole numbers.
		assertEquals(((Number) question.get("id")).intValue() + "", server.table("questions_img").get(0).get("questionid") + "");
	}

	@Test
	public void offWifiThePicturesWaitInTheQueueUntilWifiComesBack() throws Exception {
		// Switched to a mobile network before picking, so the submit finds no wifi.
		network(ConnectivityManager.TYPE_MOBILE);
		pick(0, 1);
		fillAndSubmit();
		waitFor(() -> form.isFinishing());
		assertEquals("信息上传完成,照片将在wifi状态下自动上传", ShadowToast.getTextOfLatestToast());
		// The queue is a local xUtils database that holds one photoMode row per waiting picture.
		DbUtils queue = DbUtils.create(context, "Photoupload");
		List<photoMode> queued = queue.findAll(Selector.from(photoMode.class));
		assertEquals(2, queued.size());
		assertEquals(0, server.table("questions_img").size());

		int pictures = server.table("wjsc").size();
		network(ConnectivityManager.TYPE_WIFI);
		// The broadcast is limited to this app's package and tells its receivers that connectivity
		// has changed, now with wifi active.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(context.getPackageName()));
		waitFor(() -> server.table("wjsc").size() == pictures + 2);
		// The first queued picture's uploadid must match the first row stored after the broadcast.
		assertEquals(queued.get(0).getUploadid(), server.table("wjsc").get(pictures).get("uploadid") + "");
		// Once sent, the pictures leave the queue.
		waitFor(() -> queue.findAll(Selector.from(photoMode.class)).isEmpty());
	}
}
