/*
 * Shows the details of one production outbound record and lets the user act on it. onCreate reads
 * the record and a source type from the launching Intent, fills the header text views, and posts
 * to the server to load the goods rows into a container. A top-right button opens a popup menu
 * whose choices open an edit screen, load shipping numbers into an overlay panel, or confirm and
 * send a close request. The overlay flag and the shared dialog field are read by several handlers,
 * so their state decides what the button and the result dialogs do.
 */
package com.cytatia.production_chuku.info;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.order.chenge.Order_chenge_main_Aty;
import com.cytatia.production_chuku.Production_ChuKu_Model_Info;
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

/**
 * 描述：详情页面总界面
 */
public class Production_ChuKu_info_main_Aty extends BaseActivity {

	@ViewInject(R.id.tv_item_orderno)
	private TextView orderno;
	@ViewInject(R.id.tv_item_custname)
	private TextView custname;
	@ViewInject(R.id.tv_item_receiver)
	private TextView receiver;
	@ViewInject(R.id.tv_item_receiveaddr)
	private TextView receiveaddr;
	@ViewInject(R.id.tv_item_telno)
	private TextView telno;
	@ViewInject(R.id.tv_item_saler)
	private TextView saler;
	@ViewInject(R.id.tv_item_daidai)
	private TextView daidai;
	@ViewInject(R.id.tv_item_ordertime)
	private TextView ordertime;
	@ViewInject(R.id.tv_item_ordermoney)
	private TextView ordermoney;
	@ViewInject(R.id.tv_item_daishoumoney)
	private TextView daishoumoney;
	@ViewInject(R.id.tv_item_spnodename)
	private TextView spnodename;
	@ViewInject(R.id.tv_item_paidtype)
	private TextView paidtype;
	@ViewInject(R.id.tv_item_note)
	private TextView note;
	@ViewInject(R.id.lay_item_otherinfo)
	private LinearLayout lay_otherinfo;
	@ViewInject(R.id.tv_item_logisticsname)
	private TextView logisticsname;
	@ViewInject(R.id.root)
	private LinearLayout goodsroot;
	@ViewInject(R.id.sproot)
	private LinearLayout sproot;
	// 其他信息
	@ViewInject(R.id.tv_item_otherinfo)
	private TextView tv_otherinfo;
	/**
	 * True while the overlay panel is visible; the top-right button and the close-request failure
	 * message both branch on it.
	 */
	private boolean lay_otherinfo_show = false;

	/**
	 * Holds the single dialog on screen; each infoDialog call replaces it, and the button
	 * listeners dismiss whatever this field holds when clicked.
	 */
	private MaterialDialog alert;

	private Production_ChuKu_Model_Info order_info;

	private Intent intent;
	/**
	 * Stays null until the goods request succeeds; it is then passed to the edit screen as the
	 * goods extra.
	 */
	private ArrayList<Production_ChuKu_Goods> goods_models;
	// 来源页面类型(1为审批页面)
	private int startAty;

