/*
 * Shows one purchase record, passed in as the "info" extra, and loads its material lines from the
 * server into one Purchase_XinXi_Item_Goods2 row each. onCreate reads the extras, wires the header
 * buttons, runs init to fill the header fields, then calls getGoodsInfo. The popup menu has three
 * paths. Edit opens the edit screen with the record and the loaded lines. The tracking entry calls
 * getOrderStatus and shows the overlay. Close chains the confirmation dialog, closeOrder and the
 * result dialog, which on success posts an EventBus event and finishes.
 */
package com.cytatia.purchase_xinxi.info;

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
import com.cytatia.purchase_xinxi.Purchase_XinXi_Model_Info;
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
 * 订单详细页面
 *
 */
public class Purchase_XinXi_Info_main_Aty extends BaseActivity{

	private Intent intent;
	
	@ViewInject(R.id.tv_item_orderno)
	private TextView orderno;
	@ViewInject(R.id.tv_item_custname)
	private TextView custname;
	@ViewInject(R.id.tv_item_paidtype)
	private TextView paidtype;
	@ViewInject(R.id.tv_item_telno)
	private TextView telno;
	@ViewInject(R.id.tv_item_receiver)
	private TextView receiver;
	@ViewInject(R.id.tv_item_receiveaddr)
	private TextView receiveaddr;
	@ViewInject(R.id.tv_item_ordertime)
	private TextView ordertime;
	@ViewInject(R.id.tv_item_daidai)
	private TextView daidai;

	@ViewInject(R.id.tv_item_saler)
	private TextView saler;
	@ViewInject(R.id.tv_item_logisticsname)
	private TextView logisticsname;
	@ViewInject(R.id.tv_item_daishoumoney)
	private TextView daishoumoney;
	@ViewInject(R.id.tv_item_note)
	private TextView note;
	@ViewInject(R.id.tv_item_spnodename)
	private TextView spnodename;
	@ViewInject(R.id.sproot)
	private LinearLayout sproot;
	@ViewInject(R.id.tv_item_otherinfo)
	private TextView tv_otherinfo;
	@ViewInject(R.id.tv_item_ordermoney)
	private TextView ordermoney;
	@ViewInject(R.id.lay_item_otherinfo)
	private LinearLayout lay_otherinfo;
	
	@ViewInject(R.id.root)
	private LinearLayout goodsroot;
	/**
	 * Record from the "info" extra; onCreate and init call getId on it without a null check, so
	 * the extra must be present.
	 */
	private Purchase_XinXi_Model_Info order_info;

