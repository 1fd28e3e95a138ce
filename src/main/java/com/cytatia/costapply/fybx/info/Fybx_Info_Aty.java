/*
 * Shows one reimbursement request. The header comes from the Fybx_Model_Info passed in the "info"
 * extra. The detail lines and attached pictures are fetched from the costapply servlet. onCreate
 * reads the extras, binds the views, fills in the header, and then posts two requests back to
 * back, each with its own progress dialog. Detail results become read-only Fybx_Item_Info rows
 * added to root. Picture results fill up to four image views through Glide, and tapping one opens
 * a larger preview. When the "type" extra is 1, the sproot panel is shown and holds an Sp_Main for
 * this request.
 */
package com.cytatia.costapply.fybx.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cytatia.costapply.fybx.Fybx_Model_Info;
import com.cytatia.sp.Sp_Main;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用报销的详情
 */
public class Fybx_Info_Aty extends BaseActivity {
	private TextView applyer, totalnum, applymoney, note;
	private Intent intent;
	private Fybx_Model_Info costApply_Model_Info;
	private LinearLayout root, sproot;
	private ImageView iv_1, iv_2, iv_3, iv_4;
	/**
	 * The "type" extra, which defaults to 0. Only the value 1 shows and fills sproot.
	 */
	private int startAty;
	/**
	 * Holds the most recent preview dialog; its confirm button dismisses whatever this field
	 * points to.
	 */
	private MaterialDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fybx_info_aty_main);
		intent = getIntent();
		costApply_Model_Info = (Fybx_Model_Info) intent
				.getSerializableExtra("info");
		// Read before init and setinfo, because both use it to decide on sproot.
		startAty = intent.getIntExtra("type", 0);
		init();
		setinfo();
		// Both requests are sent at once and may complete in either order, since they fill
		// separate views.
		gettypeItem(costApply_Model_Info.getId());
		getImage(costApply_Model_Info.getId());
	}

	/**
	 * 获取费用明细的信息
	 */
	private void gettypeItem(String reportId) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// The body carries action "getDetailReimBeans", table "fybx" and params {"idEQ":
		// reportId}.
		params.put("action", "getDetailReimBeans");
		params.put("table", "fybx");
		JSONObject data = new JSONObject();
		try {
			data.put("idEQ", reportId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params", data.toString());
		BaseNet post = new BaseNet(this);
		post.post(Config.getrootpath() + "costapply",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						pb.dismiss();
						// Unlike the picture request, this raw response string is parsed with no
						// formatString step.
						parserResult_ReportItem(responseString);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// The snackbar shows the HTTP status code of the failed request.
						new SnackBar(Fybx_Info_Aty.this, "连接错误.错误码:"
								+ statusCode, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
					}
				});
	}

	public void parserResult_ReportItem(String result) {
		try {
			JSONArray infos = new JSONArray(result);
			// Every element must have "costtype", "singelnum", "applymon" and "costcause". A
			// missing key throws into the catch below, and any rows added before it stay on
			// screen.
			if (infos.length() > 0) {
				for (int index = 0; index < infos.length(); index++) {
					JSONObject obj = infos.getJSONObject(index);
					root.addView(new Fybx_Item_Info(Fybx_Info_Aty.this, obj.getString("costtype"), obj
							.getString("singelnum"), obj.getString("applymon"),
							obj.getString("costcause")));
				}
			}else{
				// An empty array adds no rows and only shows this message.
				new SnackBar(Fybx_Info_Aty.this, "详情为空,请稍后重试", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		} catch (JSONException e1) {
			new SnackBar(Fybx_Info_Aty.this, "详情解析失败,请稍后重试", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	}

	public void init() {
		applyer = (TextView) findViewById(R.id.applyer);
		totalnum = (TextView) findViewById(R.id.totalnum);
		applymoney = (TextView) findViewById(R.id.applymoney);
		note = (TextView) findViewById(R.id.note);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);
		root = (LinearLayout) findViewById(R.id.root);
		sproot = (LinearLayout) findViewById(R.id.sproot);
		// Only startAty 1 shows the approval area; any other value hides it.
		if (startAty == 1) {
			sproot.setVisibility(View.VISIBLE);
		} else {
			sproot.setVisibility(View.GONE);
		}
	}

	private void setinfo() {
		applyer.setText(costApply_Model_Info.getApplyer());
		totalnum.setText(costApply_Model_Info.getTotalnum());
		applymoney.setText(costApply_Model_Info.getApplymoney());
		note.setText(costApply_Model_Info.getNote());
		// Sp_Main receives the request id, the "fybx" kind and the node name from the model.
		if (startAty == 1) {
			sproot.addView(new Sp_Main(this, costApply_Model_Info.getId(),
					"fybx", costApply_Model_Info
							.getSpnodename()));
		}
	}

	/**
	 * Handles clicks by view id; only the return button is handled, and it closes the activity.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			this.finish();
			break;
		}
	}

	private void getImage(String reportId) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// The body carries action "searchcostPic" and data {"costid": reportId}.
		params.put("action", "searchcostPic");
		JSONObject data = new JSONObject();
		try {
			data.put("costid", reportId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", data.toString());
		BaseNet post = new BaseNet(this);
		post.post(Config.getrootpath() + "costapply",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						pb.dismiss();
						String result = Tools.formatString(new String(
								responseString));
						try {
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								// 根路径去掉末尾8个字符作为图片地址前缀
								String s_url = Config.getrootpath().substring(0,
										Config.getrootpath().length() - 8);
								// The branch is chosen by the total number of pictures, filling
								// the first N image views in order. For example, 2 entries fill
								// iv_1 and iv_2. An array of zero or more than four entries leaves
								// every image view empty.
								if (array.length() == 1) {
									JSONObject obj = array.getJSONObject(0);
									// Each picture URL is the shortened root path followed by the
									// entry's "folder" and then its "autoname".
									final String url = s_url + obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url).into(iv_1);
									// The URL is captured as final so the click listener opens the
									// same picture that was loaded into this view.
									iv_1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
								} else if (array.length() == 2) {
									JSONObject obj = array.getJSONObject(0);
									final String url = s_url + obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url).into(iv_1);
									iv_1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
									JSONObject obj1 = array.getJSONObject(1);
									final String url1 = s_url + obj1.getString("folder")
											+ obj1.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url1).into(iv_2);
									iv_2.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url1);
										}
									});
								} else if (array.length() == 3) {
									JSONObject obj = array.getJSONObject(0);
									final String url = s_url + obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url).into(iv_1);
									iv_1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
									JSONObject obj1 = array.getJSONObject(1);
									final String url1 = s_url + obj1.getString("folder")
											+ obj1.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url1).into(iv_2);
									iv_2.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url1);
										}
									});
									JSONObject obj2 = array.getJSONObject(2);
									final String url2 = s_url + obj2.getString("folder")
											+ obj2.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url2).into(iv_3);
									iv_3.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url2);
										}
									});
								} else if (array.length() == 4) {
									JSONObject obj = array.getJSONObject(0);
									final String url = s_url + obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url).into(iv_1);
									iv_1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
									JSONObject obj1 = array.getJSONObject(1);
									final String url1 = s_url + obj1.getString("folder")
											+ obj1.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url1).into(iv_2);
									iv_2.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url1);
										}
									});
									JSONObject obj2 = array.getJSONObject(2);
									final String url2 = s_url + obj2.getString("folder")
											+ obj2.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url2).into(iv_3);
									iv_3.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url2);
										}
									});
									JSONObject obj3 = array.getJSONObject(3);
									final String url3 = s_url + obj3.getString("folder")
											+ obj3.getString("autoname");
									Glide.with(Fybx_Info_Aty.this)
											.load(url3).into(iv_4);
									iv_4.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url3);
										}
									});
								}
							}
						} catch (JSONException e1) {
							// A parse error is only printed: no message is shown, and views filled
							// before the error keep their images.
							e1.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						new SnackBar(Fybx_Info_Aty.this, "连接错误.错误码:"
								+ statusCode, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
					}
				});
	}

	/**
	 * 点击图片的点击事件
	 */
	private void iv_dianji(final String url) {
		// A new dialog is created on every tap. The picture is loaded again through
		// SmartImageView, separately from the Glide thumbnail, and the dialog can be closed only
		// with its button.
		alert = new MaterialDialog(this);
		View view2 = LayoutInflater.from(this).inflate(R.layout.photo_big_img,
				null);
		SmartImageView imageView = (SmartImageView) view2
				.findViewById(R.id.img_item_img);
		imageView.setImageUrl(url);
		alert.setView(view2)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