	/**
	 * Set to the shipping number from the most recent status lookup.
	 */
	private String num_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.production_chuku_info_main);
		ViewUtils.inject(this);
		intent = getIntent();
		// The "info" extra is required: init and getGoodsInfo both dereference it right away.
		order_info = (Production_ChuKu_Model_Info) intent.getSerializableExtra("info");
		// The "type" extra defaults to 0; only 1 adds the approval view in init.
		startAty = intent.getIntExtra("type", 0);
		findViewById(R.id.menu_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		findViewById(R.id.menu_add).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button works as a toggle: while the overlay is shown, a tap hides it
				// instead of opening the menu.
				if (!lay_otherinfo_show) {
					showPopupMenu(findViewById(R.id.menu_add));
				} else {
					lay_otherinfo.setVisibility(View.GONE);
					lay_otherinfo_show = false;
				}

			}
		});

		// init must run first because it fills the header fields that getGoodsInfo leaves alone.
		init();
		getGoodsInfo(order_info.getId() + "");
	}

	/**
	 * 描述：初始化
	 */
	private void init() {
		tv_otherinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// Drops the last two characters of the id, so "1000201" becomes "10002"; an id shorter
		// than two characters throws StringIndexOutOfBoundsException.
		String s = order_info.getId().substring(0, order_info.getId().length()-2);
		// 如果是从审批页面来的
		if (startAty == 1) {
			// The approval view gets the trimmed id, the "scck" table key and the record's current
			// approval node name.
			sproot.addView(new Sp_Main(this, s, "scck",order_info.getSpnodename()));
		}
	}

	/**
	 * 描述：显示出库单基本信息
	 */
	private void setAllInfo() {
		// Text views are reused for this record's fields in the order shown, so a view's name does
		// not match the value it displays.
		orderno.setText(order_info.getSono());
		custname.setText(order_info.getBomno());
		paidtype.setText(order_info.getPlanno());
		telno.setText(order_info.getProname());
		receiver.setText(order_info.getCreator());
		receiveaddr.setText(order_info.getPlancount());
		daidai.setText(order_info.getNote());
	}

	/**
	 * 描述：获取当前订单的货物信息
	 * 
	 * @param order_id
	 *            订单号
	 */
	private void getGoodsInfo(String order_id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// Trims the id the same way init does; with "1000201" the params value sent is
		// {"idEQ":"10002"}.
		String s = order_id.substring(0, order_id.length() - 2);
		params.put("action", "getDetailById");
		params.put("table", "scck");
		params.put("mobile", "true");
		//{"idEQ":"10002"}
		params.put("params","{\"idEQ\":\""+s+"\"}");
		
		
		new BaseNet(Production_ChuKu_info_main_Aty.this).post(Config.getrootpath() + "prdstockout", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(responseBody));
						// Clears any earlier rows so that reloading does not add the goods twice.
						goodsroot.removeAllViews();
						goods_models = (ArrayList<Production_ChuKu_Goods>) JsonUtil.jsonToList(body, Production_ChuKu_Goods.class);
						if (goods_models.size() > 0) {
							for (int i = 0; i < goods_models.size(); i++) {
								// Each row is titled with a 1-based position, so the first row
								// reads 物料名称(1).
								goodsroot.addView(new Production_ChuKu_Item(Production_ChuKu_info_main_Aty.this, goods_models
										.get(i), "物料名称(" + (i + 1)+")"));
							}
						} else {
							// An empty list shows a short toast and leaves the container empty.
							Toast.makeText(Production_ChuKu_info_main_Aty.this, "暂无物料信息", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// The progress dialog is dismissed on both paths, so it never stays on
						// screen after the request ends.
						pb.dismiss();
						new SnackBar(Production_ChuKu_info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();

					}
				});
	}

	/**
	 * 描述：查询订单状态
	 * 
	 * @param orderno
	 */
	public void getOrderStatus(String orderno) {
		RequestParams params = new RequestParams();
		params.put("action", "getOrderStatus");
		params.put("orderno", orderno);
		new BaseNet(Production_ChuKu_info_main_Aty.this).post(Config.getrootpath() + "order", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						try {
							// Only the first element's logisticsno is used; any later elements are
							// ignored.
							JSONArray jsonArray = new JSONArray(responseBody);
							JSONArray nos = new JSONArray();
							if (jsonArray.length() > 0) {
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								num_id = jsonObject.getString("logisticsno");
								nos.put(num_id);
							}
							// When the array is empty, nos stays empty and getAstr renders the
							// not-found message.
							tv_otherinfo.setText(Html.fromHtml(getAstr(nos)));
							// LinkMovementMethod makes the anchors produced by getAstr respond to
							// taps.
							tv_otherinfo.setMovementMethod(LinkMovementMethod.getInstance());
						} catch (JSONException e) {
							// A parse error is only logged, so the overlay keeps its previous
							// text.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * 描述：封装运单信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	private String getAstr(JSONArray jsonArray) {
		StringBuffer sb = new StringBuffer();
		// The shipped heading is always written, even when no number follows it.
		sb.append("<h3>订单已经发货,运单号为:</h3>");
		if (jsonArray.length() == 0) {
			sb.append("<h3>未查询到运单信息</h3>");
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// Each number becomes a tappable heading whose link carries that number as a query
				// parameter; one element gives one link.
				sb.append("<a href=\"http://m.kuaidi100.com/index_all.html?postid=" + jsonArray.getString(i) + "\"><h3>"
						+ jsonArray.getString(i) + "</h3></a>");
			} catch (JSONException e) {
				e.printStackTrace();
				// A bad element adds the not-found heading in its place and the loop goes on with
				// the next element.
				sb.append("<h3>未查询到运单信息</h3>");
			}
		}
		return sb.toString();
	}

	@SuppressLint("NewApi")
	private void showPopupMenu(View view) {
		// View当前PopupMenu显示的相对View的位置
		PopupMenu popup = new PopupMenu(this, view);
		// menu布局
		popup.getMenuInflater().inflate(R.menu.menu_order_info_more, popup.getMenu());
		// menu的item点击事件
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.edit:
					Intent chengeIntent = new Intent(Production_ChuKu_info_main_Aty.this, Order_chenge_main_Aty.class);
					// Passes the current record and the loaded goods list so the edit screen can
					// prefill them.
					chengeIntent.putExtra("orderinfo", order_info);
					chengeIntent.putExtra("goodsinfo", goods_models);
					startActivity(chengeIntent);
					// Finishes this screen after starting the edit screen, so going back does not
					// return here.
					finish();
					break;
				case R.id.add:
					getOrderStatus(order_info.getSono());
					// The overlay is shown before the request returns; its text changes once
					// getOrderStatus gets a response.
					lay_otherinfo.setVisibility(View.VISIBLE);
					lay_otherinfo_show = true;
					break;
				case R.id.delete:
					// Opens a confirmation first; the close request is sent only after the user
					// confirms.
					infoDialog(order_info.getId() + "");
					break;
				default:
					break;
				}
				return true;
			}
		});
		popup.show(); // 显示PopupMenu
	}

	/**
	 * 描述：关闭订单
	 * 
	 * @param id
	 *            订单ID
	 */
	public void closeOrder(String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "stopOrder");
		params.put("table", "ddxx");
		// Unlike getGoodsInfo, this sends the full id without trimming, and puts it into the JSON
		// as a bare number.
		params.put("data", "{\"id\":" + id + ",\"stopreason\":" + "\"手机关闭\"}");
		new BaseNet(Production_ChuKu_info_main_Aty.this).post(Config.getrootpath() + "order", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						// Only the exact body "true" counts as success; any other body, including
						// an empty one, is treated as failure.
						if ("true".equals(responseBody)) {
							infoDialog("订单关闭成功", true);
						} else {
							// While the overlay is open, a fixed failure text is shown; otherwise
							// the raw server body is shown as the message.
							if (lay_otherinfo_show) {
								infoDialog("订单关闭失败", false);
							} else {
								infoDialog(responseBody, false);
							}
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
	 * Confirmation step for closing; with setCanceledOnTouchOutside(false), a tap outside does not
	 * close it.
	 */
	public void infoDialog(final String orderId) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定关闭此订单?").setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		}).setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// The dialog is dismissed before the request starts, so the progress dialog from
				// closeOrder replaces it.
				closeOrder(orderId);
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 描述：提示框
	 * 
	 * @param info
	 *            提示信息
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Only the success dialog closes the screen; failure dialogs just dismiss.
						if (isCloseWindow) {
							// Posts "refresh1" on the default EventBus before finishing, so
							// subscribers to that string can reload their data.
							EventBus.getDefault().post("refresh1");
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	
}
