/*
 * Shows a customer's receiver name, landline, mobile and address from Customer_Model_Info in four
 * fields, read-only at first. setChenge makes them editable and adds hint texts. getAllInfo checks
 * the mobile number format and returns the four values as a JSON object string, or null if a
 * non-empty mobile number fails the check.
 */
package com.cytatia.customer.info;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.customer.Customer_Model_Info;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.edittext.validation.RegexpValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户，“联系信息”选项卡
 */
public class Customer_TabMain_Goods extends Fragment {

	private Context context;
	/**
	 * Null when the no-argument constructor was used; the fields are then left unfilled.
	 */
	private Customer_Model_Info custinfo;
	
	private MaterialEditText receivername;//收货人
	private MaterialEditText receivertel;//固话
	private MaterialEditText receivercell;//手机号
	private MaterialEditText receiveaddr;//收货地址

	public Customer_TabMain_Goods() {
	}

	public Customer_TabMain_Goods(Context context,Customer_Model_Info custinfo) {
		this.context = context;
		this.custinfo = custinfo;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.customer_tabmain_goods, container,
				false);
		init(view);
		return view;
	}
	
	private void init(View view){
		
		receivername = (MaterialEditText) view.findViewById(R.id.tv_item_receivername);
		receivertel = (MaterialEditText) view.findViewById(R.id.tv_item_receivertel);		
		receivercell = (MaterialEditText) view.findViewById(R.id.tv_item_receivercell);
		// Accepts exactly 11 digits starting with 1, e.g. "13800138000" passes and "12345" fails.
		receivercell.addValidator(new RegexpValidator("请输入正确的手机号", "1\\d{10}"));
		receiveaddr = (MaterialEditText) view.findViewById(R.id.tv_item_receiveaddr);
		if (custinfo != null) {
			setAllInfo(custinfo);
		}
	}
	
	/** 显示所有客户联系信息*/
	public void setAllInfo(Customer_Model_Info custinfo){
		receivername.setText(custinfo.getReceivername());//收货人
		// Each field is disabled right after filling, so the tab opens read-only.
		receivername.setEnabled(false);
		receivertel.setText(custinfo.getReceivertel());//固话
		receivertel.setEnabled(false);
		receivercell.setText(custinfo.getReceivercell());//手机
		receivercell.setEnabled(false);
		receiveaddr.setText(custinfo.getReceiveaddr());//收货地址
		receiveaddr.setEnabled(false);
	}

	/**
	 * Only the mobile number is checked by getAllInfo; the other fields are returned as typed,
	 * empty or not.
	 */
	public void setChenge(){
		receivername.setEnabled(true);
		receivername.setHelperText("不可为空");
		receivertel.setEnabled(true);
		receivercell.setEnabled(true);
		receivercell.setHelperText("不可为空");
		receiveaddr.setEnabled(true);
		receiveaddr.setHelperText("不可为空");
	}
	
	/** 获取所有信息 */
	public String getAllInfo(){
		// An empty mobile field skips validation; a non-empty one must match the pattern, or null
		// is returned.
		if ((!TextUtils.isEmpty(receivercell.getText())&&(!receivercell.validate()))) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			try {
				obj.put("receivername", receivername.getText().toString());
				obj.put("receivertel", receivertel.getText().toString());
				obj.put("receivercell", receivercell.getText().toString());
				obj.put("receiveaddr", receiveaddr.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Gives e.g.
			// {"receivername":"…","receivertel":"…","receivercell":"…","receiveaddr":"…"}.
			return obj.toString();
		}
	}
}
