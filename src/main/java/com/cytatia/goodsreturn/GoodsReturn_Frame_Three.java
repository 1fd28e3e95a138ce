/*
 * A fragment form for entering a goods-return order: the user picks a customer through
 * Cust_Dialog, which loads that customer's salespeople, adds GoodsReturn_Item_Goods rows into
 * goodsRoot, attaches photos through a grid and writes a return reason. On commit, onClick runs
 * the checks, getAllInfo builds a JSON string that sums each row's goodsmoney, addDialog asks for
 * confirmation and addInfo posts the order. When the server reports success, uploadPhotos posts
 * each saved photo file against the id it returned. bmpList, drrList and the static
 * PhotoActivity.bitmap are appended to together and removed by the same index, and edits to them
 * while the form is shown are followed by gridviewInit to rebuild the grid.
 */
package com.cytatia.goodsreturn;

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
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.goodsreturn.add.GoodsReturn_Item_Goods;
import com.cytatia.goodsreturn.add.GoodsReturn_Item_Goods_Model;
import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Cust_Dialog.onItemSelectListener;
import com.cytatia.photo.select.PhotoActivity;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.utils.Bimp;
import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class GoodsReturn_Frame_Three extends Fragment implements OnClickListener, OnItemClickListener {

	@ViewInject(R.id.tv_item_custname)
	private TextView_Of_Form custname;
	@ViewInject(R.id.tv_item_saler)
	private TextView_Of_Form saler;
	@ViewInject(R.id.btn_add)
	private TextView btn_add;
	@ViewInject(R.id.btn_commit)
	private TextView btn_commit;
	@ViewInject(R.id.root)
	private LinearLayout goodsRoot;
	@ViewInject(R.id.tv_item_note)
	private EditText_Of_Form note;
	/**
	 * Host activity, set by onAttach when the activity is a GoodsReturn_Frame_Main or by the
	 * second constructor; used for dialogs, network calls, row creation and setCurrentItem.
	 */
	private GoodsReturn_Frame_Main context;
	/**
	 * Passed through getSpinnerData and typeDialog to choose which field a loaded or picked entry
	 * fills; it is the only value either switch handles.
	 */
	public static final int TYPE_SALER = 1;

	private MaterialDialog alert;
	private ListView listView;
	private SimpleAdapter typeAdapter;

	/**
	 * Maps with "id" and "name" keys; typeDialog binds "name" to the list rows, and a customer
	 * pick replaces this with an empty list before the fetch refills it.
	 */
	ArrayList<HashMap<String, String>> saler_data;
	private String cust_id;
	private String cust_name;

	private String saler_id;
	private String saler_name;

	@ViewInject(R.id.noScrollgridview)
	private GridView gridview;
	/**
	 * 选择图片view
	 */
	@ViewInject(R.id.selectimg_horizontalScrollView)
	private HorizontalScrollView selectimg_horizontalScrollView;

	/**
	 * Index i in bmpList, drrList and PhotoActivity.bitmap refers to the same photo, which is why
	 * the delete button removes the same index from all three.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>(); // 用于显示的图片集合
	public List<String> drrList = new ArrayList<String>(); // 保存后的图片路径，用来上传

	private GridAdapter adapter;

	/**
	 * Pixel size of R.dimen.dp, used as the unit for the grid cell width (9.4 units) and the photo
	 * frame border (1.6 units).
	 */
	private float dp;

	/**
	 * Counts upload responses that reached onSuccess; its 1-based value is shown in the upload
	 * toasts.
	 */
	private int flag = 0;
	private String phonename;

	/**
	 * Source of the "locinfo" string sent as the place of each uploaded photo.
	 */
	private android.content.SharedPreferences latlngsp;

	public GoodsReturn_Frame_Three() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// For any other host, context keeps whatever the constructor set.
		if (activity instanceof GoodsReturn_Frame_Main) {
			context = (GoodsReturn_Frame_Main) activity;
		}
	}

	public GoodsReturn_Frame_Three(GoodsReturn_Frame_Main context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// ViewUtils.inject must run before init, because init reads the @ViewInject fields, which
		// would otherwise still be null.
		View view = inflater.inflate(R.layout.good_return_common_add, container, false);
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	private void init(View view) {
		dp = getResources().getDimension(R.dimen.dp);
		saler_data = new ArrayList<HashMap<String, String>>();
		latlngsp = context.getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);

		btn_commit.setOnClickListener(this);
		custname.setOnClickListener(this);
		saler.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		note.setHelperText("不可为空");
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridviewInit();
		// The first row is created with an empty customer id because no customer is chosen yet;
		// rows added later through btn_add receive cust_id.
		GoodsReturn_Item_Goods temp_Gods = new GoodsReturn_Item_Goods(context, "");
		temp_Gods.getTitle().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog(v);
			}
		});
		inputSuccess();
		goodsRoot.addView(temp_Gods);
	}

	// 输入框重置
	private void inputSuccess() {
		custname.setHintText("请选择客户");
		saler.setHintText("请选择业务员");
		note.setHelperText("请填写退货原因");
	}

	// 当选择完图片后调用
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 201 is the request code onItemClick uses to start PicSelActivity; 202 is the result code
		// expected from it, and any other result is ignored.
		if (resultCode == 202 && requestCode == 201 && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<String> tmpArrayList = (ArrayList<String>) data.getSerializableExtra("RESULT_PICS_ARRAY");
			for (int i = 0; i < tmpArrayList.size(); i++) {
				try {
					// The current time in milliseconds serves as the file name, and drrList
					// records SDPATH plus that name plus ".JPEG", which is the path later read for
					// upload.
					String adress = System.currentTimeMillis() + "";
					// 每个文件的地址，也是名字
					String path = FileUtils.SDPATH + adress + ".JPEG";
					Bitmap tempBitmap = Bimp.revitionImageSize(tmpArrayList.get(i));
					FileUtils.saveBitmap(tempBitmap, adress);
					drrList.add(path);
					// The unframed bitmap goes to the preview list, while a copy framed with 480,
					// 480 and a border of 1.6 dp units goes to bmpList for the grid.
					PhotoActivity.bitmap.add(tempBitmap); // 给Photoactivity 图片集合赋值
					// 比例的问题
					tempBitmap = Bimp.createFramedPhoto(480, 480, tempBitmap, (int) (1.6f * dp));
					bmpList.add(tempBitmap);
					// 执行重置
					gridviewInit();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			System.out.println("图片太大" + drrList.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_item_saler:
			typeDialog(saler_data, TYPE_SALER);
			break;
		case R.id.btn_add:
			// Rows need a customer id, so adding a row is refused until a customer has been
			// picked.
			if (cust_id != null) {
				GoodsReturn_Item_Goods item_Goods = new GoodsReturn_Item_Goods(context, cust_id);
				goodsRoot.addView(item_Goods);
				item_Goods.getTitle().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						infoDialog(v);
					}
				});
				setGoodsNum();
			} else {
				Toast.makeText(context, "请先选择客户", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_commit:
			// Checks run in order (customer text, then salesperson id and name, then at least one
			// row, then getAllInfo), and the first one that fails shows its message and stops the
			// commit.
			if (TextUtils.isEmpty(custname.getText())) {
				infoDialog("客户为空,请先选择后保存.", false);
			} else {
				if (TextUtils.isEmpty(saler_id) || TextUtils.isEmpty(saler_name)) {
					infoDialog("业务员为空,请选择客户后选择业务员.", false);
				} else {
					if (goodsRoot.getChildCount() == 0) {
						infoDialog("产品为空,请先添加后保存.", false);
					} else {
						String goodsInfo = getAllInfo();
						if (goodsInfo == null) {
							infoDialog("您还有未填的信息.请检查后保存.", false);
						} else {
							addDialog(goodsInfo);
						}
					}
				}
			}
			break;
		case R.id.tv_item_custname:
			// Salespeople depend on the customer, so picking a customer clears the current
			// salesperson and list before fetching the new ones.
			new Cust_Dialog(context, new onItemSelectListener() {

				@Override
				public void onSuccess(String cust_id, String cust_name) {
					GoodsReturn_Frame_Three.this.cust_id = cust_id;
					GoodsReturn_Frame_Three.this.cust_name = cust_name;
					GoodsReturn_Frame_Three.this.custname.setText(cust_name);
					saler_data = new ArrayList<HashMap<String, String>>();
					saler_id = null;
					saler_name = null;
					saler.setText("");
					RequestParams params_saler = new RequestParams();
					params_saler.put("action", "getPrincipalByCust");
					// The filter is built by concatenation; for example, cust_id C01 gives
					// {"custidEQ":"C01"}.
					params_saler.put("params", "{\"custidEQ\":\"" + cust_id + "\"}");
					getSpinnerData("account", params_saler, TYPE_SALER);
				}

				@Override
				public void onFail(String result) {
				}
			});
			break;
		default:
			break;
		}
	}

	// 根据typeData条目加载dialog样式
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type) {
		// Each call builds a new ListView and dialog and replaces alert; the adapter is built on
		// typeData itself, so a list position indexes straight into typeData.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData, R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		// The generic title set here is replaced below for TYPE_SALER.
		alert = new MaterialDialog(context).setTitle("类型").setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_SALER:
			alert.setTitle("业务员");
			break;
		default:
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_SALER:
					saler_id = typeData.get(position).get("id");
					saler_name = typeData.get(position).get("name");
					saler.setText(saler_name);
					break;
				default:
					break;
				}
			}
		});
		alert.show();
	}

	// 根据客户ID获取业务员
	public void getSpinnerData(String servlet, RequestParams params, final int flag) {
		// The progress dialog is dismissed in both the success and the failure callback.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + servlet, params, new ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				try {
					// The body must be a JSON array of objects that each have "id" and "name"; a
					// missing key throws and shows the snackbar, leaving saler_data unchanged.
					JSONArray infos = new JSONArray(body);
					// An empty array changes nothing, so saler_data stays the empty list set when
					// the customer was picked.
					if (infos.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < infos.length(); i++) {
							JSONObject obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", obj.getString("id"));
							data.put("name", obj.getString("name"));
							sp_data.add(data);
						}
						switch (flag) {
						case TYPE_SALER:
							saler_data = sp_data;
							// The first salesperson returned is selected by default, so the commit
							// check on saler_id passes without opening the picker; an empty array
							// leaves no salesperson selected.
							saler_id = saler_data.get(0).get("id");
							saler_name = saler_data.get(0).get("name");
							saler.setText(saler_name);
							break;
						default:
							break;
						}
					}
				} catch (JSONException e) {
					new SnackBar(getActivity(), "解析错误.请稍后再试", "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
			}
		});
	}

	// 获取所有的数据
	public String getAllInfo() {
		// The note is checked before any row, and an empty note marks the field with an error and
		// returns null.
		if (TextUtils.isEmpty(note.getText())) {
			note.setError("不可为空");
			return null;
		} else {
			JSONObject obj = new JSONObject();
			ArrayList<String> arrayList = new ArrayList<String>();
			try {
				double salesmoney = 0;
				// Every child of goodsRoot is cast to GoodsReturn_Item_Goods, so only those rows
				// may be added to it; any row whose getAllInfo returns null makes the whole method
				// return null.
				for (int i = 0; i < goodsRoot.getChildCount(); i++) {
					GoodsReturn_Item_Goods item = (GoodsReturn_Item_Goods) goodsRoot.getChildAt(i);
					GoodsReturn_Item_Goods_Model info = item.getAllInfo();
					if (info == null) {
						return null;
					} else {
						// For example, two rows with goodsmoney 12.5 and 7.5 give a salesmoney of
						// 20.0.
						salesmoney += info.getGoodsmoney();
						arrayList.add(JsonUtil.objectToJson(info));
					}
				}
				obj.put("table", "thxx");
				obj.put("custid", cust_id);
				obj.put("custname", cust_name);
				obj.put("salerid", saler_id);
				obj.put("saler", saler_name);
				obj.put("salesmoney", salesmoney);
				obj.put("returnreason", note.getText().toString());
				// Each row was serialized on its own first, so thmxList holds the serialized list
				// of those row JSON strings as a single string value.
				obj.put("thmxList", JsonUtil.objectToJson(arrayList));
			} catch (JSONException e) {
				return null;
			}
			// A null return from this method tells onClick that something is unfilled; otherwise
			// the formatted JSON text is passed to addDialog.
			return Tools.formatString(obj.toString());
		}
	}

	// 添加信息
	public void addInfo(String Info) {
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addReturnByCust");
		params.put("table", "sto_goods_return");
		params.put("SP", "true");
		// data carries the JSON string built by getAllInfo.
		params.put("data", Info);
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "goodsreturn", params, new ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				try {
					// The response must contain msg, id and status; if any is missing the
					// JSONException is only logged, so no dialog appears after the progress dialog
					// closes.
					JSONObject obj = new JSONObject(body);
					String msg = obj.getString("msg");
					String phoneId = obj.getString("id");
					boolean status = obj.getBoolean("status");
					Log.i("abc", obj + "");
					// Photos are uploaded against the returned id only when status is true; the
					// final else branch can never run because status is a boolean.
					if (status) {
						uploadPhotos(drrList, phoneId);
					}
					if (status) {
						infoDialog("退货信息添加成功.", true);

					} else if (!status) {
						infoDialog("退货信息添加失败,请稍后再试.", false);
					} else {
						infoDialog(msg, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("abc", "--->" + Config.getrootpath() + "goodsreturn");
				pb.dismiss();
				// On a connection failure no photos are uploaded, and passing false keeps the form
				// as it was.
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}

	/**
	 * Starts one upload request per path inside the loop without waiting for earlier ones, each
	 * with its own progress dialog; a path whose file is missing or empty gets a toast and is
	 * skipped.
	 */
	public void uploadPhotos(final List<String> list, String phoneId) {
		Log.i("abc", list + "");

		// The time is read once, so all photos in one call share the timestamp part and only the
		// two-digit index tells them apart; index 3, for example, adds "03", while month, day,
		// hour and minute are not zero-padded.
		Calendar c = Calendar.getInstance();
		Format formatter = new DecimalFormat("00");
		for (int index = 0; index < list.size(); index++) {
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DATE);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			// 多个文件为避免重复，文件名加一个两位数流水号
			phonename = year + "" + month + "" + day + "" + hour + "" + minute + "" + formatter.format(index);
			final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力上传附件..");
			final File file = new File(list.get(index).toString());

			System.out.println("----------->" + file);
			if (file.exists() && file.length() > 0) {
				RequestParams params = new RequestParams();
				try {
					params.put("action", "add");
					params.put("tableName", "sto_goods_return");
					params.put("tableId", phoneId);
					params.put("filenote", "");
					// The stored name is the record id returned by addInfo followed by the
					// timestamp-and-index name.
					params.put("photoename", phoneId + "" + phonename);
					params.put("file", file);
					// An empty place is sent when no location has been stored.
					params.put("place", latlngsp.getString("locinfo", ""));
					params.put("mobile", "true");
				} catch (Exception e) {
					pb.dismiss();
					e.printStackTrace();
				}
				String url = Config.getrootpath() + "Upload?";
				Log.i("abc", params + "");
				Log.i("abc", url + "");
				BaseNet net = new BaseNet(context);
				net.post(url, params, new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(responseBody));
						System.out.println(body + ">>>>>>>>>>>");
						try {
							JSONObject obj = new JSONObject(body);
							boolean status = obj.getBoolean("status");
							if (status) {
								Toast.makeText(context, "图片上传成功" + (flag + 1), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, (flag + 1) + "图片上传失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only responses that reach onSuccess increase the count; the onFail path
						// leaves it unchanged.
						flag++;
						adapter.notifyDataSetChanged();
						if (flag == list.size()) {

						} else {

						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						pb.dismiss();
						Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
						System.out.println("失败");
					}

				});
			} else {
				pb.dismiss();
				Toast.makeText(context, "文件可能不存在", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 确认添加退货单
	private void addDialog(final String info) {
		// Only the confirm button goes on to addInfo, and touches outside are disabled so the
		// dialog has to be answered.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage("确定添加当前退货单？")
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						addInfo(info);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * isCloseWindow is true only for the saved-successfully message; on OK the form is cleared, a
	 * new empty row tied to the cust_id still held is added and numbered, and the host is asked to
	 * change its current item.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							successInput();
							GoodsReturn_Item_Goods item_Goods = new GoodsReturn_Item_Goods(context, cust_id);
							goodsRoot.addView(item_Goods);
							item_Goods.getTitle().setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									infoDialog(v);
								}
							});
							setGoodsNum();
							context.setCurrentItem();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Only the views and photo lists are reset here; the grid is rebuilt so that it shows just the
	 * add tile.
	 */
	protected void successInput() {
		// Emptied, so the hints show again and the next save asks for them.
		custname.setText("");
		saler.setText("");
		note.setText("");
		goodsRoot.removeAllViews();
		// PhotoActivity.bitmap is static and shared with the preview screen, so it is cleared
		// together with the local lists to keep their indexes aligned.
		PhotoActivity.bitmap.clear();
		bmpList.clear();
		drrList.clear();
		gridviewInit();
	}

	// 再次点击删除跳出的dialog
	public void infoDialog(final View item) {
		// Confirms deletion of the row whose title was clicked, then renumbers the remaining rows
		// so they stay consecutive from 1.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage("确定删除此条?")
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						// The row is found by walking four parents up from its title view, so this
						// depends on GoodsReturn_Item_Goods nesting the title exactly four levels
						// deep; changing that layout breaks the cast.
						GoodsReturn_Item_Goods temp2 = (GoodsReturn_Item_Goods) item.getParent().getParent()
								.getParent().getParent();
						goodsRoot.removeView(temp2);
						setGoodsNum();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	// 显示选择图片的gridview
	public void gridviewInit() {
		// A new adapter is built on each call; there is one cell per photo plus an add tile while
		// fewer than 6 photos exist, all in a single row, so 2 photos give 3 columns and a width
		// of 3 × 9.4 dp units.
		adapter = new GridAdapter(context);
		adapter.setSelectedPosition(0);
		final int size = bmpList.size() < 6 ? bmpList.size() + 1 : bmpList.size();
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		final int width = size * ((int) (9.4f * dp));
		// The explicit width lets the surrounding HorizontalScrollView scroll across the row
		// instead of the grid wrapping.
		params.width = width;
		gridview.setLayoutParams(params);
		gridview.setColumnWidth((int) (9.4f * dp));
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// On the next pre-draw the strip scrolls to its end so that the add tile is visible; the
		// listener removes itself so it runs once, and returning false cancels that frame so the
		// scrolled layout is drawn instead.
		selectimg_horizontalScrollView.getViewTreeObserver()
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						selectimg_horizontalScrollView.scrollTo(width, 0);
						selectimg_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * Reads bmpList directly; a position equal to bmpList.size() is the add tile, and every lower
	 * position is a photo with a delete button.
	 */
	public class GridAdapter extends BaseAdapter {

		private int selectedPosition = -1;

		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private LayoutInflater listContainer;

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// This must match the column count computed in gridviewInit, so that each item fills
			// exactly one column of the single row.
			return bmpList.size() < 6 ? bmpList.size() + 1 : bmpList.size();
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

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled cells keep their ViewHolder in the tag, which avoids repeated findViewById
			// calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.photo_select_item_published_grida, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final int sign = position;
			if (position == bmpList.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_addpic_unfocused));
				holder.bt.setVisibility(View.GONE);
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmpList.get(position));
				// The delete button removes index sign from all three lists and recycles that
				// thumbnail before rebuilding, so it must not be shown again.
				holder.bt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PhotoActivity.bitmap.remove(sign); // 移除
						bmpList.get(sign).recycle(); // 回收
						bmpList.remove(sign); // 移除
						drrList.remove(sign); // 移除
						// 重新加载
						gridviewInit();
					}
				});
			}

			return convertView;
		}
	}

	/**
	 * The keyboard is hidden first; tapping the add tile opens the picker with request code 201,
	 * which onActivityResult matches, and only when external storage is mounted, while tapping a
	 * photo opens the preview at that index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 把软键盘隐藏
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// 点击加号 打开选择图片
		if (position == bmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				startActivityForResult(new Intent(context, PicSelActivity.class), 201);
			} else {
				Toast.makeText(context, "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
			}
		} else {
			// 否则预览照片
			Intent intent = new Intent(context, PhotoActivity.class);
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

	// 给一条布局写的序号的方法
	private void setGoodsNum() {
		// Rows are numbered 1 to n in view order, so this runs after every row is added or
		// removed.
		if (goodsRoot.getChildCount() > 0) {
			for (int i = 0; i < goodsRoot.getChildCount(); i++) {
				GoodsReturn_Item_Goods goods = (GoodsReturn_Item_Goods) goodsRoot.getChildAt(i);
				goods.setTitle_num(i + 1);
			}
		}
	}

	/**
	 * 销毁清空垃圾
	 */
	@Override
	public void onDestroy() {
		// Both the grid thumbnails and the shared full-size bitmaps are recycled, and all lists,
		// including the static one, are emptied before the fragment goes away.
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
