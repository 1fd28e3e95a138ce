/*
 * Shows one production plan received through the Intent extra "info": it fills the header
 * TextViews, then posts a "getDetailPlanBeans" request and adds one Production_JiHua_Item_Goods22
 * row per returned product. A popup on the "more" button offers three actions. Edit hands the plan
 * and the loaded product list to Order_chenge_main_Aty. Status fills the lay_otherinfo panel with
 * tracking links. Close asks for confirmation, posts "stopOrder", and on success posts "refresh1"
 * on EventBus and finishes. The callbacks share order_info, goods_models, the lay_otherinfo_show
 * flag and the single alert field.
 */
package com.cytatia.production_jihua.info;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.order.chenge.Order_chenge_main_Aty;
import com.cytatia.production_jihua.Production_JiHua_Model_Info;
import com.cytatia.sp.Sp_Main;
import com.cytatia.tools.BaseNet;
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

public class Production_JiHua_Info_main_Aty extends BaseActivity {
	@ViewInject(R.id.tv_item_orderno)
	private TextView orderno; // 订单编号
	@ViewInject(R.id.tv_item_custname)
	private TextView custname; // 客户名称

	@ViewInject(R.id.tv_item_paidtype)
	private TextView paidtype; // 付款类型
	@ViewInject(R.id.tv_item_daishoumoney)
	private TextView daishoumoney; // 待收款金额
	@ViewInject(R.id.tv_item_telno)
	private TextView telno; // 联系电话
	@ViewInject(R.id.tv_item_receiver)
	private TextView receiver; // 收件人
	@ViewInject(R.id.tv_item_saler)
	private TextView saler; // 业务员
	@ViewInject(R.id.tv_item_receiveaddr)
	private TextView receiveaddr; // 收货地址
	@ViewInject(R.id.tv_item_daidai)
	private TextView daidai;
	@ViewInject(R.id.tv_item_ordermoney)
	private TextView ordermoney; // 订单金额
	@ViewInject(R.id.tv_item_note)
	private TextView note; // 备注

	@ViewInject(R.id.tv_item_logisticsname)
	private TextView logisticsname; // 物流公司

	@ViewInject(R.id.tv_item_ordertime)
	private TextView ordertime; // 下单时间
	@ViewInject(R.id.tv_item_spnodename)
	private TextView spnodename; // 订单状态

	@ViewInject(R.id.tv_item_jiaji)
	private TextView tv_jiaji; // 紧急程度

	@ViewInject(R.id.root)
	private LinearLayout goodsroot;
	/**
	 * Stays null until the products request succeeds, so the edit action can pass null if chosen
	 * before then.
	 */
	private ArrayList<Production_JiHua_Goods> goods_models;

	@ViewInject(R.id.sproot)
	private LinearLayout sproot;

