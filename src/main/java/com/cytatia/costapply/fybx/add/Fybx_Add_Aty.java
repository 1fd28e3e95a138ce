/*
 * Builds and submits a reimbursement form whose rows are Fybx_Item views stacked in the root
 * layout, with a side strip of chosen photos in a horizontally scrolling grid. Each row reports
 * changes to its count and money fields, and the activity re-sums every row into the two total
 * fields. Saving goes getAllInfo, then the confirmation in addDialog, then uploadInfo, which posts
 * the form and gets back a record id. Each stored photo path is then uploaded against that id, and
 * the pendingUploads counter delays the closing success dialog. bmpList, drrList and the static
 * PhotoActivity.bitmap list are kept index-aligned, so every add or remove touches all three.
 */
package com.cytatia.costapply.fybx.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.photo.select.PhotoActivity;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.utils.Bimp;
import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.views.PaperButton;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the photo grid's click listener, so one handler covers both the add cell and the
 * existing thumbnails.
 */
public class Fybx_Add_Aty extends Activity implements AdapterView.OnItemClickListener {
	private GridView gridview;
	private GridAdapter adapter;
	private PaperButton btn_add;
	/**
	 * bmpList holds the framed thumbnails the grid shows, and drrList holds the saved file path at
	 * the same index; upload reads only drrList.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	public List<String> drrList = new ArrayList<String>();
	/**
	 * Base size unit read from R.dimen.dp; grid cells are 9.4 of these wide and photo frames 1.6
	 * of them thick.
	 */
	private float dp;
	private TextView applyer, totalnum, applymoney;
	private MaterialEditText note;
	private String applyer_name, applyer_id;
	private LinearLayout root;
	/**
	 * Running totals that each row change rebuilds from scratch and that row deletion adjusts by
	 * subtraction.
	 */
	private int totalnum_i;
	private double applymoney_d;
	private HorizontalScrollView selectimg_horizontalScrollView;
	private MaterialDialog mMaterialDialog;
	private String photo_name = "";
	/**
	 * Counts outstanding photo uploads plus one; it reaches zero only after the loop in uploadInfo
	 * and every upload callback have each decremented it.
	 */
	private int pendingUploads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fybx_add_aty_main);
		init();
	}

	private void init() {
		applyer = (TextView) findViewById(R.id.applyer);
		totalnum = (TextView) findViewById(R.id.totalnum);
		applymoney = (TextView) findViewById(R.id.applymoney);
		note = (MaterialEditText) findViewById(R.id.note);
		selectimg_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
		
		root = (LinearLayout) findViewById(R.id.root);
		dp = getResources().getDimension(R.dimen.dp);
		gridview = (GridView) findViewById(R.id.noScrollgridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridviewInit();

		btn_add = (PaperButton) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addItem();
			}
		});
		// The form opens with one empty row already present.
		addItem();
		// The applicant name and id come from the login preferences and default to empty strings
		// when absent.
		SharedPreferences sp = this.getSharedPreferences("com.lianxiang.login",
				Context.MODE_PRIVATE);
		applyer_name = sp.getString("username", "");
		applyer_id = sp.getString("id", "");
		applyer.setText(applyer_name);
		
		//保存
		findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null result means validation failed and a dialog has already been shown; on
				// success the JSON is built a second time for the dialog.
				if(getAllInfo()!=null){
					addDialog(getAllInfo());
				}
			}
		});
	}

	/**
	 * Rebuilds the adapter and resizes the grid whenever the photo count changes. While there are
	 * fewer than 6 photos one extra cell is kept for the add button. For example, 2 photos give 3
	 * columns and a width of 3 × 9.4dp, while 6 photos give exactly 6 columns.
	 */
	public void gridviewInit() {
		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);
		int size = bmpList.size() < 6 ? bmpList.size() + 1 : bmpList.size();

		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		final int width = size * (int) (9.4f * dp);
		params.width = width;
		gridview.setLayoutParams(params);
		gridview.setColumnWidth((int) (9.4f * dp));
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// The listener removes itself after one scroll, so later redraws don't keep snapping the
		// strip back; returning false skips that one frame.
		selectimg_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { // 让滚动条滚动到最右边
			
			@Override
			public boolean onPreDraw() {
				selectimg_horizontalScrollView.scrollTo(width, 0);
				selectimg_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		}); 
	}

	/**
	 * Appends a row and wires its title to the delete dialog. Its two change listeners re-sum all
	 * rows, which needs every child of root to be a Fybx_Item, or the casts fail.
	 */
	private void addItem() {
			final Fybx_Item item=new Fybx_Item(this);
			root.addView(item);
			item.getTitle().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					infoDialog(v);
				}
			});
			item.setSingelnumChengeListener(new Fybx_Item.singelnumChengeListener() {
				
				@Override
				public void isChenge(boolean isChenge) {
					// For example, rows with counts 2 and 3 give a total of 5, however many times
					// either changes.
					if(isChenge==true){
						totalnum_i=0;
						for(int i=0;i<root.getChildCount();i++){
							Fybx_Item tepm_item=(Fybx_Item)root.getChildAt(i);
							totalnum_i+=tepm_item.singelnum_i;
						}
						totalnum.setText(totalnum_i+"");
					}
				}
			});
			item.setApplyMonChengeListener(new Fybx_Item.applyMonChengeListener() {
				
				@Override
				public void isChenge(boolean isChenge) {
					if(isChenge==true){
						applymoney_d=0;
						for(int i=0;i<root.getChildCount();i++){
							Fybx_Item tepm_item=(Fybx_Item)root.getChildAt(i);
							applymoney_d+=tepm_item.applyMon_d;
						}
						applymoney.setText(applymoney_d+"");
					}
				}
			});
	}

	/**
	 * Only the return button is handled, and it closes the activity without saving.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts one photo file as a multipart upload tied to record id. Each of the three outcomes
	 * (sent, failed, missing or empty file) dismisses its own progress dialog and calls
	 * onPhotoUploadDone once, which keeps the countdown accurate.
	 */
	public void uploadPhotoInfo(String fileUrl, int id, final List<String> list,
			String p_name) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力上传中...");
		SharedPreferences sp = this.getSharedPreferences("com.lianxiang.locinfo",
				Context.MODE_PRIVATE);
		File file = new File(fileUrl);
		if (file.exists() && file.length() > 0) {
			RequestParams params = new RequestParams();
			try {
				params.put("action", "uploadImage");
				params.put("mobile", "true");
				params.put("file", file);
				params.put("costid", String.valueOf(id));
				params.put("srcname", p_name);
			} catch (Exception e) {
				pb.dismiss();
				e.printStackTrace();
			}
			BaseNet mBaseNet = new BaseNet(this);
			mBaseNet.post(Config.getrootpath() + "costapply", params,
					new BaseNet.ResultListener() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseBody) {
							pb.dismiss();
							onPhotoUploadDone();
							String s = responseBody;
							s = s.substring(1, s.length() - 1);
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFail(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							pb.dismiss();
							Toast.makeText(Fybx_Add_Aty.this, "上传失败", 0)
									.show();
							onPhotoUploadDone();
						}
					});
		} else {
			pb.dismiss();
			Toast.makeText(this, "文件可能不存在", 0).show();
			onPhotoUploadDone();
		}
	}

	/**
	 * The call that brings the count to zero shows a dialog whose confirm button finishes the
	 * activity.
	 */
	private void onPhotoUploadDone() {
		if (--pendingUploads == 0) {
			infoDialog("添加成功.", true);
		}
	}

	/**
	 * Builds the submission JSON. The total fields are copied as displayed text, and refundids and
	 * refundmoney are always empty and 0. It returns null when there are no rows or any row's own
	 * getAllInfo returns null. The row list is stored as the text of ArrayList.toString, which is
	 * bracketed and comma-joined rather than a JSON array.
	 */
	public String getAllInfo() {
		JSONObject root_json = new JSONObject();
		try {
			root_json.put("table", "fybx");
			root_json.put("applyer", applyer.getText().toString());
			root_json.put("applyerid", applyer_id);
			root_json.put("refundids", "");
			root_json.put("refundmoney", 0);
			root_json.put("totalnum", totalnum.getText().toString());
			root_json.put("applymoney", applymoney.getText().toString());
			root_json.put("note", note.getText().toString());
			// The empty check runs after the header fields are filled, so those puts are discarded
			// when it fails.
			if (root == null || root.getChildCount() <= 0) {
				infoDialog("单据不可为空", false);
				return null;
			}
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < root.getChildCount(); i++) {
				Fybx_Item temp_item=(Fybx_Item)root.getChildAt(i);
				// Each row's getAllInfo runs twice, once to validate and once to collect.
				if( temp_item.getAllInfo()==null)return null;
				arrayList.add(temp_item.getAllInfo());
			}
			root_json.put("fybxmxList", arrayList.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return Tools.formatString(root_json.toString());
	}

	/**
	 * Posts the form with action addReim. A formatted reply of "false" means rejection, and any
	 * other reply is parsed with Integer.parseInt as the new record's id before the photo uploads
	 * start.
	 */
	public void uploadInfo(String data) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addReim");
		params.put("table", "fybx");
		params.put("data", data);
		params.put("SP", "true");
		BaseNet mBaseNet = new BaseNet(this);
		mBaseNet.post(Config.getrootpath() + "costapply", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String temp = Tools
								.formatString(new String(responseBody));
						if (!"false".equals(temp)) {
							int id = Integer.parseInt(temp);
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							Date curDate = new Date(System.currentTimeMillis());
							String str = formatter.format(curDate).toString();
							// For example, 2 photos set this to 3: the call after the loop and the
							// two upload callbacks bring it to 0. With no photos, 1 drops to 0
							// after the loop and the dialog appears at once.
							pendingUploads = drrList.size() + 1;
							for (int i = 0; i < drrList.size(); i++) {
								// The timestamp is taken once before the loop, so every photo in
								// one submission is sent with the same srcname.
								photo_name = str + ".jpg";
								uploadPhotoInfo(drrList.get(i), id, drrList, photo_name);
							}
							// The success dialog appears, and can close the activity, only once
							// every photo upload has finished.
							onPhotoUploadDone();
						} else {
							infoDialog("添加失败,请稍后再试.", false);
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});

	}

	/**
	 * The form string is captured when the dialog opens, so edits made while it is showing are not
	 * sent.
	 */
	private void addDialog(final String reportInfo) {
		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(this).setTitle("提示")
				.setMessage("确定添加报销？").setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						uploadInfo(reportInfo);
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * The flag decides whether confirming also finishes the activity; only the final success
	 * message passes true.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						if (isCloseWindow == true) {
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * The clicked title sits four parents below its row, so this lookup depends on Fybx_Item's
	 * layout nesting. The totals are adjusted by subtracting the removed row's values rather than
	 * by re-summing.
	 */
	public void infoDialog(final View item) {
		mMaterialDialog = new MaterialDialog(this).setTitle("提示").setMessage("确定删除此条?")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						Fybx_Item temp=(Fybx_Item) item.getParent().getParent().getParent().getParent();
						root.removeView(temp);
						totalnum_i-=temp.singelnum_i;
						applymoney_d-=temp.applyMon_d;
						totalnum.setText(totalnum_i+"");
						applymoney.setText(applymoney_d+"");
						
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * Its count must match the column count chosen in gridviewInit, so both use the same below-6
	 * rule.
	 */
	public class GridAdapter extends BaseAdapter {
		
		private int selectedPosition = -1;
		private boolean shape;
		private LayoutInflater listContainer;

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
			return (bmpList.size() < 6 ? bmpList.size() + 1 : bmpList.size());
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The position is copied into a final local so the delete handler below can use it.
			final int sign=position;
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

			// The cell just past the last photo is the add button, with no delete button.
			if (position == bmpList.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				holder.bt.setVisibility(View.GONE);
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmpList.get(position));
				// Deletion removes the same index from the static bitmap list, the thumbnails
				// (recycling the bitmap first) and the paths. The grid is then rebuilt, because
				// its column count changes.
				holder.bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 202 && requestCode == 201
				&& data != null) {
			ArrayList<String> tmpArrayList = (ArrayList<String>) data
					.getSerializableExtra("RESULT_PICS_ARRAY");
			for (int i = 0; i < tmpArrayList.size(); i++) {
				try {
					String adress = String.valueOf(System.currentTimeMillis());
					String path = FileUtils.SDPATH + adress + ".JPEG";
					Bitmap tempBitmap = Bimp
							.revitionImageSize(tmpArrayList.get(i));
					FileUtils.saveBitmap(tempBitmap, adress);
					drrList.add(path);
					PhotoActivity.bitmap.add(tempBitmap);
					tempBitmap = Bimp.createFramedPhoto(480, 480, tempBitmap,(int) (1.6f*dp));
					bmpList.add(tempBitmap);
					gridviewInit();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (position == bmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				Intent intentPicSel = new Intent(this, PicSelActivity.class);
				startActivityForResult(intentPicSel, 201);
			} else {
				Toast.makeText(this.getApplicationContext(), "sdcard已拔出，不能选择照片",
						0).show();
			}
		} else {
			Intent intentPhoto = new Intent(this, PhotoActivity.class);
			intentPhoto.putExtra("ID", position);
			startActivity(intentPhoto);
		}
	}

	@Override
	protected void onDestroy() {
		// Recycles every bitmap and clears the static list, so a later form starts with no photos
		// left over from this one.
		for (int i = 0; i < bmpList.size(); i++) {
			bmpList.get(i).recycle();
		}
		for (int i = 0; i < PhotoActivity.bitmap.size(); i++) {
			PhotoActivity.bitmap.get(i).recycle();
		}
		PhotoActivity.bitmap.clear();
		bmpList.clear();
		drrList.clear();
		super.onDestroy();
	}
}
