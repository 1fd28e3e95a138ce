/*
 * Collects a customer id, a picture type id and one picture, then posts them in a single multipart
 * request. Customer and type come from dialogs or the Intent. The picture comes from
 * PicSelActivity, limited to one. Bimp reads it scaled down, FileUtils saves it as a JPEG, and
 * that copy is kept as the file to send, with the decoded bitmap held for the preview. upload
 * checks all three before sending. A successful upload deletes the saved copy, and onDestroy
 * releases the preview bitmap.
 */
package com.cytatia.photo.select;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.custfollow.Cust_Follow_Model_Info;
import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.ZPLeiXing_Dialog;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.utils.Bimp;
import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.edittext.MaterialEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Uploads one picture for a customer with a picture type and a note. The customer may come with
 * the Intent ("cust_id"/"cust_name" from the customer list, or a visit record as "info"), or be
 * picked here. A reply "true" closes the screen with RESULT_OK.
 */
public class Photo_UpLoad extends BaseActivity {

	/**
	 * Request code for the picker. onActivityResult ignores results that carry any other code.
	 */
	private static final int REQUEST_PIC = 201;

	private TextView tv_cust;
	private TextView tv_type;
	private MaterialEditText ed_note;
	private ImageView img_pic;

	private String custId;
	/**
	 * Stays null until a type is picked in the dialog, and upload refuses to send without it.
	 */
	private String typeId;
	/** The scaled copy of the picked picture that is sent; null until one is picked. */
	private File file;
	/**
	 * The bitmap shown in img_pic, owned by this screen. It is recycled when a new pick replaces
	 * it and again in onDestroy.
	 */
	private Bitmap preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select_upload);
		tv_cust = (TextView) findViewById(R.id.tv_cust);
		tv_type = (TextView) findViewById(R.id.tv_type);
		ed_note = (MaterialEditText) findViewById(R.id.ed_note);
		img_pic = (ImageView) findViewById(R.id.img_pic);

		Intent intent = getIntent();
		String custName = intent.getStringExtra("cust_name");
		custId = intent.getStringExtra("cust_id");
		Object info = intent.getSerializableExtra("info");
		// An explicit cust_id wins. The visit record is read only when cust_id is absent, so a
		// caller passing both gets the id and name from the extras.
		if (custId == null && info instanceof Cust_Follow_Model_Info) {
			custId = ((Cust_Follow_Model_Info) info).getCustid();
			custName = ((Cust_Follow_Model_Info) info).getCustname();
		}
		// With no customer from the Intent, the label keeps its layout text and the user must pick
		// one through the dialog.
		if (custId != null) {
			tv_cust.setText(custName);
		}
	}

	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.tv_cust:
			// The dialog reports its choice through the listener. A failure leaves the current
			// customer unchanged.
			new Cust_Dialog(this, new Cust_Dialog.onItemSelectListener() {
				@Override
				public void onSuccess(String id, String name) {
					custId = id;
					tv_cust.setText(name);
				}

				@Override
				public void onFail(String msg) {
				}
			});
			break;
		case R.id.tv_type:
			new ZPLeiXing_Dialog(this, new ZPLeiXing_Dialog.onItemSelectListener() {
				@Override
				public void onSuccess(String id, String name) {
					typeId = id;
					tv_type.setText(name);
				}

				@Override
				public void onFail(String info) {
				}
			});
			break;
		case R.id.img_pic:
			Intent intent = new Intent(this, PicSelActivity.class);
			// Limits the picker to one picture, replacing its default of six less the pictures
			// already in PhotoActivity.bitmap.
			intent.putExtra(PicSelActivity.MAX_COUNT, 1);
			startActivityForResult(intent, REQUEST_PIC);
			break;
		case R.id.btn_upload:
			upload();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 202 is the code PicSelActivity sets when 完成 is pressed with a selection. A cancel, or
		// pressing 完成 with nothing ticked, leaves the result unset, so nothing changes here.
		if (requestCode != REQUEST_PIC || resultCode != 202 || data == null) {
			return;
		}
		ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("RESULT_PICS_ARRAY");
		if (paths == null || paths.isEmpty()) {
			return;
		}
		try {
			// Reads the picture scaled so its longer side is at most about 1000 pixels. A path
			// that is not a picture throws IOException, and the previous pick stays in place.
			Bitmap bitmap = Bimp.revitionImageSize(paths.get(0));
			// The current time in milliseconds is the file name, so each pick gets its own file.
			String name = System.currentTimeMillis() + "";
			FileUtils.saveBitmap(bitmap, name);
			// The copy from an earlier pick is deleted before it is replaced, so only the latest
			// copy stays in SDPATH.
			if (file != null) {
				file.delete();
			}
			// Must match the name saveBitmap builds. If saving failed, no file exists there, and
			// upload then reports 请选择照片.
			file = new File(FileUtils.SDPATH + name + ".JPEG");
			img_pic.setImageBitmap(bitmap);
			// The old preview is recycled only after img_pic shows the new one, so the view never
			// draws a recycled bitmap.
			if (preview != null) {
				preview.recycle();
			}
			preview = bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** Sends the picture as multipart form data to picture?action=uploadPicture. */
	private void upload() {
		// Checks run in the order customer, type, picture, and only the first missing one is
		// reported.
		if (custId == null || "".equals(custId)) {
			Toast.makeText(this, "请选择客户", Toast.LENGTH_SHORT).show();
			return;
		}
		if (typeId == null || "".equals(typeId)) {
			Toast.makeText(this, "请选择照片类型", Toast.LENGTH_SHORT).show();
			return;
		}
		if (file == null || !file.exists()) {
			Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("action", "uploadPicture");
		params.put("mobile", "true");
		params.put("uploadid", custId);
		params.put("pictypeid", typeId);
		params.put("filenote", ed_note.getText().toString());
		try {
			// Can still throw if the file disappears between the exists check and this call.
			params.put("file", file);
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "文件可能不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog blocks input while the request runs, so the button cannot start a second
		// upload. Both callbacks dismiss it.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力上传中...");
		new BaseNet(this).post(Config.getrootpath() + "picture", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String body) {
						pb.dismiss();
						// Only a body that reads true after Tools.formatString counts as success.
						// Any other text, an error message included, shows 上传失败 and keeps the form
						// and file for another try.
						if ("true".equals(Tools.formatString(body))) {
							Toast.makeText(Photo_UpLoad.this, "上传成功", Toast.LENGTH_SHORT).show();
							// The saved copy is removed only on success. RESULT_OK tells the
							// caller that a picture was added.
							file.delete();
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(Photo_UpLoad.this, "上传失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						Toast.makeText(Photo_UpLoad.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// The view is cleared first so it never draws the bitmap after it is recycled.
		if (preview != null) {
			img_pic.setImageBitmap(null);
			preview.recycle();
			preview = null;
		}
		super.onDestroy();
	}
}
