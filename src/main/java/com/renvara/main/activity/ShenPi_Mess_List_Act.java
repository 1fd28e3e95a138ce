/*
 * Approval hub with six entries, each opening its own approval screen, and a red count badge
 * beside each. onCreate injects the views and registers this activity as the click listener.
 * setInfo then calls getschedule, which posts action getCount to "schedule". On success each
 * returned item's name selects one of six count fields, and setDataRed shows or hides the badges.
 * On failure the badges keep their layout state.
 */
package com.renvara.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.model.Model_Schedule_Item;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * 消息列表
 */
public class ShenPi_Mess_List_Act extends BaseFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.menu_return)
	private ImageView menu_return;

	@ViewInject(R.id.text_commit_order)
	private TextView text_commit_order;

	@ViewInject(R.id.text_commit_caigou)
	private TextView text_commit_caigou;

	@ViewInject(R.id.text_commit_feiyong_baoxiao)
	private TextView text_commit_feiyong_baoxiao;

	@ViewInject(R.id.text_commit_feiyong_shenqing)
	private TextView text_commit_feiyong_shenqing;

	@ViewInject(R.id.text_commit_rizhi)
	private TextView text_commit_rizhi;

	@ViewInject(R.id.text_commit_tuihuo)
	private TextView text_commit_tuihuo;

	// 红色数字点
	@ViewInject(R.id.tv_red_dingdan)
	private TextView tv_red_dingdan;

	@ViewInject(R.id.tv_red_caigou)
	private TextView tv_red_caigou;

	@ViewInject(R.id.tv_red_tuihuo)
	private TextView tv_red_tuihuo;

	@ViewInject(R.id.tv_red_rizhi)
	private TextView tv_red_rizhi;

	@ViewInject(R.id.tv_red_feiyongbx)
	private TextView tv_red_feiyongbx;

	@ViewInject(R.id.tv_red_feiyongsq)
	private TextView tv_red_feiyongsq;

	/**
	 * Counts are kept as the strings the server returns. A name missing from the response leaves
	 * its field null, or at its earlier value if set before.
	 */
	private String dingdanCount, rizhiCount, caigouCount, tuihuoCount,
	feiyongbxCount, feiyongsqCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenpi_guanli);
		ViewUtils.inject(this);
		initView();
		setInfo();

	}

	private void setInfo() {
		getschedule();

	}

	private void initView() {
		// The return button and all six entries share onClick, which dispatches on view id.
		menu_return.setOnClickListener(this);
		text_commit_rizhi.setOnClickListener(this);
		text_commit_order.setOnClickListener(this);
		text_commit_tuihuo.setOnClickListener(this);
		text_commit_caigou.setOnClickListener(this);
		text_commit_feiyong_baoxiao.setOnClickListener(this);
		text_commit_feiyong_shenqing.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each entry id opens one screen: order, rizhi, tuihuo, caigou, baoxiao and shenqing, each
		// to its matching approval activity.
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;

		case R.id.text_commit_order:
			startActivity(new Intent(this, ShenPi_Order_Act.class));
			break;
		case R.id.text_commit_rizhi:
			startActivity(new Intent(this, Shenpi_Rizhi_Act.class));
			break;
		case R.id.text_commit_tuihuo:
			startActivity(new Intent(this, Shenpi_Tuihuo_Act.class));
			break;

		case R.id.text_commit_caigou:
			startActivity(new Intent(this, Shenpi_CaiGou_Act.class));
			break;
		case R.id.text_commit_feiyong_baoxiao:
			startActivity(new Intent(this, Shenpi_Baoxiao_Act.class));
			break;
		case R.id.text_commit_feiyong_shenqing:
			startActivity(new Intent(this, Shenpi_Shenqing_Act.class));
			break;

		default:
			break;
		}

	}

	/**
	 * 获取未审批的数据
	 */
	public void getschedule() {
		RequestParams params = new RequestParams();
		params.put("action", "getCount");
		new BaseNet(this).post(Config.getrootpath() + "schedule", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						List<Model_Schedule_Item> data = JsonUtil.jsonToList(
								responseBody, Model_Schedule_Item.class);
						// dataMap is filled by nothing below.
						List<Map<String, String>> dataMap = new ArrayList<Map<String, String>>();
						for (int i = 0; i < data.size(); i++) {
							// Names outside the six cases are ignored. If a name repeats, the
							// later item's count wins: order_sp with count "3" sets dingdanCount
							// to "3".
							switch (data.get(i).getName()) {
							case "fybaoxiao_un":
								feiyongbxCount = data.get(i).getCount();
								break;
							case "dailyreport_pf":
								rizhiCount = data.get(i).getCount();
								break;
							case "fyshenqing_un":
								feiyongsqCount = data.get(i).getCount();
								break;
							case "caigou_un":
								caigouCount = data.get(i).getCount();
								break;
							case "order_sp":
								dingdanCount = data.get(i).getCount();
								break;
							case "goodsreturn_sp":
								tuihuoCount = data.get(i).getCount();
								break;
							default:
								break;
							}
						}
						// Called once after the whole list is read, so all six badges update
						// together.
						setDataRed();
					}

					// Failure leaves every badge as it was and shows no message.
					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
					}
				});
	}

	/**
	 * Each badge is hidden when its count is "0" or "", and otherwise shown with the count as
	 * text, so "5" shows 5. TextUtils.equals treats null as equal only to null, so a null count
	 * matches neither test and its badge is made visible.
	 */
	protected void setDataRed() {
		if (TextUtils.equals("0", dingdanCount)
				|| TextUtils.equals("", dingdanCount)) {
			tv_red_dingdan.setVisibility(View.GONE);
		} else {
			tv_red_dingdan.setVisibility(View.VISIBLE);
			tv_red_dingdan.setText(dingdanCount);
		}
		if (TextUtils.equals("0", rizhiCount)
				|| TextUtils.equals("", rizhiCount)) {
			tv_red_rizhi.setVisibility(View.GONE);
		} else {
			tv_red_rizhi.setVisibility(View.VISIBLE);
			tv_red_rizhi.setText(rizhiCount);
		}
		if (TextUtils.equals("0", caigouCount)
				|| TextUtils.equals("", caigouCount)) {
			tv_red_caigou.setVisibility(View.GONE);
		} else {
			tv_red_caigou.setVisibility(View.VISIBLE);
			tv_red_caigou.setText(caigouCount);
		}
		if (TextUtils.equals("0", tuihuoCount)
				|| TextUtils.equals("", tuihuoCount)) {
			tv_red_tuihuo.setVisibility(View.GONE);
		} else {
			tv_red_tuihuo.setVisibility(View.VISIBLE);
			tv_red_tuihuo.setText(tuihuoCount);
		}
		// Shows the count from the server's fybaoxiao_un item.
		if (TextUtils.equals("0", feiyongbxCount)
				|| TextUtils.equals("", feiyongbxCount)) {
			tv_red_feiyongbx.setVisibility(View.GONE);
		} else {
			tv_red_feiyongbx.setVisibility(View.VISIBLE);
			tv_red_feiyongbx.setText(feiyongbxCount);
		}
		// Shows the count from the server's fyshenqing_un item.
		if (TextUtils.equals("0", feiyongsqCount)
				|| TextUtils.equals("", feiyongsqCount)) {
			tv_red_feiyongsq.setVisibility(View.GONE);
		} else {
			tv_red_feiyongsq.setVisibility(View.VISIBLE);
			tv_red_feiyongsq.setText(feiyongsqCount);
		}
	}

}
