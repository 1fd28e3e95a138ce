/*
 * An activity that adds a customer through three tab pages: details, contacts and salespeople,
 * shown in an indicator view pager. The add button gathers each fragment's data with getAllInfo,
 * asks for confirmation in addDialog, then posts the merged JSON in uploadInfo. infoDialog reports
 * every outcome and closes the activity only after a successful add. The alert field is shared by
 * both dialogs and always holds the one built last.
 */
package com.cytatia.customer.add;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Customer_TabMain extends BaseFragmentActivity {
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private Intent intent;

	private Customer_TabMain_Info customer_TabMain_Info;
	private Customer_TabMain_Account customer_TabMain_Account;
	private Customer_TabMain_Content customer_TabMain_Content;

	private MaterialDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_tabmain);
		init();
	}

	public void init() {
		// The info and contact fragments are reused from restored() when it returns one and
		// created otherwise; the salesperson fragment is always created new.
		customer_TabMain_Info = restored(Customer_TabMain_Info.class);
		if (customer_TabMain_Info == null) {
			customer_TabMain_Info = new Customer_TabMain_Info(this);
		}
		customer_TabMain_Account = new Customer_TabMain_Account(this);
		customer_TabMain_Content = restored(Customer_TabMain_Content.class);
		if (customer_TabMain_Content == null) {
			customer_TabMain_Content = new Customer_TabMain_Content(this);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// 1.设置viewPager保留界面不重新加载的页面数量；
		viewPager.setOffscreenPageLimit(7);
		// 2.设置indicator预加载的页面数
		indicatorViewPager.setPrepareNumber(6);

		inflate = LayoutInflater.from(getApplicationContext());

		findViewById(R.id.menu_add).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null result means a dialog has already been shown, so nothing is
						// confirmed or sent.
						final String reportInfo = getAllInfo();
						if (reportInfo != null)
							addDialog(reportInfo);
					}
				});
	}

	/**
	 * The salesperson list is checked only after the info and contact data are present. On success
	 * the two lists are nested under salerList and linkerList inside the info map before it is
	 * serialised.
	 */
	public String getAllInfo() {
		String result = null;
		HashMap<String, Object> infoStr = customer_TabMain_Info.getAllInfo();
		ArrayList<Object>  accountStr = customer_TabMain_Account
				.getAllInfo();
		ArrayList<Object> contentStr = customer_TabMain_Content.getAllInfo();
		if (infoStr != null && contentStr != null) {
			if(accountStr==null){
				infoDialog("业务员不可为空",false);	
			}else{
				infoStr.put("salerList", accountStr);
				infoStr.put("linkerList", contentStr);
				result=JsonUtil.objectToJson(infoStr).toString();
			}
		}else {
			infoDialog("您还有未填的信息.请检查后上传",false);	
		}		
		
		return result;
	}

	/**
	 * Posts the JSON as "data" with the "add" action and "mobile" set to "true".
	 */
	public void uploadInfo(String data) {
		final ProgressDialog pb = ProgressDialog.show(Customer_TabMain.this,
				null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "add");
		params.put("table", "khxx");
		params.put("mobile", "true");
		params.put("data", data);
		BaseNet baseNet = new BaseNet(Customer_TabMain.this);
		baseNet.post(Config.getrootpath() + "customer", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String jsonData = Tools.formatString(new String(
								responseBody));
						// After formatString the reply is compared to the literal strings "true"
						// and "false"; any other text is shown to the user as is.
						if ("true".equals(jsonData)) {
							infoDialog("添加成功.",true);
						} else if("false".equals(jsonData)){
							infoDialog("添加失败,请稍后再试.",false);
						}else {
							infoDialog(jsonData,false);
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.",false);
					}

				});
	}

	private void addDialog(final String reportInfo) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定添加此客户？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						uploadInfo(reportInfo);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	private void infoDialog(String info,final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Closes the activity only when the dialog was opened for a successful
						// add.
						if(isCloseWindow)finish();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Only the return button is handled; any other view id does nothing.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * The order of these names matches the positions in getFragmentForPage: 0 details, 1
		 * contacts, 2 salespeople.
		 */
		private String[] tabNames = { "资料", "联系人", "业务员" };
		private int[] tabIcons = { R.drawable.cust_tab_1_selector,
				R.drawable.cust_tab_6_selector, R.drawable.cust_tab_2_selector,
				R.drawable.cust_tab_3_selector };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			// The page count comes from the tab names, so only the first three icons are shown.
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,ViewGroup container) {
			// Reuses the recycled tab view when there is one and inflates a new one only when it
			// is null.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) inflater.inflate(
						R.layout.frame_tabtext, container, false);
			}
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0,
					tabIcons[position], 0, 0);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = customer_TabMain_Info;
				break;
			case 1:
				fragment = customer_TabMain_Content;
				break;
			case 2:
				fragment = customer_TabMain_Account;
				break;
			default:
				fragment = new Customer_TabMain_Account(Customer_TabMain.this);
				break;
			}
			return fragment;
		}

	}

}
