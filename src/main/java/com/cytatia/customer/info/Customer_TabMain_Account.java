/*
 * Shows a customer's account entries as a stack of Customer_Item_Account views inside root and
 * lets the user edit them. Once the view is inflated, init loads the entries from the server and
 * adds each one read-only with its title hidden. setChenge makes every item editable, shows the
 * add button and links each title to a delete prompt; getAllInfo then gathers each item's data.
 * All loading, adding, deleting and collecting work on root's children, so root exists only after
 * onCreateView has run.
 */
package com.cytatia.customer.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytatia.customer.Customer_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客户“财务信息”选项卡
 */
public class Customer_TabMain_Account extends Fragment {

	private Context context;
	/**
	 * Stays 0 when the string given to the constructor cannot be parsed, because the exception is
	 * swallowed; that 0 is then sent as the lookup id.
	 */
	private int custId;
	private LinearLayout root;
	private Button btn_add;
	private MaterialDialog mMaterialDialog;
	
	public Customer_TabMain_Account() {
	}

	public Customer_TabMain_Account(Context context,String custId) {
		this.context = context;
		try {
			this.custId = Integer.parseInt(custId);
		} catch (Exception e) {

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A null context means the no-argument constructor was used, so the context and customer
		// id come from the hosting activity; its intent must carry a Customer_Model_Info under
		// "info" whose id parses as an int, or this throws.
		if (context == null) {
			context = getActivity();
			custId = Integer.parseInt(((Customer_Model_Info) getActivity().getIntent().getSerializableExtra("info")).getId());
		}
		View view = inflater.inflate(R.layout.customer_tabmain_account, container,
				false);
		init(view);
		return view;
	}
	
	public void init(View view){
		root = (LinearLayout) view.findViewById(R.id.root);
		btn_add = (Button) view.findViewById(R.id.btn_add);
		// Items added here get their delete listener at once, because setChenge only sets up the
		// items that exist when it runs.
		btn_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer_Item_Account item = new Customer_Item_Account(context);
				root.addView(item);
				item.getTitle().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						delDialog(v);
					}
				});
			}
		});
		// Stays hidden until setChenge, so new entries can be added only in edit mode.
		btn_add.setVisibility(View.GONE);
		getAccount(custId);
	}
	
	private void getAccount(int custid){
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "toUpdateCust");
		requestParams.put("table", "khfzr");
		// For custid 42 this sends {"idEQ":42}.
		requestParams.put("params", "{\"idEQ\":"+custid+"}");
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "customer", requestParams, new ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String str) {
				pb.dismiss();
				str = new String(str);
				str = Tools.formatString(str);
				try {
					JSONArray infoArray = new JSONArray(str);
					// Expects a JSON array of objects; a JSONException ends the loop and leaves
					// the items already added in place.
					for (int i = 0; i < infoArray.length(); i++) {
						Customer_Item_Account item = new Customer_Item_Account(context,infoArray.getJSONObject(i));
						// Loaded items start read-only with no delete handle; setChenge shows the
						// title again.
						item.getTitle().setVisibility(View.GONE);
						root.addView(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {//获取负责人失败
				pb.dismiss();
				// The context must be an Activity, or this cast fails.
				new SnackBar((Activity) context, "负责人获取失败", "确定", 
				new OnClickListener() {		  	
				  @Override		  	
				  public void onClick(View paramView) {
					  
				  }		  	
				}).show();
			}
		});
	}
	
	public void setChenge(){
		
		for (int i = 0; i < root.getChildCount(); i++) {
			Customer_Item_Account item = (Customer_Item_Account) root.getChildAt(i);
			item.setChenge();
			item.getTitle().setVisibility(View.VISIBLE);
			// Replaces any earlier listener on the title instead of adding a second one.
			item.getTitle().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delDialog(v);
				}
			});
		}
		btn_add.setVisibility(View.VISIBLE);
	}
	
	public void delDialog(final View item){
		mMaterialDialog = new MaterialDialog(context)
						    .setTitle("提示")
						    .setMessage("确定删除此条?")
						    .setNegativeButton("取消", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mMaterialDialog.dismiss();
								}
							})
						    .setPositiveButton("确定", new OnClickListener() {
		
		     					@Override
		     					public void onClick(View v) {
		     						mMaterialDialog.dismiss();
		     						// Climbs four parents from the clicked title to reach its
		     						// item, so the item layout must keep the title exactly that
		     						// deep or the cast fails.
		     						Customer_Item_Account listItem = (Customer_Item_Account) item.getParent().getParent().getParent().getParent();
		     						root.removeView(listItem);
		     					}
		 					})
		 					.setCanceledOnTouchOutside(false);
		mMaterialDialog .show();
	}
	
	/**
	 * Returns one map per item in display order, an empty list when there are no items, or null as
	 * soon as any item returns null.
	 */
	public ArrayList<Object> getAllInfo(){
		ArrayList<Object> arrayList = new ArrayList<Object>();
		for (int i = 0; i < root.getChildCount(); i++) {
			HashMap<String, Object> info = ((Customer_Item_Account)root.getChildAt(i)).getAllInfo();
			if(info==null){
				arrayList = null;
				break;
			}
			arrayList.add(info);
		}
		return arrayList;
	}
}
