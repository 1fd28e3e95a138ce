/*
 * Collects search criteria for goods-return records and returns them to the caller as a JSON
 * string in the "params" result extra. The caller's "fragmentflag" extra decides whether the
 * pending-approval condition spstatusEQ "0" is added. A customer picked from Cust_Dialog fills the
 * name field, and the four date pickers bound the return and apply times. The reset button clears
 * every field, and the back button closes the screen without a result.
 */
package com.cytatia.goodsreturn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.tools.DatePicker2;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SearchReturnGoodsActivity extends Activity {

	private TextView name;// 退货单位名称
	private MaterialEditText returnno;// 货补单号
	private DatePicker2 returntimeGE;
	private DatePicker2 returntimeLE;// 退货时间
	private DatePicker2 applytimeGE;
	private DatePicker2 applytimeLE;// 申请时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_search);

		// Defaults to 0 when the caller passes no flag, which leaves out the approval-status
		// condition.
		fragmentflag = this.getIntent().getIntExtra("fragmentflag", 0);
		
		returnno = (MaterialEditText) findViewById(R.id.tv_item_returnno);
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Cust_Dialog(SearchReturnGoodsActivity.this, new Cust_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String custid, String custname) {
						name.setText(custname);
					}

					@Override
					public void onFail(String error) {
					}
				});
			}
		});

		returntimeGE = (DatePicker2) findViewById(R.id.tv_item_returntimeGE);
		// The pickers start empty, so any unset bound is sent as an empty string rather than left
		// out.
		returntimeGE.setText("");// 退货开始时间
		returntimeLE = (DatePicker2) findViewById(R.id.tv_item_returntimeLE);// 退货结束时间
		returntimeLE.setText("");
		applytimeGE = (DatePicker2) findViewById(R.id.tv_item_applytimeGE);// 申请开始时间
		applytimeGE.setText("");
		applytimeLE = (DatePicker2) findViewById(R.id.tv_item_applytimeLE);// 申请结束时间
		applytimeLE.setText("");

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every key is always written, empty or not; the caller reads the JSON text from
				// the result Intent.
				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "khbf");
					obj.put("custnameLIKE", name.getText().toString());// 退货单位名称
					obj.put("returntimeGE", returntimeGE.getText());
					obj.put("returntimeLE", returntimeLE.getText());
					obj.put("applytimeGE", applytimeGE.getText());
					obj.put("applytimeLE", applytimeLE.getText());
					obj.put("returnnoLIKE", returnno.getText().toString());
					if(fragmentflag == 1){//待审批
						obj.put("spstatusEQ", "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("params", obj.toString());
				// RESULT_OK is set only here; leaving through the back button keeps the activity's
				// default cancelled result.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reset only clears the inputs; the activity stays open and nothing is returned.
				name.setText("");
				returntimeGE.setText("");
				returntimeLE.setText("");
				applytimeGE.setText("");
				applytimeLE.setText("");
				returnno.setText("");
			}
		});

		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private int fragmentflag;// 状态
}
