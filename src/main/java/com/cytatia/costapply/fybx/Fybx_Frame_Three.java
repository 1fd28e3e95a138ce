/*
 * Builds an expense reimbursement form: rows of Fybx_Item views stacked in root, running totals of
 * item count and amount, a note, and attached photos shown as a one-row horizontal grid. Saving
 * gathers every row into JSON through getAllInfo, asks for confirmation, and posts it with action
 * addReim. A numeric reply is taken as the new record id, and each stored photo path is then
 * uploaded in its own request against that id. bmpList, drrList and PhotoActivity.bitmap are kept
 * index-aligned by photo selection and deletion, and gridviewInit rebuilds the grid after every
 * change. Confirming the success dialog moves the host to another page and resets the form to one
 * empty row.
 */
package com.cytatia.costapply.fybx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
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

import com.cytatia.costapply.fybx.add.Fybx_Item;
import com.cytatia.photo.select.PhotoActivity;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.utils.Bimp;
import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fybx_Frame_Three extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// array structure for image
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * File paths of the reduced copies saved under FileUtils.SDPATH; these paths are what get
	 * uploaded once the form is saved.
	 */
	public List<String> drrList = new ArrayList<String>();
	private GridAdapter adapter;
	@ViewInject(R.id.applyer)
	private TextView applyer;
	@ViewInject(R.id.totalnum)
	private TextView totalnum;
	@ViewInject(R.id.applymoney)
	private TextView applymoney;
	@ViewInject(R.id.root)
	private LinearLayout root;
	@ViewInject(R.id.btn_add)
	private Button btn_add;
	@ViewInject(R.id.btn_save)
	private Button btn_save;
	@ViewInject(R.id.selectimg_horizontalScrollView)
	private HorizontalScrollView selectimg_horizontalScrollView;
	@ViewInject(R.id.noScrollgridview)
	private GridView gridview;
	@ViewInject(R.id.note)
	private MaterialEditText note;
	/**
	 * Host activity, set either by onAttach or by the one-argument constructor; used as the
	 * Context for dialogs, preferences and network calls, and for setCurrentItem after success.
	 */
	private Fybx_Frame_Main context;
	/**
	 * Pixel size of R.dimen.dp read in init; a grid column is 9.4 times this and the photo frame
	 * border is 1.6 times this.
	 */
	private float dp;
	private String photo_name = "";
	/**
	 * Sums of every row's singelnum_i and applyMon_d; rebuilt by the row listeners and lowered
	 * when a row is deleted.
	 */
	private int totalnum_i;
	private double applymoney_d;
	private String applyer_name;
	private String applyer_id;
	private MaterialDialog mMaterialDialog;

	public Fybx_Frame_Three() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a Fybx_Frame_Main host sets context here; any other host leaves it unchanged.
		if (activity instanceof Fybx_Frame_Main) {
			context = (Fybx_Frame_Main) activity;
		}
	}

	public Fybx_Frame_Three(Fybx_Frame_Main context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fysq_add_fragment_three,
				container, false);
		// Fills the @ViewInject fields from the inflated view, so it must come before init, which
		// reads them.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	private void init(View view) {
		dp = getResources().getDimension(R.dimen.dp);

		gridview.setSelector(new ColorDrawable(0)); // 设置GridView的选择器为透明.
		gridviewInit();
		btn_add.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		// The form starts with one empty row.
		addItem();

		// Applicant name and id come from the login preferences and default to empty; the id is
		// sent as applyerid.
		SharedPreferences sp = context.getSharedPreferences("com.lianxiang.login", 0);
		applyer_name = sp.getString("username", "");
		applyer_id = sp.getString("id", "");
		applyer.setText(applyer_name);
	}

	/**
	 * Lays the grid out as a single row with one column per tile: the photo count plus an add tile
	 * while fewer than six photos are held. For example, 3 photos give 4 columns and a width of 4
	 * * (int)(9.4 * dp) pixels. A new adapter is built on every call.
	 */
	public void gridviewInit() {
		adapter = new GridAdapter(context);
		adapter.setSelectedPosition(0);
		int size;
		if (bmpList.size() < 6) {
			size = bmpList.size() + 1;
		} else {
			size = bmpList.size();
		}

		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		final int width = size * ((int) (9.4F * dp));
		params.width = width;
		gridview.setLayoutParams(params);
		gridview.setColumnWidth(((int) (9.4F * dp)));
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// One-shot listener that scrolls to the right end so the newest tile is visible, then
		// removes itself; returning false cancels that draw pass, so the next frame is drawn
		// already scrolled.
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

	private void addItem() {
		// Each row's title click opens the delete confirmation for that row.
		final Fybx_Item item = new Fybx_Item(context);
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
				if (isChenge) {
					Fybx_Item tepm_item;
					// The total is summed again over all rows instead of adjusted, so repeated
					// edits of one row don't pile up. For example, rows with 2 and 3 give 5. The
					// cast requires root to hold only Fybx_Item views.
					totalnum_i = 0;
					for (int i = 0; i < root.getChildCount(); i++) {
						tepm_item = (Fybx_Item) root.getChildAt(i);
						totalnum_i += tepm_item.singelnum_i;
					}
					totalnum.setText(totalnum_i + "");
				}
			}
		});
		item.setApplyMonChengeListener(new Fybx_Item.applyMonChengeListener() {
			@Override
			public void isChenge(boolean isChenge) {
				if (isChenge) {
					Fybx_Item tepm_item;
					// Same full re-sum for the amount; rows of 10.5 and 4 show 14.5.
					applymoney_d = 0;
					for (int i = 0; i < root.getChildCount(); i++) {
						tepm_item = (Fybx_Item) root.getChildAt(i);
						applymoney_d += tepm_item.applyMon_d;
					}
					applymoney.setText(applymoney_d + "");
				}
			}
		});
	}

	// 上传图片,每次一张
	public void uploadPhotoInfo(String fileUrl, int id, List<String> list,
			String p_name) {
		// Each call shows its own progress dialog, which is dismissed on reply, on failure, or
		// when the file is missing.
		final ProgressDialog pb = ProgressDialog.show(getActivity(), null,
				"正在努力上传中...");

		context.getSharedPreferences("com.lianxiang.locinfo", 0);

		String path = fileUrl;
		File file = new File(path);
		// Only an existing, non-empty file is sent, as multipart field file together with the
		// record id in costid and the display name in srcname.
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

			BaseNet baseNet = new BaseNet(context);
			baseNet.post(Config.getrootpath() + "costapply", params,
					new BaseNet.ResultListener() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseBody) {
							pb.dismiss();
							String result = responseBody;
							result = result.substring(1, result.length() - 1);
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFail(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							pb.dismiss();
							Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} else {
			pb.dismiss();
			Toast.makeText(context, "文件可能不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when there are no rows, when any row's getAllInfo returns null, or on a
	 * JSONException; otherwise it returns the object text passed through Tools.formatString.
	 * refundids and refundmoney are always sent as empty and 0.
	 */
	public String getAllInfo() {
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("table", "fybx");
			jsonObject.put("applyer", applyer.getText().toString());
			jsonObject.put("applyerid", applyer_id);
			jsonObject.put("refundids", "");
			jsonObject.put("refundmoney", 0);
			jsonObject.put("totalnum", totalnum.getText().toString());
			jsonObject.put("applymoney", applymoney.getText().toString());
			jsonObject.put("note", note.getText().toString());
			if (root == null || root.getChildCount() <= 0) {
				infoDialog("单据不可为空", false);
				return result;
			} else {
				Fybx_Item item;
				ArrayList<String> itemList = new ArrayList<String>();
				for (int i = 0; i < root.getChildCount(); i++) {
					item = (Fybx_Item) root.getChildAt(i);
					// The row's getAllInfo is called twice, once to test for null and once to
					// collect its value.
					if (item.getAllInfo() == null) {
						return result;
					}
					itemList.add(item.getAllInfo());
				}
				// The rows' strings are joined by ArrayList.toString, so fybxmxList holds one
				// bracketed, comma-separated string value rather than a nested JSON array.
				jsonObject.put("fybxmxList", itemList.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}
		result = Tools.formatString(jsonObject.toString());
		return result;
	}

	// 上传信息
	public void uploadInfo(String data) {
		// Posts the form data. A reply of "false" means rejection; any other reply is parsed as
		// the integer id that the photo uploads attach to.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

		RequestParams params = new RequestParams();
		params.put("action", "addReim");
		params.put("table", "fybx");
		params.put("data", data);
		params.put("SP", "true");

		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "costapply", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String result = Tools
								.formatString(new String(responseBody));
						if (!"false".equals(result)) {
							int id = Integer.parseInt(result);
							DateFormat format = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							Date date = new Date(System.currentTimeMillis());
							// Every photo in the loop gets the same srcname: the reply time
							// formatted as yyyyMMddHHmmss plus .jpg. The uploads are started
							// without waiting for them, so the success dialog can appear before
							// they finish.
							String filename = format.format(date).toString();
							for (int i = 0; i < drrList.size(); i++) {
								photo_name = filename + ".jpg";
								uploadPhotoInfo(drrList.get(i), id, drrList,
										photo_name);
							}
							infoDialog("添加成功.", true);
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
	 * Confirmation step before saving; only the positive button posts reportInfo.
	 */
	private void addDialog(final String reportInfo) {
		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(context)
				.setTitle("提示")
				.setMessage("确定添加报销？")
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						uploadInfo(reportInfo);
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * When isCloseWindow is true, pressing OK switches the host page through setCurrentItem and
	 * resets the form; otherwise it only closes the message.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(context).setTitle("提示")
				.setMessage(info).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						if (isCloseWindow) {
							context.setCurrentItem();
							iniputSuccess();
						}
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * Clears the totals, the note, both photo lists and the rows, then adds one fresh row. The
	 * applicant name and PhotoActivity.bitmap are left as they are.
	 */
	protected void iniputSuccess() {
		totalnum.setText("");
		applymoney.setText("");
		note.setText("");
		bmpList.clear();
		drrList.clear();
		adapter.notifyDataSetChanged();
		root.removeAllViews();
		addItem();
	}

	/**
	 * item is the row's title view; four getParent steps are taken to reach its Fybx_Item, so this
	 * depends on the row layout's nesting depth.
	 */
	public void infoDialog(final View item) {
		mMaterialDialog = new MaterialDialog(context).setTitle("提示")
				.setMessage("确定删除此条?")
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						Fybx_Item temp2 = (Fybx_Item) item.getParent()
								.getParent().getParent().getParent();
						root.removeView(temp2);
						// The deleted row's values are subtracted from the running totals rather
						// than re-summed.
						totalnum_i -= temp2.singelnum_i;
						applymoney_d -= temp2.applyMon_d;
						totalnum.setText(totalnum_i + "");
						applymoney.setText(applymoney_d + "");
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	// 选择图片 返回处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 202 for request 201 means the picker returned a list of paths. Each path is
		// reduced by Bimp.revitionImageSize and saved under a name taken from the current
		// milliseconds. The saved path is then recorded, and a 480x480 framed thumbnail is added.
		// The grid is rebuilt after each image.
		if (resultCode == 202) {
			switch (requestCode) {
			case 201:
				if (data == null) {
					break;
				}
				ArrayList<String> tmpArrayList = (ArrayList<String>) data
						.getSerializableExtra("RESULT_PICS_ARRAY");
				for (int i = 0; i < tmpArrayList.size(); i++) {
					try {
						String adress = "" + System.currentTimeMillis();
						String path = FileUtils.SDPATH + adress + ".JPEG";// 文件路径
						Bitmap tempBitmap = Bimp.revitionImageSize(tmpArrayList
								.get(i)); // 缩小
						FileUtils.saveBitmap(tempBitmap, adress);
						drrList.add(path);

						// The unframed reduced bitmap goes to PhotoActivity.bitmap at the same
						// index as the thumbnail, matching the ID extra passed when a tile is
						// opened.
						PhotoActivity.bitmap.add(tempBitmap);
						tempBitmap = Bimp.createFramedPhoto(480, 480,
								tempBitmap, (int) (1.6f * dp));
						bmpList.add(tempBitmap);
						gridviewInit();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The soft keyboard is hidden first, so it does not stay over the picker or the viewer.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// A position equal to the photo count is the add tile. It opens the picker only while
		// external storage is mounted.
		if (arg2 == bmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				startActivityForResult(new Intent(context,
						PicSelActivity.class), 201);// 选择图册
			} else {
				Toast.makeText(context, "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Intent intent = new Intent(context, PhotoActivity.class);
			// Any other tile opens the viewer at that photo's index.
			intent.putExtra("ID", arg2);
			startActivity(intent);
		}
	}

	// 数据回收
	@Override
	public void onDestroyView() {
		// Both thumbnail sets are recycled, and the static PhotoActivity.bitmap list is cleared so
		// it does not carry into the next form.
		for (int i = 0; i < bmpList.size(); i++) { // 照片
			bmpList.get(i).recycle();
		}
		for (int i = 0; i < PhotoActivity.bitmap.size(); i++) { // 照片
			PhotoActivity.bitmap.get(i).recycle();
		}
		PhotoActivity.bitmap.clear();
		bmpList.clear();
		drrList.clear();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			addItem();
			break;
		case R.id.btn_save:
			// getAllInfo runs twice; the second result is the one that gets posted.
			if (getAllInfo() != null) {
				addDialog(getAllInfo());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Supplies the photo tiles from bmpList plus the trailing add tile; selectedPosition and shape
	 * are only stored and read back.
	 */
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;
		private LayoutInflater listContainer; // 视图容器

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context mcontext) {
			listContainer = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {
			// Must match the column count computed in gridviewInit, or tiles and columns fall out
			// of step.
			if (bmpList.size() < 6) {
				return bmpList.size() + 1;
			} else {
				return bmpList.size();
			}
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final int sign = position;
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
			// The tile after the last photo shows the add icon and hides its delete button.
			if (position == bmpList.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				holder.bt.setVisibility(View.GONE);
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmpList.get(position));
				// Deleting removes index sign from all three aligned lists and recycles its
				// thumbnail. gridviewInit then rebuilds, so later photos shift down one index.
				holder.bt.setOnClickListener(new View.OnClickListener() {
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
	}
}
