/*
 * Shows one order passed in through the "info" intent extra, then fetches its goods lines from the
 * server and adds one Order_Item_Goods2 row per line to goodsroot. The tv_more button either opens
 * a popup menu or hides the logistics panel, depending on lay_otherinfo_show. The menu can open
 * the edit screen with the order and the loaded goods, fetch the logistics number into that panel
 * (whose text opens Order_item_web), or close the order after a confirmation. Every request is a
 * BaseNet post to the "order" endpoint under Config.getrootpath(), and the "action" parameter
 * picks the operation. A successful close posts "refresh1" on the default EventBus before
 * finishing.
 */
package com.cytatia.order.info;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.order.Order_Model_Goods;
import com.cytatia.order.Order_Model_Info;
import com.cytatia.order.chenge.Order_chenge_main_Aty;
import com.cytatia.sp.Sp_Main;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Order_Info_main_Aty extends BaseActivity {

	@ViewInject(R.id.tv_item_orderno)
	private TextView orderno;
	@ViewInject(R.id.tv_item_custname)
	private TextView custname;
	@ViewInject(R.id.tv_item_paidtype)
	private TextView paidtype;
	@ViewInject(R.id.tv_item_receiveaddr)
	private TextView receiveaddr;
	@ViewInject(R.id.tv_item_saler)
	private TextView saler;
	@ViewInject(R.id.tv_item_note)
	private TextView note;
	@ViewInject(R.id.tv_item_ordertime)
	private TextView ordertime;
	@ViewInject(R.id.tv_item_logisticsname)
	private TextView logisticsname;
	@ViewInject(R.id.tv_item_ordermoney)
	private TextView ordermoney;
	@ViewInject(R.id.tv_item_daidai)
	private TextView daidai;
	@ViewInject(R.id.tv_item_daishoumoney)
	private TextView daishoumoney;
	@ViewInject(R.id.tv_item_receiver)
	private TextView receiver;
	@ViewInject(R.id.tv_item_telno)
	private TextView telno;
	@ViewInject(R.id.tv_item_spnodename)
	private TextView spnodename;
	@ViewInject(R.id.root)
	private LinearLayout goodsroot;
	@ViewInject(R.id.sproot)
	private LinearLayout sproot;

	/**
	 * Shared by both infoDialog overloads; their button listeners read this field rather than a
	 * local, so they dismiss whichever dialog was stored here last.
	 */
	private MaterialDialog alert;
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.lay_item_otherinfo)
	private LinearLayout lay_otherinfo;
	@ViewInject(R.id.tv_item_otherinfo)
	private TextView tv_otherinfo;
	/**
	 * True while the logistics panel is visible: set by the menu's add item, cleared by tapping
	 * the panel or tv_more. It also changes the failure message in closeOrder.
	 */
	private boolean lay_otherinfo_show = false;

	private Intent intent;

	/**
	 * Read from the "info" extra and dereferenced at once in onCreate and init, so the extra must
	 * be present.
	 */
	private Order_Model_Info order_info;
	/**
	 * Still null until getGoodsInfo succeeds, so choosing edit before then passes null as the
	 * goods extra.
	 */
	private ArrayList<Order_Model_Goods> goods_models;
	/**
	 * From the "type" extra, defaulting to 0; only the value 1 adds the approval view in init.
	 */
	private int startAty;
	/**
	 * Holds the logistics number from getOrderStatus; stays empty until a number is found, and is
	 * what the web page receives.
	 */
	private String num_id="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_main);
		// Injection must run before any @ViewInject field is used by the listeners or init below.
		ViewUtils.inject(this);

		intent = getIntent();
		order_info = (Order_Model_Info) intent
				.getSerializableExtra("info");

		startAty = intent.getIntExtra("type", 0);

		findViewById(R.id.menu_return).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Acts as a toggle: with the panel hidden it opens the menu, with it shown it hides the
		// panel without opening the menu.
		findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!lay_otherinfo_show){
					showPopupMenu(findViewById(R.id.tv_more));
				}else {
					lay_otherinfo.setVisibility(View.GONE);
					lay_otherinfo_show = false;
				}
			}
		});

		init();
		
		// The id is turned into a string by concatenation, e.g. 42 becomes "42".
		getGoodsInfo(order_info.getId() + "");
	}

	/**
	 * Wires the panel's click handlers, fills the header fields, then optionally attaches the
	 * approval view.
	 */
	private void init() {
		tv_otherinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Order_Info_main_Aty.this, Order_item_web.class);
				intent.putExtra("numId", num_id);
				startActivity(intent);
			}
		});
		lay_otherinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lay_otherinfo.setVisibility(View.GONE);
				lay_otherinfo_show = false;
			}
		});
		setAllInfo();

		if (startAty == 1) {
			// Adds an Sp_Main built from the order id, the fixed table name "ddxx" and the order's
			// node name.
			sproot.addView(new Sp_Main(Order_Info_main_Aty.this,order_info.getId() + "", "ddxx", order_info.getSpnodename()));
		}

	}

	/**
	 * 装载信息
	 */
	private void setAllInfo() {
		orderno.setText(order_info.getOrderno());
		custname.setText(order_info.getCustname());
		paidtype.setText(order_info.getPaidtype());
		receiveaddr
				.setText(order_info.getReceiveaddr() + "("
						+ order_info.getLogisticsname() + ")");
		note.setText(order_info.getOrdernote());
		ordermoney.setText(order_info.getOrdermoney() + "");
		daidai.setText(order_info.getDaidai() == 1 ? "是" : "否");
		// An empty amount is shown as "0.00" instead of a blank field.
		if (order_info.getDaishoumoney().equals("")) {
			daishoumoney.setText("0.00");
		} else {
			daishoumoney.setText(order_info.getDaishoumoney());
		}
		// "".endsWith(x) is true only when x is the empty string, so only an empty receiver gets
		// the placeholder text.
		if ("".endsWith(order_info.getReceiver())) {
			receiver.setText("收货人未知");
		} else {
			receiver.setText(order_info.getReceiver());
		}
		if ("".endsWith(order_info.getReceivertel())) {
			telno.setText("电话未知");
		} else {
			telno.setText(order_info.getReceivertel());
		}
	}

	/**
	 * Shows a blocking progress dialog and posts action toAudit for table ddmx with a JSON filter;
	 * for id 42 the params value is {"idEQ":"42"}. Both callbacks dismiss the dialog.
	 */
	private void getGoodsInfo(String order_id) {

		final ProgressDialog pb = ProgressDialog.show(this, null,
				"正在努力加载中...");

		RequestParams params = new RequestParams();
		params.put("action", "toAudit");
		params.put("table", "ddmx");
		params.put("mobile", "true");
		// 条件
		params.put("params", "{\"idEQ\":\"" + order_id + "\"}");
		new BaseNet(this).post(Config.getrootpath() + "order", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						//返回数据json串
						String data = Tools.formatString(new String(responseBody));
						// Clearing first means a repeated load replaces the rows rather than
						// appending duplicates.
						goodsroot.removeAllViews();
						goods_models = (ArrayList<Order_Model_Goods>) JsonUtil.jsonToList(data, Order_Model_Goods.class);
						if (goods_models.size() > 0) {
							for (int i = 0; i < goods_models.size(); i++) {
								// Labels are numbered from 1, so the third goods line is titled
								// with "(3)".
								goodsroot.addView(new Order_Item_Goods2(Order_Info_main_Aty.this,
										goods_models.get(i), "产品名称("+(i+1)+")"));
							}
						} else {
							Toast.makeText(Order_Info_main_Aty.this, "暂无产品信息", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();

						// The snackbar shows the HTTP status code; its button listener is empty,
						// so pressing it triggers no further action here.
						SnackBar snack = new SnackBar(Order_Info_main_Aty.this,
								"服务器连接错误.错误码:" + statusCode, "确定",
								new OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								});
						snack.show();
					}
				});
	}

	/**
	 * Posts action getOrderStatus with the order number and expects a JSON array back. Only
	 * element 0 is read: its logisticsno fills both the panel text and num_id. A JSONException is
	 * only logged, which leaves the panel text as it was.
	 */
	public void getOrderStatus(String orderno) {

		RequestParams params = new RequestParams();
		params.put("action", "getOrderStatus");
		params.put("orderno", orderno);
		new BaseNet(this).post(Config.getrootpath() + "order", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						try {
							JSONArray jsonArray = new JSONArray(responseBody);
							// An empty array shows the not-found text and leaves num_id unchanged.
							if(jsonArray.length()>0){
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								tv_otherinfo.setText("物流单号："+jsonObject.getString("logisticsno"));
								num_id = jsonObject.getString("logisticsno");
							}else {
								tv_otherinfo.setText("未查询到物流单号");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						tv_otherinfo.setText("获取状态失败");
					}
				});
	}

	/**
	 * 将json数组的内容转换成html字符串
	 */
	private String getAstr(JSONArray jsonArray) {
		// Builds HTML: a heading, then one anchor per array element linking to a tracking page
		// with that element as postid and as the visible text. An element that cannot be read as a
		// string adds a not-found heading and the loop goes on; e.g. ["A1","B2"] yields the
		// heading plus two anchors.
		StringBuffer sb = new StringBuffer();
		sb.append("<h3>订单已经发货,运单号为:</h3>");
		if (jsonArray.length() == 0) {
			sb.append("<h3>未查询到运单信息</h3>");
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					sb.append("<a href=\"http://m.kuaidi100.com/index_all.html?postid="
							+ jsonArray.getString(i)
							+ "\"><h3>"
							+ jsonArray.getString(i) + "</h3></a>");
				} catch (JSONException e) {
					e.printStackTrace();
					sb.append("<h3>未查询到运单信息</h3>");
				}
			}
		}
		return sb.toString();
	}

	@SuppressLint("NewApi")
	private void showPopupMenu(View view) {
		// View当前PopupMenu显示的相对View的位置
		PopupMenu popupMenu = new PopupMenu(Order_Info_main_Aty.this, view);
		// menu布局
		popupMenu.getMenuInflater().inflate(R.menu.menu_order_info_more,
				popupMenu.getMenu());
		// menu的item点击事件
		popupMenu
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.edit:
							// Hands over the order and whatever goods list has loaded, then
							// finishes so this screen is not returned to.
							Intent i = new Intent(Order_Info_main_Aty.this, Order_chenge_main_Aty.class);
							i.putExtra("orderinfo", order_info);
							i.putExtra("goodsinfo", goods_models);
							startActivity(i);
							finish();
							break;
						case R.id.add:
							// The panel becomes visible at once; its text changes only when the
							// asynchronous response arrives.
							getOrderStatus(order_info.getOrderno());
							lay_otherinfo.setVisibility(View.VISIBLE);
							lay_otherinfo_show = true;
							break;
						case R.id.delete:
							infoDialog(order_info.getId() + "");
							break;
						}
						// Returns true for every item, including ids that match no case.
						return true;
					}
				});

		popupMenu.show();
	}

	// 关闭订单
	public void closeOrder(final String id) {
		// Posts action stopOrder for table ddxx; the id is concatenated unquoted into the data
		// JSON, so for id 17 the data starts {"id":17, and non-numeric ids would not form a JSON
		// number.
		final ProgressDialog pb = ProgressDialog.show(this, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "stopOrder");
		params.put("table", "ddxx");
		params.put("data", "{\"id\":" + id + ",\"stopreason\":\"手机关闭\"}");

		new BaseNet(this).post(Config.getrootpath() + "order", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();

						String data = responseBody;
						// Only the exact body "true" counts as success, and that dialog closes the
						// screen. Otherwise a generic failure text is shown while the logistics
						// panel is visible, and the server's body is shown when it is hidden.
						if ("true".equals(data)) {
							infoDialog("订单关闭成功", true);
						} else {
							if(lay_otherinfo_show){
								infoDialog("订单关闭失败", false);
							}else {
								infoDialog(data, false);
							}
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();

						infoDialog("订单关闭失败", false);
					}
				});
	}

	/**
	 * Confirmation step for closing an order: cancel only dismisses, confirm dismisses and then
	 * calls closeOrder with the given id.
	 */
	public void infoDialog(final String orderId) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示")
				.setMessage("确定关闭此订单?")
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						closeOrder(orderId);
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}

	/**
	 * Message dialog with a single button. When isCloseWindow is true, pressing it broadcasts
	 * "refresh1" and finishes this activity.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();

						if (isCloseWindow) {
							EventBus.getDefault().post("refresh1");
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}

}
