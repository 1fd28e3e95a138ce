/*
 * Search filter screen whose mode comes from the "biao" intent extra ("1", "2" or "3"). The user
 * picks a name and a report type through two dialogs and enters a start and end date. The name and
 * type views keep the picked ids in their tags and the picked labels in their text. On confirm,
 * the fields are written into a JSON object whose keys depend on the mode. That object is returned
 * as the "params" string extra with result code 99, and the activity finishes.
 */
package com.cytatia.reprt.newlx;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.LX_RiZhi_XingMing_Dialog;
import com.cytatia.mydialog.Search_ReprtType_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

public class LX_Statistics_Log_sousuo extends BaseFragmentActivity {
	/**
	 * Mode string read once in onCreate; it must parse as an integer or Integer.valueOf throws in
	 * init and in the confirm handler.
	 */
	private String biao;
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private DrawerArrowDrawable drawerArrowDrawable;
	private ImageView menu_return;
	private LinearLayout menu_root;
	private TextView name;
	private TextView saler;
	private String isreplyID = "";
	private DatePicker2 starttime, endtime;
	private LinearLayout ll_leixing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lx_statistics_log_sousuo);
		biao = getIntent().getStringExtra("biao");
		init();
		menuSetting();
	}

	/**
	 * 初始化
	 */
	private void init() {
		ll_leixing = (LinearLayout) findViewById(R.id.ll_leixing);

		// Mode 2 hides the type row because its query does not send a report type id.
		if (Integer.valueOf(biao) == 2) {
			ll_leixing.setVisibility(View.GONE);
		}
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		menu_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		// The tag starts as "" so that getTag().toString() in mode 2 yields an empty id instead of
		// failing when no name was picked.
		name.setTag("");
		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new LX_RiZhi_XingMing_Dialog(
						LX_Statistics_Log_sousuo.this,
						new LX_RiZhi_XingMing_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id, String cust_name) {
								name.setText(cust_name);
								name.setTag(cust_id);
							}

							@Override
							public void onFail(String result) {
							}
						});
			}
		});
		saler = (TextView) findViewById(R.id.tv_item_type);

		// Same empty-tag default, read by modes 1 and 3 as reporttypeidEQ.
		saler.setTag("");
		saler.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_ReprtType_Dialog(
						LX_Statistics_Log_sousuo.this,
						new Search_ReprtType_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id, String cust_name) {
								saler.setText(cust_name);
								saler.setTag(cust_id);
							}

							@Override
							public void onFail(String result) {
							}
						});
			}
		});
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// Start date is prefilled from Tools.getThisTime(false); end date keeps whatever the
		// layout gives it.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);

		findViewById(R.id.search_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						JSONObject obj = new JSONObject();
						try {
							// Mode 1 matches the name text with creatorLIKE, sends the picked type
							// id and an empty isreplyEQ, and tags the result "kan".
							if (Integer.valueOf(biao) == 1) {
								obj.put("creatorLIKE", name.getText().toString());
								obj.put("createtimeGE", starttime.getText());
								obj.put("createtimeLE", endtime.getText());
								obj.put("reporttypeidEQ", saler.getTag().toString());
								obj.put("isreplyEQ", "");
								Intent intent = new Intent();
								intent.putExtra("params", obj.toString());
								intent.putExtra("biaoshi", "kan");
								// The caller must check for code 99; leaving through menu_return
								// finishes without setResult, so the caller gets the default
								// cancelled result.
								setResult(99, intent);
								finish();
							} else if (Integer.valueOf(biao) == 2) {
								// Mode 2 sends the picked id from the tag, not the displayed name.
								// It sends a fixed isstop "0" and uses date keys instead of
								// createtime keys.
								obj.put("idEQ", name.getTag().toString());
								obj.put("departidEQ", "");
								obj.put("isstop", "0");
								obj.put("dateGE", starttime.getText());
								obj.put("dateLE", endtime.getText());
								Intent intent = new Intent();
								intent.putExtra("params", obj.toString());
								intent.putExtra("biaoshi", "tongji");
								setResult(99, intent);
								finish();
							} else if (Integer.valueOf(biao) == 3) {
								// Mode 3 builds the same query as mode 1 except that isreplyEQ is
								// "0" and the result is tagged "kan1". Any other mode value leaves
								// the screen open with no result.
								obj.put("creatorLIKE", name.getText().toString());
								obj.put("createtimeGE", starttime.getText());
								obj.put("createtimeLE", endtime.getText());
								obj.put("reporttypeidEQ", saler.getTag().toString());
								obj.put("isreplyEQ", "0");
								Intent intent = new Intent();
								intent.putExtra("params", obj.toString());
								intent.putExtra("biaoshi", "kan1");
								setResult(99, intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		findViewById(R.id.search_ce).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reset returns text and tags to "" so the next confirm sends empty
						// filters. The start date is cleared as well, not restored to its
						// prefilled value.
						name.setText("");
						starttime.setText("");
						endtime.setText("");
						name.setTag("");
						saler.setText("");
						saler.setTag("");
					}
				});

	}

	/**
	 * 左侧菜单的设置
	 */
	private void menuSetting() {
		// Relies on resources having been set in init, which is why onCreate calls menuSetting
		// after init.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	}

}
