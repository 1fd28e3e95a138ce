/*
 * Shows the detail screen for one return request. onCreate reads a serialized summary and a "type"
 * flag from the launching Intent, then init binds the header views and fills them from that
 * summary. init then starts an asynchronous request for the returned goods and, for type 1,
 * appends an extra view built from the record id. While the request runs, a progress dialog is
 * shown. On success the goods container is rebuilt with one row view per array element, each
 * captioned with a 1-based index. The add button opens a photo list for the same record id.
 */
package com.cytatia.goodsreturn.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.goodsreturn.GoodsReturn_Model_Info;
import com.cytatia.photo.Photo_list_4_main_aty;
import com.cytatia.sp.Sp_Main;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class GoodsReturn_info_main_Aty extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsreturn_info_main);
		intent = getIntent();
		// The summary's id keys both the goods request and the photo screen.
		info = (GoodsReturn_Model_Info) intent.getSerializableExtra("info");
		// This defaults to 0 when the extra is absent, in which case no extra view is appended.
		startAty = intent.getIntExtra("type", 0);
		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// init must follow setContentView and the two reads above, because it looks up views and
		// uses both info and startAty.
		init();
	}

	/**
	 * 头部信息
	 */
	private TextView returnno, custname, applytime, saler, totalmoney,
			spnodename, returnreason, note;
	private LinearLayout goodsRoot, spRoot;
	private Intent intent;
	private GoodsReturn_Model_Info info;
	private int startAty;

	/*
	 * 初始化
	 */
	public void init() {
		/*
		 * 头部信息
		 */
		returnno = (TextView) findViewById(R.id.tv_item_returnno);
		custname = (TextView) findViewById(R.id.tv_item_custname);
		applytime = (TextView) findViewById(R.id.tv_item_applytime);
		saler = (TextView) findViewById(R.id.tv_item_saler);
		totalmoney = (TextView) findViewById(R.id.tv_item_totalmoney);
		spnodename = (TextView) findViewById(R.id.tv_item_spnodename);
		returnreason = (TextView) findViewById(R.id.tv_item_returnreason);
		note = (TextView) findViewById(R.id.tv_item_note);

		goodsRoot = (LinearLayout) findViewById(R.id.root);
		spRoot = (LinearLayout) findViewById(R.id.sproot);

		// The header is filled synchronously from Intent data, while the goods rows arrive later
		// from the network.
		setAllInfo();
		getGoodsInfo(info.getId());
		// Only type 1 appends the Sp_Main view, passing the record id, the key "thxx" and the
		// current node name.
		if (startAty == 1) {
			spRoot.addView(new Sp_Main(this, info.getId(), "thxx", info
					.getSpnodename()));
		}
		findViewById(R.id.menu_add).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(GoodsReturn_info_main_Aty.this,
								Photo_list_4_main_aty.class);
						// The id extra is left out when no summary was passed.
						if (info != null) {
							in.putExtra("id", info.getId());
						}
						startActivity(in);
					}
				});
	}

	/**
	 * 设置头部信息
	 */
	private void setAllInfo() {
		if (info != null) {
			returnno.setText(info.getReturnno());
			custname.setText(info.getCustname());
			saler.setText(info.getSaler());
			note.setText(info.getNote());
			// The raw apply time goes through Tools.getDate before it is shown.
			applytime.setText(Tools.getDate(info.getApplytime()));
			totalmoney.setText(info.getTotalmoney());
			spnodename.setText(info.getSpnodename());
			returnreason.setText(info.getReturnreason());
		}
	}

	private void getGoodsInfo(String order_id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "toUpdateReturn");
		params.put("table", "thmx");
		params.put("mobile", "true");
		// The filter is built by concatenation into a JSON object that matches the id, so id 42
		// gives {"idEQ":"42"}.
		params.put("params", "{\"idEQ\":\"" + order_id + "\"}");
		new BaseNet(this).post(Config.getrootpath()
				+ "goodsreturn", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				// The progress dialog is dismissed first on both the success and failure paths, so
				// it never outlives the response.
				pb.dismiss();
				// The body is passed through Tools.formatString before parsing and must then be a
				// JSON array of goods objects.
				String body = Tools.formatString(new String(responseBody));
				// Clearing the container first means a repeated load replaces the rows rather than
				// appending to them.
				goodsRoot.removeAllViews();
				JSONArray info;
				try {
					info = new JSONArray(body);
					if (info.length() > 0) {
						for (int i = 0; i < info.length(); i++) {
							// The caption uses i + 1, so the first row reads 产品名称(1) and the third
							// reads 产品名称(3).
							goodsRoot
									.addView(new GoodsReturn_Item_Goods2(
											GoodsReturn_info_main_Aty.this, info
													.getJSONObject(i), "产品名称("
													+ (i + 1) + ")"));
						}
					} else {
						// An empty array leaves the container empty and shows only a short toast.
						Toast.makeText(GoodsReturn_info_main_Aty.this, "暂无产品信息",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse error stops the loop. Rows added before the bad element remain, and
					// the snackbar's button does nothing beyond closing.
					new SnackBar(GoodsReturn_info_main_Aty.this, "产品信息解析失败", "确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				pb.dismiss();
				// Only the HTTP status code is shown. The failure body and the exception are not
				// displayed.
				new SnackBar(GoodsReturn_info_main_Aty.this, "服务器连接错误.错误码:"
						+ statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();

			}
		});

	}

}