	/**
	 * Holds whichever dialog is on screen, so each dialog's button listeners can dismiss it; both
	 * infoDialog overloads overwrite it.
	 */
	private MaterialDialog alert;
	/**
	 * True while the extra-info overlay is visible; the add button then hides the overlay instead
	 * of opening the menu, and closeOrder reads it to choose its failure message.
	 */
	private boolean lay_otherinfo_show = false;
	private String num_id = "";
	/**
	 * The "type" extra, defaulting to 0; only the value 1 adds the approval view in init.
	 */
	private int startAty;
	/**
	 * Lines from the last successful getGoodsInfo; null until that answers, and handed as-is to
	 * the edit screen.
	 */
	private ArrayList<Purchase_XinXi_Goods> goods_models;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_xinxi_info_main);
		ViewUtils.inject(this);
		
		intent = getIntent();
		order_info = (Purchase_XinXi_Model_Info) intent.getSerializableExtra("info");
		startAty = intent.getIntExtra("type", 0);
		
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The add button toggles: with the overlay hidden it opens the popup menu,
				// otherwise it hides the overlay.
				if(!lay_otherinfo_show)
					showPopupMenu(findViewById(R.id.menu_add));
				else {
					lay_otherinfo.setVisibility(View.GONE);
					lay_otherinfo_show = false;
				}
			}
		});
		init();
		getGoodsInfo(order_info.getId()+"");
		
	}

	private void init(){
		// The empty listener makes the text clickable, so taps on it are consumed there and do not
		// reach the overlay's close listener below.
		tv_otherinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		lay_otherinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lay_otherinfo.setVisibility(View.GONE);
				lay_otherinfo_show = false;
			}
		});
		
		setAllInfo();
		
		// Drops the last two characters of the id, e.g. "5801" becomes "58"; getGoodsInfo trims
		// the same way, and an id shorter than two characters throws here.
		String s = order_info.getId().substring(0,order_info.getId().length()-2);

		// The approval view is added only when opened with type 1, using the trimmed id and the
		// table key "cgd".
		if(startAty == 1)
			sproot.addView(new Sp_Main(this,s,"cgd",order_info.getSpnodename()));
	}
	
	private void setAllInfo(){
		// Labels are filled from fields other than their ids name, e.g. telno gets getPlacename
		// and receiver gets getPaytype.
		orderno.setText(order_info.getPurchaseno());
		custname.setText(order_info.getDepartname());
		paidtype.setText(order_info.getAccountname());
		telno.setText(order_info.getPlacename());
		receiver.setText(order_info.getPaytype());
		receiveaddr.setText(order_info.getSuppliername());
		daidai.setText(order_info.getCreatetime());
		note.setText(order_info.getNote());
	}
	
	private void getGoodsInfo(String order_id){
		// Modal progress dialog; both callbacks dismiss it before doing anything else.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// The server filters detail rows by the trimmed id, e.g. id "5801" sends
		// {"purchaseidEQ":"58"}.
		String s = order_id.substring(0,order_id.length()-2);
		params.put("action", "getPurchaseDetail");
		params.put("table", "cgmx");
		params.put("mobile", "true");
		params.put("params","{\"purchaseidEQ\":\"" + s+"\"}");
		new BaseNet(this).post(Config.getrootpath()+"purchase", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				
				// Clears earlier rows so a repeated load does not stack duplicates.
				goodsroot.removeAllViews();
				goods_models = (ArrayList<Purchase_XinXi_Goods>) JsonUtil.jsonToList(body, Purchase_XinXi_Goods.class);
				if(goods_models.size() > 0){
					for (int i = 0; i < goods_models.size(); i++) {
						
						// Titles are numbered from 1, so the third line is labelled with (3).
						goodsroot.addView(new Purchase_XinXi_Item_Goods2(Purchase_XinXi_Info_main_Aty.this,
								goods_models.get(i),"物料名称(" + (i+1)+")"));
					}
				}else{
					// An empty list leaves the container empty and only shows a toast.
					Toast.makeText(Purchase_XinXi_Info_main_Aty.this, "暂无物料信息", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// The snackbar shows the HTTP status code; its button only closes it.
				new SnackBar(Purchase_XinXi_Info_main_Aty.this,
					"服务器连接错误.错误码:"+statusCode, "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}
	
	/**
	 * 获取快递单号
	 * @param orderno
	 */
	public void getOrderStatus(String orderno){
		RequestParams params = new RequestParams();
		params.put("action", "getOrderStatus");
		params.put("orderno", orderno);
		new BaseNet(this).post(Config.getrootpath()+"order", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				try {
					JSONArray jsonArray = new JSONArray(responseBody);
					JSONArray nos = new JSONArray();
					
					// Only the first element's logisticsno is used; an empty array leaves nos
					// empty, so getAstr renders the not-found heading.
					if(jsonArray.length() > 0){
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						
						num_id = jsonObject.getString("logisticsno");
						nos.put(num_id);
					}
					// LinkMovementMethod makes the anchors built by getAstr tappable.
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
	
	/**
	 * 解析数组
	 * @param jsonArray
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getAstr(JSONArray jsonArray){
		// Output always starts with the shipped heading, then one linked heading per entry, e.g.
		// ["123"] gives the heading plus one link whose postid and text are 123.
		StringBuffer sb = new StringBuffer();
		sb.append("<h3>订单已经发货,运单号为:</h3>");
		if(jsonArray.length() == 0){
			sb.append("<h3>未查询到运单信息</h3>");
		}else {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					sb.append("<a href=\"http://m.kuaidi100.com/index_all.html?postid="+jsonArray.getString(i)+"\">"+
				"<h3>"+jsonArray.getString(i)+"</h3></a>");
				} catch (JSONException e) {
					e.printStackTrace();
					// An unreadable entry becomes the not-found heading, and the loop continues
					// with the other entries.
					sb.append("<h3>未查询到运单信息</h3>");
				}
			}
		}
		
		return sb.toString();
	}
	
	@SuppressLint("NewApi")
	private void showPopupMenu(View view) {
	    // View当前PopupMenu显示的相对View的位置
	    PopupMenu popupMenu = new PopupMenu(this, view);
	    // menu布局
	    popupMenu.getMenuInflater().inflate(R.menu.menu_order_info_more, popupMenu.getMenu());
	    
	    
	    // menu的item点击事件
	    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	        	
	            // Every branch returns true, marking the click handled.
	            switch (item.getItemId()) {
				case R.id.edit:
					//编辑订单
					Intent chengeIntent = new Intent(Purchase_XinXi_Info_main_Aty.this, Order_chenge_main_Aty.class);
					chengeIntent.putExtra("orderinfo", order_info);
					chengeIntent.putExtra("goodsinfo", goods_models);

					startActivity(chengeIntent);
					// Finishing right after the launch means back from the edit screen does not
					// return here.
					finish();
					
					break;
				case R.id.add:
					//查询其他信息
					
					getOrderStatus(order_info.getPurchaseno());
					
					// The overlay appears at once, and its text is filled when getOrderStatus
					// answers.
					lay_otherinfo.setVisibility(View.VISIBLE);
					lay_otherinfo_show = true;
					break;
				case R.id.delete:
					//关闭订单
					infoDialog(order_info.getId()+"");
					break;
				}
	            return true;
	        }
	    });
	    popupMenu.show();
	}
	
	/**
	 * 关闭订单
	 */
	public void closeOrder(String id){
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "stopOrder");
		params.put("table", "ddxx");
		// The id is placed unquoted into the JSON, so it must be numeric text, e.g. 5801 gives
		// {"id":5801,...}.
		params.put("data","{\"id\":"+id+",\"stopreason\":\"手机关闭\"}");
		
		new BaseNet(this).post(Config.getrootpath()+"order", params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				// Only the exact body "true" counts as success; anything else goes to the failure
				// branch.
				if("true".equals(responseBody)){
					infoDialog("订单关闭成功",true);
				}else{
					// With the overlay open a fixed failure text is shown; otherwise the server's
					// body becomes the message.
					if(lay_otherinfo_show)
						infoDialog("订单关闭失败",false);
					else infoDialog(responseBody,false);
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("订单关闭失败",false);
			}
		});
	}
	
	/**
	 * 提示框
	 */
	public void infoDialog(final String orderId){
		alert = null;
		alert = new MaterialDialog(this)
		    .setTitle("提示")
		    .setMessage("确定关闭此订单?")
		    .setNegativeButton("取消", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			})
		    .setPositiveButton("确定", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					// The dialog is dismissed before closeOrder opens its own progress and result
					// dialogs.
					closeOrder(orderId);
				}
			})
			.setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * 消息提示dialog
	 */
	@SuppressWarnings("deprecation")
	private void infoDialog(String info,final boolean isCloseWindow){
		alert = null;
		alert = new MaterialDialog(this)
		    .setTitle("提示")
		    .setMessage(info)
		    .setPositiveButton("确定", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					if(isCloseWindow){
						// On success, posts the string "refresh1" on the default EventBus before
						// finishing this screen.
						EventBus.getDefault().post("refresh1");
						finish();
					}
					
				}
			})
			.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