	private Intent intent; // 上一个界面传递的Intent
	private Production_JiHua_Model_Info order_info; // 上个界面传递过来的订单对象
	/**
	 * Read from the "type" extra with default 0; only the value 1 adds the Sp_Main view.
	 */
	private int startAty;
	/**
	 * Holds the most recently built dialog; the button listeners dismiss whatever this field
	 * points to when clicked.
	 */
	private MaterialDialog alert;
	@ViewInject(R.id.tv_item_otherinfo)
	private TextView tv_otherinfo;// 更多
	@ViewInject(R.id.lay_item_otherinfo)
	private LinearLayout lay_otherinfo;// 另一个页面
	/**
	 * Tracks whether lay_otherinfo is visible, so the "more" button either opens the popup or
	 * hides the panel.
	 */
	private boolean lay_otherinfo_show = false; // 是否显示
	@ViewInject(R.id.tv_item_youxiao)
	private TextView tv_youxiao; // 是否有效

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.production_jihua_info_main);
		// Must run before any @ViewInject field is used; init() and setAllInfo() below depend on
		// it.
		ViewUtils.inject(this);
		intent = getIntent();
		order_info = (Production_JiHua_Model_Info) intent.getSerializableExtra("info"); // 取出intent里面传递过来的订单对象
		startAty = intent.getIntExtra("type", 0);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 更多
		findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the panel is open, a press only closes it, and the popup is not shown.
				if (!lay_otherinfo_show) {
					showPopupMenu(findViewById(R.id.menu_add));
				} else {
					lay_otherinfo.setVisibility(View.GONE);
					lay_otherinfo_show = false;
				}
			}
		});
		// init() reads order_info, so the extra must already be read; a missing "info" extra makes
		// both init() and the next line throw.
		init();
		// 获取订单的所有产品
		getGoodsInfo(order_info.getId() + "");
	}

	private void init() {
		tv_otherinfo.setOnClickListener(new View.OnClickListener() { // “更多”的点击事件
					@Override
					public void onClick(View arg0) {

					}
				});
		lay_otherinfo.setOnClickListener(new View.OnClickListener() { // 第二个面板的点击事件
					@Override
					public void onClick(View arg0) {
						lay_otherinfo.setVisibility(View.GONE);
						lay_otherinfo_show = false;
					}
				});
		// 开始设置页面的TextView里面的值
		setAllInfo();

		// 订单id去掉后2位
		String s = order_info.getId().substring(0, order_info.getId().length() - 2);
		// s is the plan id without its last two characters, for example "12345" becomes "123". The
		// id must be non-null and at least two characters long, or substring throws.
		if (startAty == 1) {
			sproot.addView(new Sp_Main(this, s, "scjh", order_info.getSpnodename()));
		}
	}

	/**
	 * Several views show fields other than their names suggest: custname shows plan time, paidtype
	 * the creator, telno the product name and receiveaddr the unit name.
	 */
	private void setAllInfo() {
		orderno.setText(order_info.getPlanno());
		custname.setText(order_info.getPlantime());
		paidtype.setText(order_info.getCreator());
		telno.setText(order_info.getProname());
		receiver.setText(order_info.getSpecification());
		receiveaddr.setText(order_info.getMainunitname());
		daidai.setText(order_info.getPlancount());
		// 是否有效
		tv_youxiao.setText(order_info.getIsvalid() == 1 ? "是" : "否");

		// tv_youxiao above shows "是" only when isvalid is exactly 1; any other value shows "否".
		note.setText(order_info.getNote());
	}

	/**
	 * 获取订单中的产品
	 *
	 * @param order_id
	 */
	private void getGoodsInfo(String order_id) {
		// The dialog is dismissed in both onSuccess and onFail, so every finished request clears
		// it.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// The last two characters are dropped, as in init(), so id "12345" queries "123".
		String s = order_id.substring(0, order_id.length() - 2);
		params.put("action", "getDetailPlanBeans");
		params.put("mobile", "true");
		// Builds a one-key JSON filter by concatenation, for example {"idEQ":"123"}; s is not
		// escaped.
		params.put("params", "{\"idEQ\":\"" + s + "\"}");

		new BaseNet(this).post(Config.getrootpath() + "production", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				// Clearing first keeps a repeated load from stacking duplicate rows.
				goodsroot.removeAllViews(); // 移除全部的产品信息对象

				goods_models = (ArrayList<Production_JiHua_Goods>) JsonUtil.jsonToList(body, Production_JiHua_Goods.class);
				if (goods_models.size() > 0) { // 有产品的信息
					// 循环生成订单内的产品TextView对象
					for (int i = 0; i < goods_models.size(); i++) {
						// Row headings are 1-based: the first product gets "产品名称(1)".
						goodsroot.addView(new Production_JiHua_Item_Goods22(Production_JiHua_Info_main_Aty.this,
								goods_models.get(i), "产品名称(" + (i + 1) + ")"));

					}
				} else {
					// 无产品
					Toast.makeText(Production_JiHua_Info_main_Aty.this, "暂无产品信息", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Shows the HTTP status code in a SnackBar; the product area keeps whatever rows
				// it had.
				pb.dismiss();
				new SnackBar(Production_JiHua_Info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
	}

	/**
	 * Fills tv_otherinfo with tracking links. It reads only "logisticsno" of the first array
	 * element into num_id, and does nothing on failure.
	 */
	public void getOrderStatus(String orderno) {// 根据订单号查询状态
		RequestParams params = new RequestParams();
		params.put("action", "getOrderStatus");
		params.put("orderno", orderno);
		new BaseNet(this).post(Config.getrootpath() + "order", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				try {
					JSONArray jsonArray = new JSONArray(responseBody);
					JSONArray nos = new JSONArray();
					// An empty array leaves nos empty, so getAstr renders its "no waybill" text.
					if (jsonArray.length() > 0) {
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						num_id = jsonObject.getString("logisticsno");
						nos.put(num_id);

					}
					// LinkMovementMethod is what makes the <a> tags produced by getAstr clickable.
					tv_otherinfo.setText(Html.fromHtml(getAstr(nos)));
					tv_otherinfo.setMovementMethod(LinkMovementMethod.getInstance());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	private String num_id = ""; // 运单号

	/**
	 * Returns HTML with a fixed heading, then one link per array entry, each link's query and text
	 * being that entry; an empty array gives the "not found" heading instead.
	 */
	private String getAstr(JSONArray jsonArray) {
		StringBuffer sb = new StringBuffer();
		sb.append("<h3>订单已经发货,运单号为:</h3>");
		if (jsonArray.length() == 0) {
			sb.append("<h3>未查询到运单信息</h3>");
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					sb.append("<a href=\"http://m.kuaidi100.com/index_all.html?postid=" + jsonArray.getString(i) + "\"><h3>"
							+ jsonArray.getString(i) + "</h3></a>");
				} catch (JSONException e) {
					// A non-readable entry is replaced by the "not found" heading, and the loop
					// continues with the next entry.
					e.printStackTrace();
					sb.append("<h3>未查询到运单信息</h3>");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 弹出更多菜单的设置
	 *
	 * @param view
	 */
	@SuppressLint("NewApi")
	private void showPopupMenu(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		popup.getMenuInflater().inflate(R.menu.menu_order_info_more, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.edit:
					// Passes order_info and goods_models as serializable extras, then finishes so
					// this screen is not left under the edit screen.
					Intent it = new Intent(Production_JiHua_Info_main_Aty.this, Order_chenge_main_Aty.class)
										.putExtra("orderinfo", order_info)// 将订单的信息放到intent中
										.putExtra("goodsinfo", goods_models);// 将订单内的产品信息放到intent中
						startActivity(it);
						finish();
						break;
					case R.id.add:
						// 状态查询
						getOrderStatus(order_info.getPlanno());

						// The panel is shown right away, without waiting for the status query. The
						// query result fills it when it arrives.
						lay_otherinfo.setVisibility(View.VISIBLE);
						lay_otherinfo_show = true;
						break;
					// Passes the full id with its last two characters intact, unlike the products
					// query.
					case R.id.delete:// 删除订单 关闭
						infoDialog(order_info.getId() + "");
						break;
				}
				return true;
			}
		});

		popup.show();
	}
	/**
	 * Posts "stopOrder" and reports the result through the two-argument infoDialog; only a success
	 * dialog finishes the screen.
	 */
	public void closeOrder(String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "stopOrder");
		params.put("table", "ddxx");
		// The id is inserted without quotes, so the body is a JSON number only if id is numeric
		// text.
		params.put("data", "{\"id\":" + id + ",\"stopreason\":\"手机关闭\"}");

		new BaseNet(this).post(Config.getrootpath() + "order", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				// Only a body of exactly "true" counts as success.
				if ("true".equals(responseBody)) {
					infoDialog("订单关闭成功", true);
				} else {
					// With the status panel open, a generic failure message is shown; otherwise
					// the raw server body is shown as the message.
					if (lay_otherinfo_show) {
						infoDialog("订单关闭失败", false);
					} else
						infoDialog(responseBody, false);
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("订单关闭失败", false);
			}
		});
	}

	/**
	 * 弹出 是否关闭订单的 提示框.
	 */
	public void infoDialog(final String orderId) {
		// Reassigns the shared field before building, so the button listeners dismiss this dialog.
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定关闭此订单?").setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.dismiss();
			}
		}).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses before closeOrder, which later replaces alert with its result dialog.
				alert.dismiss();
				closeOrder(orderId);// 关闭订单
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Shows a message with one button; with isCloseWindow true, the button also posts "refresh1"
	 * and closes the screen.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.dismiss();
				// Posting happens before finish() so the event is sent while this screen still
				// exists.
				if (isCloseWindow) {
					// 通过EventBus发送刷新消息
					EventBus.getDefault().post("refresh1");
					finish();
				}
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}

}
