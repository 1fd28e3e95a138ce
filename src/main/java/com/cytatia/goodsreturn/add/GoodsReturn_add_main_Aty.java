/*
 * Activity form that creates a goods-return record and uploads its photos. Picking a customer
 * through Cust_Dialog clears the salesman and fetches the customer's salesmen. Goods rows are
 * GoodsReturn_Item_Goods views stacked in goodsRoot. Picked photos are resized, saved and shown in
 * a horizontal grid. Saving checks the form, builds one JSON string, asks for confirmation and
 * posts it. If the server accepts it, each saved photo is uploaded against the returned id, and
 * the screen closes once every upload callback has come back. bmpList, drrList and
 * PhotoActivity.bitmap are parallel lists that must stay index-aligned.
 */
package com.cytatia.goodsreturn.add;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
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

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.photo.select.PhotoActivity;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.utils.Bimp;
import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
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

public class GoodsReturn_add_main_Aty extends BaseActivity implements
		OnItemClickListener {
	private ImageView menu_return;
	private TextView menu_add;
	private TextView_Of_Form custname, saler;
	private EditText_Of_Form note;
	private LinearLayout goodsRoot;
	private GridAdapter adapter;
	private ListView listView;
	private MaterialDialog alert;
	private SimpleAdapter typeAdapter;

	/**
	 * One dp unit read from the dimension resource; grid cell width (dp * 9.4) and photo frame
	 * width (dp * 1.6) are scaled from it.
	 */
	private float dp;
	private GridView gridview;
	/**
	 * Framed thumbnails shown in the grid; index i here matches index i of drrList and
	 * PhotoActivity.bitmap, and GridAdapter reads it directly.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Paths of the resized photo files saved in onActivityResult; uploadPhotos sends exactly these
	 * files.
	 */
	public List<String> drrList = new ArrayList<String>();
	/**
	 * Preferences read only for the "locinfo" string, which each photo upload sends as "place".
	 */
	private SharedPreferences latlngsp;
	private HorizontalScrollView selectimg_horizontalScrollView;

	// 数据
	private String cust_id, cust_name;
	private String saler_id, saler_name;
	/**
	 * Salesman choices for the current customer as id/name maps; replaced with an empty list
	 * whenever the customer changes, so the picker never shows the previous customer's salesmen.
	 */
	ArrayList<HashMap<String, String>> saler_data;
	private TextView btn_add;

	/**
	 * Flag shared by getSpinnerData and typeDialog that routes a fetched or picked id/name pair
	 * into the salesman fields.
	 */
	public final static int TYPE_SALER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsreturn_add_main);
		init();

	}

	/**
	 * Binds views and listeners and seeds goodsRoot with one goods row so the form starts with an
	 * entry. Every row's title click goes to infoDialog(View), which deletes that row.
	 */
	public void init() {
		this.saler_data = new ArrayList<HashMap<String, String>>();
		this.latlngsp = getSharedPreferences("com.lianxiang.locinfo",
				Activity.MODE_PRIVATE);
		this.menu_return = (ImageView) this.findViewById(R.id.menu_return);
		this.menu_return.setOnClickListener(new BtnListener());
		this.menu_add = (TextView) this.findViewById(R.id.menu_add);
		this.menu_add.setOnClickListener(new BtnListener());

		this.custname = (TextView_Of_Form) this.findViewById(R.id.tv_item_custname);
		this.custname.setOnClickListener(new BtnListener());

		this.saler = (TextView_Of_Form) this.findViewById(R.id.tv_item_saler);
		this.saler.setOnClickListener(new BtnListener());

		this.note = (EditText_Of_Form) this.findViewById(R.id.tv_item_note);
		this.note.setHelperText("不可为空");
		this.goodsRoot = (LinearLayout) this.findViewById(R.id.root);
		this.dp = getResources().getDimension(R.dimen.dp);

		this.selectimg_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
		this.gridview = (GridView) this
				.findViewById(R.id.noScrollgridview);
		this.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridviewInit();
		// The first row is built with an empty customer id because no customer is chosen yet; rows
		// added later get the selected cust_id.
		GoodsReturn_Item_Goods temp_Gods = new GoodsReturn_Item_Goods(this, "");
		temp_Gods.getTitle().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				infoDialog(v);

			}
		});
		this.goodsRoot.addView(temp_Gods);
		this.btn_add = (TextView) this.findViewById(R.id.btn_add);
		this.btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows are only added after a customer is picked, so each added row is tied to
				// that customer; setGoodsNum then renumbers all rows from 1.
				if (cust_id != null) {
					GoodsReturn_Item_Goods item = new GoodsReturn_Item_Goods(
							GoodsReturn_add_main_Aty.this, cust_id);
					goodsRoot.addView(item);
					item.getTitle().setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialog(v);

						}
					});
					setGoodsNum();
				} else {
					Toast.makeText(GoodsReturn_add_main_Aty.this, "请先选择客户",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Rebuilds the photo grid after any change to bmpList. It sets a new adapter, sizes the grid
	 * to one fixed-width column per cell, and scrolls the strip to its end.
	 */
	public void gridviewInit() {
		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);

		/** 获得当前图片总数 */
		int size = bmpList.size() < 6 ? bmpList.size() + 1 : bmpList.size();
		// One extra cell is kept for the add-photo button until six photos exist. For example, 3
		// photos give 4 columns, and 6 photos give 6 columns with no add cell.
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		/** 根据图片单个计算长度 */
		int width = size * (int) (dp * 9.4f);
		// The grid is given an explicit total width (cells times dp * 9.4) so it lies in one row
		// inside the HorizontalScrollView instead of wrapping.
		params.width = width;
		gridview.setLayoutParams(params);
		gridview.setColumnWidth((int) (dp * 9.4f));
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		/** 监听HorizontalScrollView状态，显示最后一张，即新增图片按钮 */
		selectimg_horizontalScrollView.getViewTreeObserver()
				.addOnPreDrawListener(new OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Scrolling to the full width brings the last cell, the add button, into
						// view. The listener removes itself so this runs once per rebuild, and
						// returning false skips that one draw pass.
						selectimg_horizontalScrollView.scrollTo(width, 0);
						selectimg_horizontalScrollView.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * Writes 1-based positions into each row's title in child order; must be called after any add
	 * or remove so the numbers stay continuous.
	 */
	private void setGoodsNum() {
		if (this.goodsRoot.getChildCount() > 0) {
			for (int i = 0; i < goodsRoot.getChildCount(); i++) {
				GoodsReturn_Item_Goods goods = (GoodsReturn_Item_Goods) this.goodsRoot
						.getChildAt(i);
				goods.setTitle_num(i + 1);
			}
		}
	}

	/**
	 * Posts to a servlet under the configured root path and expects a JSON array of objects with
	 * "id" and "name". The progress dialog is dismissed on both success and failure.
	 */
	public void getSpinnerData(String servlet, RequestParams params,
			final int flag) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		BaseNet client = new BaseNet(this);
		client.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools
								.formatString(new String(responseBody));
						JSONArray infos;
						try {
							infos = new JSONArray(body);

							// An empty array leaves the salesman fields untouched, and after a
							// customer change those fields are already cleared, so saving is then
							// blocked by the salesman check.
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
								}
								// For salesmen, the whole list is kept for the picker and the
								// first entry is preselected, so a customer with one salesman
								// needs no further choice.
								switch (flag) {
								case TYPE_SALER:
									saler_data = sp_data;
									saler_id = saler_data.get(0).get("id");
									saler_name = saler_data.get(0).get("name");
									saler.setText(saler_name);
									break;

								}

							}
						} catch (JSONException e) {
							// Any missing "id" or "name" key also lands here, and nothing fetched
							// so far is applied.
							new SnackBar(GoodsReturn_add_main_Aty.this, "解析错误.请稍后再试","确定",new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							}).show();
						}

					}

					// On network failure only the dialog closes; saler_data stays as it was, empty
					// after a customer change.
					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
					}
				});
	}

	/**
	 * Shows typeData in a list dialog and writes the tapped entry back into the field chosen by
	 * sp_type. A fresh ListView and dialog are built on every call.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		// Each row shows the map's "name" value; the "id" value is only read back on click by
		// position.
		this.typeAdapter = new SimpleAdapter(this, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(this.typeAdapter);

		this.alert = new MaterialDialog(this).setTitle("类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {

		case TYPE_SALER:
			this.alert.setTitle("业务员");
			break;
		}

		// position indexes typeData directly, which works because the adapter shows that same list
		// in order.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_SALER:
					saler_id = typeData.get(position).get("id");
					saler_name = typeData.get(position).get("name");
					saler.setText(saler_name);
					break;
				}
			}
		});
		this.alert.show();
	}

	/**
	 * **获得所有信息
	 */
	public String getAllInfo() {
		// Builds the submission JSON, or returns null when the return reason is empty, any goods
		// row reports incomplete input (its getAllInfo returns null), or a JSON put fails. The
		// caller treats every null as unfilled fields.
		double salesmoney = 0;
		if (TextUtils.isEmpty(note.getText())) {
			note.setError("不可为空");
			return null;
		}
		JSONObject obj = new JSONObject();
		try {
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < goodsRoot.getChildCount(); i++) {
				GoodsReturn_Item_Goods Goods_Model = (GoodsReturn_Item_Goods) goodsRoot
						.getChildAt(i);
				GoodsReturn_Item_Goods_Model info = Goods_Model.getAllInfo();

				if (info == null) {
					return null;
				}

				// salesmoney is the sum of each row's goods money. For example, rows of 12.5 and
				// 7.5 give 20.0.
				salesmoney += info.getGoodsmoney();
				arrayList.add(JsonUtil.objectToJson(info));
			}
			obj.put("table", "thxx");
			obj.put("custid", cust_id);
			obj.put("custname", cust_name);
			obj.put("salerid", saler_id);
			obj.put("saler", saler_name);
			obj.put("salesmoney", salesmoney);
			obj.put("returnreason", note.getText().toString());
			// Each row is serialized to its own JSON string first, then the list of those strings
			// is serialized again, so thmxList holds an array of JSON strings rather than nested
			// objects.
			obj.put("thmxList", JsonUtil.objectToJson(arrayList));
		} catch (JSONException e) {
			return null;
		}
		return Tools.formatString(obj.toString());
	}

	/**
	 * Sends the built record to the "goodsreturn" servlet as the "data" parameter. The response
	 * must contain "msg", "id" and "status", or the JSONException is only printed and no dialog
	 * appears.
	 */
	public void addInfo(String Info) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addReturnByCust");
		params.put("table", "sto_goods_return");
		params.put("SP", "true");
		params.put("data", Info);

		BaseNet client = new BaseNet(this);
		client.post(Config.getrootpath() + "goodsreturn", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools
								.formatString(new String(responseBody));
						JSONObject obj;
						try {
							obj = new JSONObject(body);
							String msg = obj.getString("msg");
							// The returned "id" is the new record's key; every photo is uploaded
							// against it as tableId and as the prefix of its name.
							String phoneId=obj.getString("id");
							boolean status = obj.getBoolean("status");
							Log.i("abc", ""+ obj);
							// Photo uploads start only after the record exists. The success dialog
							// is shown at the same time, and both it and the final upload callback
							// can close the screen.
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
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("abc","--->"+ Config.getrootpath() + "goodsreturn");
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
	}

	/**
	 * Name of the photo being prepared in the upload loop, rebuilt on each pass before it is put
	 * into that photo's request.
	 */
	private String phonename;
	/**
	 * Count of upload responses that reached onSuccess, whatever their status; compared with the
	 * list size to know when to close.
	 */
	private int flag=0;

	/**
	 * 上传附件
	 */
	public void uploadPhotos(List<String> list, String phoneId) {

		Log.i("abc", list+"");
		// Fires one upload request per path without waiting, each with its own progress dialog.
		// The calendar is read once, so all photos share one timestamp.
		Calendar calendar = Calendar.getInstance();
		Format df2 = new DecimalFormat("00");
		for (int i = 0; i < list.size(); i++) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;// 月是从0开始的，需 + 1
			int day = calendar.get(Calendar.DAY_OF_MONTH);// 取得日期；
			int hour = calendar.get(Calendar.HOUR_OF_DAY);// 取得小时；
			int minute = calendar.get(Calendar.MINUTE);// 取得分钟；
			// The name is year, month, day, hour and minute, then the index as two digits. For
			// example, index 3 adds "03", so photos in one batch differ only by this suffix.
			phonename = year + "" + month + "" + day + "" + hour + "" + minute
					+ df2.format(i);

			final ProgressDialog pb = ProgressDialog.show(GoodsReturn_add_main_Aty.this,
					null, "正在努力上传附件..");
			File file = new File(list.get(i));
			System.out.println("----------->" + file);
			// 检测文件是否存在
			if (file.exists() && file.length() > 0) {
				// Only existing, non-empty files are sent. The request carries the target table,
				// the record id, the photo name, the file and the stored location text.
				RequestParams params = new RequestParams();
				try {
					params.put("action", "add");
					params.put("tableName", "sto_goods_return");
					params.put("tableId", phoneId); // 表名id
					params.put("filenote", "");
					params.put("photoename", phoneId+phonename);
					params.put("file", file);
					params.put("place", latlngsp.getString("locinfo", ""));
					params.put("mobile", "true");
				} catch (final Exception e) {
					pb.dismiss();
					e.printStackTrace();
				}
				String putUrl = Config.getrootpath() + "Upload?";
				Log.i("abc", "" + params);
				Log.i("abc", putUrl);
				BaseNet client = new BaseNet(this);
				client.post(putUrl, params, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools
								.formatString(new String(responseBody));
						System.out.println(body + ">>>>>>>>>>>");
						JSONObject obj;
						try {
							obj = new JSONObject(body);
							boolean status = obj.getBoolean("status");

							if (status) {
								Toast.makeText(GoodsReturn_add_main_Aty.this, "图片上传成功"
										+ (flag + 1), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(GoodsReturn_add_main_Aty.this,
										(flag + 1) + "图片上传失败",
										Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

						// Counting happens after the toast so the toast shows the 1-based number
						// of this response. The grid is refreshed, and once the count equals the
						// list size the activity finishes.
						flag = flag + 1;
						adapter.notifyDataSetChanged();
						if (flag == list.size()) {
							finish();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						Toast.makeText(GoodsReturn_add_main_Aty.this, "上传失败", Toast.LENGTH_SHORT).show();
						System.out.println("失败");
					}
				});
			} else {
				// A missing or empty file gets no request and is not counted.
				pb.dismiss();
				Toast.makeText(this, "文件可能不存在", Toast.LENGTH_SHORT).show();
				
			}
		}
	}

	/**
	 * Asks for confirmation before posting; info is the JSON already built by getAllInfo, so
	 * cancelling discards nothing from the form.
	 */
	private void addDialog(final String info) {
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage("确定添加当前退货单？")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						addInfo(info);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Message dialog with one button. isCloseWindow decides whether pressing it also finishes the
	 * activity, which is used after a successful save.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Confirms deletion of the goods row whose title view was clicked, then renumbers the
	 * remaining rows.
	 */
	public void infoDialog(final View item) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定删除此条?")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// The title view sits four parent levels below its GoodsReturn_Item_Goods
						// row, so this chain reaches the row. Any change to the row layout's
						// nesting depth breaks the cast.
						GoodsReturn_Item_Goods temp2 = (GoodsReturn_Item_Goods) item
								.getParent().getParent().getParent()
								.getParent();
						goodsRoot.removeView(temp2);
						setGoodsNum();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}



	/**
	 * Shared click handler for the back button, the save button and the two form fields,
	 * dispatched by view id.
	 */
	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_return:
				finish();
				break;
			case R.id.menu_add:
				// Checks run in this order: customer, salesman, at least one goods row, then every
				// field via getAllInfo. The first failure shows its message and stops the save.
				if (TextUtils.isEmpty(custname.getText())) {
					infoDialog("客户为空,请先选择后保存.", false);
				}else if (TextUtils.isEmpty(saler_id)|| TextUtils.isEmpty(saler_name)) {
					infoDialog("业务员为空,请选择客户后选择业务员.", false);
				} else {
					if (goodsRoot.getChildCount() == 0) {
						infoDialog("产品为空,请先添加后保存.", false);
						return;
					}
					// A null here covers an empty return reason, an incomplete row and a JSON
					// error alike.
					String goodsInfo = getAllInfo();
					if (goodsInfo == null) {
						infoDialog("您还有未填的信息.请检查后保存.", false);
						return;
					}
					addDialog(goodsInfo);
				}
				break;
			case R.id.tv_item_saler:
				typeDialog(saler_data, TYPE_SALER);
				break;
			case R.id.tv_item_custname:
				new Cust_Dialog(GoodsReturn_add_main_Aty.this, new Cust_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id,String cust_name) {
						// The outer fields are set through the activity reference because the
						// callback parameters have the same names.
						GoodsReturn_add_main_Aty.this.cust_id=cust_id;
						GoodsReturn_add_main_Aty.this.cust_name=cust_name;
						custname.setText(cust_name);
						// The old salesman is cleared before the new customer's list arrives, so a
						// stale salesman cannot be saved if the fetch fails or returns nothing.
						saler_id = null;
						saler_name = null;
						saler_data = new ArrayList<HashMap<String, String>>();
						saler.setText("");
						
						/** 获取业务员参数 */
						RequestParams params_saler = new RequestParams();
						params_saler.put("action", "getPrincipalByCust");
						// The filter is sent as a JSON string with the customer id under
						// "custidEQ", and the reply feeds the salesman list through
						// getSpinnerData.
						params_saler.put("params", "{\"custidEQ\":\""+cust_id+"\"}");
						getSpinnerData("account", params_saler, TYPE_SALER);
					}
					
					@Override
					public void onFail(String result) {
					}
				});
				break;

			}
		}
	}

	/**
	 * Handles the photo picker result. Request code 201 is the one used in onItemClick, and 202 is
	 * the result code the picker is expected to return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 202
				&& requestCode == 201) {
			if (null != data) {
				ArrayList<String> tmpArrayList = (ArrayList<String>) data
						.getSerializableExtra("RESULT_PICS_ARRAY");
				for (int i = 0; i < tmpArrayList.size(); i++) {
					try {
						// The current time in milliseconds gives each saved file its name. The
						// path kept in drrList is built from the same name with the ".JPEG"
						// suffix.
						String adress = System.currentTimeMillis() + "";
						/** 获得路径 */
						String path = FileUtils.SDPATH + adress + ".JPEG";
						/** 修改尺寸 */
						Bitmap tempBitmap = Bimp.revitionImageSize(tmpArrayList.get(i));
						/** 保存文件 */
						FileUtils.saveBitmap(tempBitmap, adress);
						drrList.add(path);
						// The resized bitmap goes to PhotoActivity.bitmap before framing, so the
						// viewer gets it unframed while the grid gets the 480x480 framed copy.
						PhotoActivity.bitmap.add(tempBitmap);
						tempBitmap = Bimp.createFramedPhoto(480, 480, tempBitmap, (int) (dp * 1.6f));
						bmpList.add(tempBitmap);
						// The grid is rebuilt after each added photo so its column count follows
						// bmpList. An IOException skips only that photo, and the three lists stay
						// aligned because the adds come after the save.
						gridviewInit();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's own token is used, as getCurrentFocus() may return null when no view has
		// focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		// With no other cells at or beyond index bmpList.size(), a tap at that index is the add
		// cell. For example, with 2 photos, position 2 opens the picker and positions 0 and 1 open
		// the viewer.
		if (arg2 == bmpList.size()) {
			/** 检查sd卡是否挂载 */
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				Intent intent = new Intent(GoodsReturn_add_main_Aty.this, PicSelActivity.class);
				startActivityForResult(intent, 201);
			} else {
				Toast.makeText(getApplicationContext(), "sdcard已拔出，不能选择照片",Toast.LENGTH_SHORT).show();
			}
		} else {
			// The viewer gets the tapped index, which is valid in PhotoActivity.bitmap only while
			// that list stays aligned with bmpList.
			Intent intent = new Intent(GoodsReturn_add_main_Aty.this, PhotoActivity.class);
			intent.putExtra("ID", arg2);
			startActivity(intent);
		}
	}

	/**
	 * Frees the native memory of both thumbnail lists and clears the static PhotoActivity.bitmap,
	 * so the next screen that uses it starts empty.
	 */
	@Override
	protected void onDestroy() {
		int i = 0;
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

	/**
	 * Grid adapter over bmpList. It shows one cell per photo and, below six photos, a trailing add
	 * cell with no delete button.
	 */
	public class GridAdapter extends BaseAdapter {
		private boolean shape;
		private LayoutInflater listContainer;
		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			this.listContainer = LayoutInflater.from(context);
		}

		/**
		 * Must match the column count computed in gridviewInit, or cells would be cut off or the
		 * grid would leave empty columns.
		 */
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
		 * Reuses the holder stored in the view tag. The add cell hides the delete button, and
		 * photo cells show bmpList at the same position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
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
			if (position == bmpList.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				holder.bt.setVisibility(View.GONE);
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap((Bitmap) bmpList.get(position));
				// Delete removes index sign from PhotoActivity.bitmap, bmpList and drrList
				// together, keeping them aligned, then recycles the thumbnail and rebuilds the
				// grid.
				holder.bt.setOnClickListener(new OnClickListener() {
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
}
