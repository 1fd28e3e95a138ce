/*
 * Collects a question report (description, phone, time, company) plus up to six picked photos,
 * posts the text fields to the "questions" endpoint, then sends each photo against the id the
 * server returns. Picked photos arrive through onActivityResult, which fills drrList (saved file
 * paths) and bmpList (framed thumbnails) side by side, and gridviewInit rebuilds the horizontal
 * grid from bmpList whenever either list changes. putData runs first; on its success, on Wi-Fi
 * each path goes to uploadPhoto, otherwise each path is stored in the local "Photoupload" database
 * as a photoMode row and the screen closes. onDestroy recycles the bitmaps and empties both lists
 * and the static PhotoActivity.bitmap list.
 */
package com.renvara.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.photo.select.PhotoActivity;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.utils.Bimp;
import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.photo.select.withwifi.photoMode;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DateUtil;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.phone.NetWorkUtils;

public class AddCommitOrder extends BaseFragmentActivity  implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.noScrollgridview)
	private GridView gridview;
	@ViewInject(R.id.noScrollgridview)
	private ScrollView activity_selectimg_scrollView;
	@ViewInject(R.id.selectimg_horizontalScrollView)
	private HorizontalScrollView selectimg_horizontalScrollView;
	private GridAdapter adapter;
	/**
	 * Grid thumbnails; index i here matches index i of drrList and of PhotoActivity.bitmap, which
	 * the delete button relies on when it removes the same index from all three.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Paths under FileUtils.SDPATH of the resized copies; these copies, not the picked originals,
	 * are what get uploaded or queued.
	 */
	public List<String> drrList = new ArrayList<String>();
	@ViewInject(R.id.tv_item_time)
	private DatePicker2 tv_item_time;
	@ViewInject(R.id.edt_questions)
	private EditText edt_questions;
	@ViewInject(R.id.edt_phone)
	private EditText edt_phone;
	@ViewInject(R.id.edt_time)
	private TextView edt_time;
	@ViewInject(R.id.edt_comp)
	private EditText edt_comp;

	/**
	 * Snapshot of the form taken when submit is pressed; putData reads these fields rather than
	 * the views.
	 */
	private String question, phone, time, company;
	/**
	 * The R.dimen.dp dimension in pixels, used as a unit: a grid cell is 9.4 units wide and the
	 * photo frame 1.6 units.
	 */
	private float dp;
	/**
	 * Counts photo uploads whose onSuccess ran, whatever the server answered; onFail does not
	 * increment it.
	 */
	private int flag = 0;
	/**
	 * xUtils database "Photoupload" that holds photoMode rows queued when the device is not on
	 * Wi-Fi.
	 */
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order_add);
		ViewUtils.inject(this);
		dbUtils = DbUtils.create(this, "Photoupload");
		// Prefills the time picker with Tools.getThisTime(false); the submitted time is read from
		// this view, not from edt_time.
		tv_item_time.setText(Tools.getThisTime(false));
		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		edt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DateUtil.getDateTime opens a picker that writes its choice into edt_time.
				DateUtil.getDateTime(AddCommitOrder.this, edt_time);
			}
		});
		findViewById(R.id.add_order).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						question = edt_questions.getText().toString();
						phone = edt_phone.getText().toString();
						time = tv_item_time.getText().toString();
						company = edt_comp.getText().toString();
						// Checks run in order and stop at the first empty field, so only one toast
						// shows; only the exact empty string fails, so a field of spaces passes.
						if (TextUtils.equals("", question)) {
							Toast.makeText(AddCommitOrder.this, "请填写问题描述",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals("", phone)) {
							Toast.makeText(AddCommitOrder.this, "请填写手机号",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals("", time)) {
							Toast.makeText(AddCommitOrder.this, "请填写问题发生时间",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals("", company)) {
							Toast.makeText(AddCommitOrder.this, "请填写所属公司",
									Toast.LENGTH_SHORT).show();
						} else {
							putData();
						}

					}
				});

		// dp must be read before gridviewInit, since the cell widths are derived from it.
		dp = getResources().getDimension(R.dimen.dp);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridviewInit();
	}

	private void putData() {
		// Dismissed only in the callbacks, so the dialog stays up until the POST answers.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力上传中...");
		getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);

		// Form body is action=addQuestions plus data holding the four fields as one JSON object,
		// e.g. {"question":"...","phone":"...","time":"...","company":"..."}.
		RequestParams rp = new RequestParams();
		rp.put("action", "addQuestions");
		JSONObject j = new JSONObject();
		try {
			j.put("question", question);
			j.put("phone", phone);
			j.put("time", time);
			j.put("company", company);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rp.put("data", j.toString());
		System.out.println(">>>>>>>>" + rp.toString());
		final BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "questions", rp,

		new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				pb.dismiss();
				System.out.println(">>>>>>>>" + responseString);
				pb.dismiss();
				// A body of exactly false means rejection; any other body is taken as the new
				// question id.
				if ("false".equals(new String(responseString))) {
					Toast.makeText(AddCommitOrder.this,
							"上传失败" + new String(responseString),
							Toast.LENGTH_SHORT).show();
				} else {
					String upload_id = new String(responseString);
					// Drops the first and last character when the body starts with a quote, so
					// "\"42\"" becomes "42".
					if (upload_id.startsWith("\"")) {
						upload_id = upload_id.substring(1,
								upload_id.length() - 1);
					}
					System.out.println(upload_id);

					// With no photos the text upload alone completes; this branch does not close
					// the screen.
					if (drrList == null || drrList.size() == 0) {
						Toast.makeText(AddCommitOrder.this, "提交成功",
								Toast.LENGTH_SHORT).show();
					} else {

						for (int i = 0; i < drrList.size(); i++) {
							System.out.println("上传执行了" + drrList.get(i));
							// Wi-Fi is checked per photo: on Wi-Fi the path uploads now and the
							// replies, counted in flag, close the screen; otherwise a
							// photoMode(upload_id, "", path) row is saved and finish is called.
							if (NetWorkUtils.isWifi(AddCommitOrder.this)) {
								uploadPhoto(drrList.get(i), upload_id, drrList);
							} else {
								try {
									dbUtils.save(new photoMode(upload_id, "",
											drrList.get(i)));
								} catch (DbException e) {
									LogUtils.w(e);
								}
								Toast.makeText(AddCommitOrder.this,
										"信息上传完成,照片将在wifi状态下自动上传",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						}

					}

				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(AddCommitOrder.this, "上传失败",
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Sends one file with action=uploadImage, the question id and mobile=true, under its own
	 * progress dialog; the list argument is used only for its size, to know when every reply has
	 * arrived.
	 */
	public void uploadPhoto(String url, String questionid,
			final List<String> drrList) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力上传附件..");
		getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);

		File file = new File(url);
		if (file != null) {
			final RequestParams rp = new RequestParams();
			// RequestParams.put with a File throws FileNotFoundException when the file is absent;
			// the catch closes the dialog and the post below still runs with the params set so
			// far.
			try {
				rp.put("action", "uploadImage");
				rp.put("questionid", questionid);
				rp.put("file", file);
				rp.put("mobile", "true");
			} catch (Exception e) {

				pb.dismiss();
				e.printStackTrace();
			}
			Log.i("abc", "" + rp);
			final BaseNet net = new BaseNet(AddCommitOrder.this);
			net.post(Config.getrootpath() + "questions", rp,

			new BaseNet.ResultListener() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					pb.dismiss();
					// Tools.formatString normalises the body; only exactly "true" counts as
					// success.
					String str=Tools.formatString(new String(responseString));
					System.out.println(str+">>>>>>>>>>>");
					if ("true".equals(str)) {
						Toast.makeText(AddCommitOrder.this, "上传成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AddCommitOrder.this, "上传失败",
								Toast.LENGTH_SHORT).show();
					}
					// With three photos the activity finishes after the third onSuccess; the grid
					// is refreshed after every reply.
					flag++;
					adapter.notifyDataSetChanged();
					if (flag == drrList.size()) {
						finish();
					}

				}

				@Override
				public void onFail(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					pb.dismiss();
					Toast.makeText(AddCommitOrder.this, "上传失败",
							Toast.LENGTH_SHORT).show();
					System.out.println("失败");

				}
			});
		} else {
			pb.dismiss();
			Toast.makeText(this, "文件可能不存在", Toast.LENGTH_SHORT).show();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the picker started with request code 201 that returns result code 202; the
		// RESULT_PICS_ARRAY extra carries the picked source paths.
		if (resultCode == 202 && requestCode == 201) {
			if (data == null)
				return;
			ArrayList<String> tmpArrayList = (ArrayList<String>) data
					.getSerializableExtra("RESULT_PICS_ARRAY");

			for (int i = 0; i < tmpArrayList.size(); i++) {// 可以选多少张就增加多少张层
				try {
					// Each copy is named by the current time in milliseconds and its path built as
					// that name plus ".JPEG" under FileUtils.SDPATH.
					String adress = System.currentTimeMillis() + "";// 给每一张要上传的图片起名字
					String path = FileUtils.SDPATH + adress + ".JPEG";
					// Bimp.revitionImageSize resizes the source; this resized, unframed bitmap is
					// what goes into the static PhotoActivity.bitmap list.
					Bitmap tempBitmap = Bimp.revitionImageSize(tmpArrayList
							.get(i));FileUtils.saveBitmap(tempBitmap, adress);
					drrList.add(path);// 添加图片路径到集合
					PhotoActivity.bitmap.add(tempBitmap);// 保存到静态集合

					// The 480×480 framed version, with a border of 1.6 units, becomes the grid
					// thumbnail.
					tempBitmap = Bimp
							.createFramedPhoto(480, 480, tempBitmap,
									(int) (1.6f * dp));
					bmpList.add(tempBitmap);
					// The grid is rebuilt after each picture so its column count follows bmpList.
					gridviewInit();

				} catch (IOException e) {						
					e.printStackTrace();
				}
			}
			System.out.println(drrList.toString());
		}
	}

	/**
	 * Replaces the adapter on every call; cells are the photos plus one add cell while fewer than
	 * six, else the photos only, e.g. 2 photos give 3 columns and a width of 3 × 9.4 units.
	 */
	public void gridviewInit() {
		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);
		int size;
		if (bmpList.size() < 6) {
			size = bmpList.size() + 1;
		} else {
			size = bmpList.size();
		}
		// Lays the grid out as a single row whose width fits every cell, inside the horizontal
		// scroll view.
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		width = size * (int) (9.4f * dp);
		params.width = width;
		gridview.setLayoutParams(params);
		gridview.setColumnWidth((int) (9.4f * dp));
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// One-shot pre-draw listener scrolls to the right end so the newest cell shows, then
		// removes itself; returning false cancels that frame's draw.
		selectimg_horizontalScrollView.getViewTreeObserver()
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						selectimg_horizontalScrollView.scrollTo(width, 0);
						selectimg_horizontalScrollView.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * Last grid width in pixels from gridviewInit, read by its pre-draw listener.
	 */
	int width;

	/**
	 * Any cell click hides the keyboard and opens PicSelActivity with request 201; when external
	 * storage is not mounted, a photo cell shows a toast instead, while the add cell at index
	 * bmpList.size() opens the picker regardless.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 收起输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		PackageManager pm = getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.RECORD_AUDIO",
						Tools.getAppPackageName()));
		boolean permissioncamera = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.hardware.camera",
						Tools.getAppPackageName()));
		permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
				"android.permission.WRITE_EXTERNAL_STORAGE",
				Tools.getAppPackageName()))
				|| permission;
		if (position != bmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				startActivityForResult(
						new Intent(AddCommitOrder.this, PicSelActivity.class),
						201);
			} else {
				Toast.makeText(getApplicationContext(), "sdcard已拔出，不能选择照片",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(AddCommitOrder.this, PicSelActivity.class);
			startActivityForResult(intent, 201);
		}
	}

	/**
	 * Reads bmpList directly with no copy of its own, so it must be rebuilt or notified after the
	 * list changes.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			// Same count rule as gridviewInit; the two must agree, since the count is also passed
			// to setNumColumns.
			return (bmpList.size() < 6) ? bmpList.size() + 1 : bmpList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		private int selectedPosition = -1;// 选中的位置

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Captured as final so the delete listener removes the index this view was bound to.
			final int sign = position;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(
						R.layout.photo_select_item_published_grida, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell at index bmpList.size() is the add cell, shown without a delete button.
			if (position == bmpList.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				holder.bt.setVisibility(View.GONE);
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmpList.get(position));
				holder.bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the same index from the static list, bmpList (recycling first)
						// and drrList, then rebuilds the grid so positions match again.
						PhotoActivity.bitmap.remove(sign);
						bmpList.get(sign).recycle();
						bmpList.remove(sign);
						drrList.remove(sign);
						gridviewInit();
					}
				});
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}
	}

	/**
	 * Recycles every bitmap in both lists before clearing them; PhotoActivity.bitmap is static, so
	 * clearing it keeps pictures from carrying into the next opening.
	 */
	@Override
	protected void onDestroy() {
		int i;
		for (i = 0; i < bmpList.size(); i++) {
			bmpList.get(i).recycle();
		}
		for (i = 0; i < PhotoActivity.bitmap.size(); i++) {
			PhotoActivity.bitmap.get(i).recycle();
		}
		PhotoActivity.bitmap.clear();
		bmpList.clear();
		drrList.clear();
		super.onDestroy();
	}
}
