/*
 * Shows one daily report taken from the launching Intent and, when opened with type 1, lets the
 * user post a reply with quality and situation ratings. onCreate reads the report, binds the views
 * and fills the header fields. It then starts three independent POST requests, for detail items,
 * attachments and up to four photos. Each request has its own progress dialog, and its callback
 * fills its own part of the layout. The reply path runs from the reply button through a
 * confirmation dialog to upReply, and the dialogs all share the single alert field.
 */
package com.cytatia.reprt.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cytatia.reprt.Report_Model_Info;
import com.cytatia.reprt.add.Report_Info_Item;
import com.cytatia.reprt.newlx.LX_TuPian;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.views.PaperButton;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;

public class Report_Info_Aty extends BaseActivity {
	private TextView type;
	private TextView creator;
	private TextView createtime;
	private TextView address;
	private TextView fileview;
	private PaperButton reBtn;
	private LinearLayout typeInfoRoot;
	private MaterialEditText reInfo;
	private TextView reTitle;

	private Report_Model_Info reportInfo;
	/**
	 * Filled only by getFile's success callback, which appends to it; the attachment text view
	 * reads index 0 from it when clicked.
	 */
	private ArrayList<FileInfo> fileList;
	/**
	 * Shared by the photo, info and confirmation dialogs; each button listener dismisses whatever
	 * dialog this field holds at click time.
	 */
	private MaterialDialog alert;
	private Intent intent;
	/**
	 * 1 enables replying; 0 shows an existing reply read-only; any other value hides the reply
	 * button, and setinfo then fills nothing.
	 */
	private int startAty;

	@ViewInject(R.id.quality0)
	private RadioButton quality0;
	@ViewInject(R.id.quality1)
	private RadioButton quality1;
	@ViewInject(R.id.quality2)
	private RadioButton quality2;
	@ViewInject(R.id.situation0)
	private RadioButton situation0;
	@ViewInject(R.id.situation1)
	private RadioButton situation1;
	private LinearLayout history_lay;
	private boolean lay_history_show = false;
	private LinearLayout history_root;
	private ArrayList<LX_TuPian> tupianList;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reprt_info_aty_main);
		// Injection must run before init, because init reads the injected radio buttons right
		// away.
		ViewUtils.inject(this);
		intent = getIntent();
		reportInfo = (Report_Model_Info) intent.getSerializableExtra("info");
		startAty = intent.getIntExtra("type", 0); // 判断从哪个页面跳转过来,1时可批复
		fileList = new ArrayList<>();
		tupianList = new ArrayList<>();
		bitmapUtils = new BitmapUtils(this);
		// init must come before setinfo, because setinfo writes into the views that init looks up.
		init();
		setinfo();
		// The three requests run at once, so up to three progress dialogs can be stacked. Each
		// request dismisses only its own dialog.
		gettypeItem(reportInfo.getId());
		getFile(reportInfo.getId());
		getImage(reportInfo.getId());
	}

	public void init() {
		type = (TextView) findViewById(R.id.reprt_type);
		creator = (TextView) findViewById(R.id.reprt_creator);
		createtime = (TextView) findViewById(R.id.reprt_createtime);
		address = (TextView) findViewById(R.id.reprt_createaddress);
		typeInfoRoot = (LinearLayout) findViewById(R.id.reprt_root);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);
		reTitle = (TextView) findViewById(R.id.report_retitle);
		reInfo = (MaterialEditText) findViewById(R.id.report_reinfo);
		fileview = (TextView) findViewById(R.id.reprt_add_file);

		reBtn = (PaperButton) findViewById(R.id.report_rebtn);
		// The reply content must be non-empty before the confirmation dialog opens; otherwise an
		// error dialog is shown and nothing is sent.
		reBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!TextUtils.isEmpty(reInfo.getText())) {
					upDialog();
				} else {
					infoDialog("批复内容不能为空.", false);
				}
			}
		});
		// In reply mode the ratings start preset to situation1 and quality1, so upReply always
		// finds a checked button unless the user clears it. In every other mode all five radio
		// buttons are disabled for display only.
		if (startAty == 1) {
			reBtn.setVisibility(View.VISIBLE);
			situation1.setChecked(true);
			quality1.setChecked(true);
		} else {
			reBtn.setVisibility(View.GONE);
			situation0.setEnabled(false);
			situation1.setEnabled(false);
			quality0.setEnabled(false);
			quality1.setEnabled(false);
			quality2.setEnabled(false);
		}
		history_lay = (LinearLayout) findViewById(R.id.lay_visitinfo_History);
		history_root = (LinearLayout) findViewById(R.id.lay_visitinfo_root);
	}

	private void setinfo() {
		type.setText(reportInfo.getReporttypename());
		creator.setText(reportInfo.getCreator());
		createtime.setText(reportInfo.getCreatetime());
		address.setText(reportInfo.getLocation());
		// Existing reply data is shown only when startAty is 0.
		if (startAty == 0) {
			reInfo.setEnabled(false);
			// "".endsWith(x) is true only when x is empty, so this reads as "x is not empty". A
			// null getter result would throw here.
			if (!"".endsWith(reportInfo.getReplyer())) {
				reTitle.setText(reportInfo.getReplyer() + "批复");
			}
			if (!"".endsWith(reportInfo.getReplycontent())) {
				reInfo.setText(reportInfo.getReplycontent());
			} else {
				reInfo.setText("暂无批复");
			}
			LogUtils.e(reportInfo.getSituation() + ">>>>>"
					+ reportInfo.getQuality());
			if (!"".endsWith(reportInfo.getSituation())) {
				// Empty values are already excluded, so "0".endsWith(s) matches only s equal to
				// "0". For example, situation "1" fails this test and passes the next one.
				if ("0".endsWith(reportInfo.getSituation())) {
					situation0.setChecked(true);
				}
				if ("1".endsWith(reportInfo.getSituation())) {
					situation1.setChecked(true);
				}
			}
			if (!"".endsWith(reportInfo.getQuality())) {
				if ("0".endsWith(reportInfo.getQuality())) {
					quality0.setChecked(true);
				}
				if ("1".endsWith(reportInfo.getQuality())) {
					quality1.setChecked(true);
				}
				if ("2".endsWith(reportInfo.getQuality())) {
					quality2.setChecked(true);
				}
			}
		}

	}

	// 获取照片
	private void getImage(String reportId) {
		// The photo list comes from the dailyreport endpoint with action searchdailyreportPic and
		// a JSON data field holding reportid.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "searchdailyreportPic");
		JSONObject data = new JSONObject();
		try {
			data.put("reportid", reportId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", data.toString());
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "dailyreport", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						// The raw body goes through Tools.formatString before JSON parsing, as it
						// does in getFile, upReply and getFollow.
						String result = Tools.formatString(new String(responseBody));
						try {
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								// The base for image URLs is the root path minus its last 8
								// characters. For example, a 30-character root path keeps its
								// first 22, and each entry's folder and autoname are appended to
								// that.
								String s_url = Config.getrootpath().substring(
										0, Config.getrootpath().length() - 8);
								// The branch is picked by the array's total length, not by i. One
								// to four entries fill iv_1 to iv_4 in order, zero entries skip
								// the loop, and more than four match no branch, so no image is
								// set.
								if (array.length() == 1) {
									JSONObject obj = array.getJSONObject(0);
									String url = s_url
											+ obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url)
											.into(iv_1);
									// Each listener captures its own url, so clicking a thumbnail
									// opens that exact photo at full size.
									iv_1.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
								} else if (array.length() == 2) {
									JSONObject obj = array.getJSONObject(0);
									String url = s_url
											+ obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url)
											.into(iv_1);
									iv_1.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
									JSONObject obj1 = array.getJSONObject(1);
									String url1 = s_url
											+ obj1.getString("folder")
											+ obj1.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url1)
											.into(iv_2);
									iv_2.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url1);
										}
									});
								} else if (array.length() == 3) {
									JSONObject obj = array.getJSONObject(0);
									String url = s_url
											+ obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url)
											.into(iv_1);
									iv_1.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
									JSONObject obj1 = array.getJSONObject(1);
									String url1 = s_url
											+ obj1.getString("folder")
											+ obj1.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url1)
											.into(iv_2);
									iv_2.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url1);
										}
									});
									JSONObject obj2 = array.getJSONObject(2);
									String url2 = s_url
											+ obj2.getString("folder")
											+ obj2.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url2)
											.into(iv_3);
									iv_3.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url2);
										}
									});
								} else if (array.length() == 4) {
									JSONObject obj = array.getJSONObject(0);
									String url = s_url
											+ obj.getString("folder")
											+ obj.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url)
											.into(iv_1);
									iv_1.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url);
										}
									});
									JSONObject obj1 = array.getJSONObject(1);
									String url1 = s_url
											+ obj1.getString("folder")
											+ obj1.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url1)
											.into(iv_2);
									iv_2.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url1);
										}
									});
									JSONObject obj2 = array.getJSONObject(2);
									String url2 = s_url
											+ obj2.getString("folder")
											+ obj2.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url2)
											.into(iv_3);
									iv_3.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url2);
										}
									});
									JSONObject obj3 = array.getJSONObject(3);
									String url3 = s_url
											+ obj3.getString("folder")
											+ obj3.getString("autoname");
									Glide.with(Report_Info_Aty.this).load(url3)
											.into(iv_4);
									iv_4.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											iv_dianji(url3);
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						// Any transport failure surfaces only as a SnackBar with the HTTP status
						// code. The image views stay empty.
						new SnackBar(Report_Info_Aty.this, "连接错误.错误码:"
								+ statusCode, "确定", new OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						}).show();
					}
				});
	}

	// 图片对话框
	private void iv_dianji(final String url) {
		// Builds a fresh dialog on every click and stores it in alert, so the OK listener
		// dismisses this one dialog.
		alert = new MaterialDialog(this);
		View view2 = LayoutInflater.from(this).inflate(
				R.layout.photo_big_img, null);
		SmartImageView imageView = (SmartImageView) view2
				.findViewById(R.id.img_item_img);
		// The full-size image is loaded separately by SmartImageView from the same URL that Glide
		// used for the thumbnail.
		imageView.setImageUrl(url);
		alert.setView(view2).setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	// 获取日志项目
	private void gettypeItem(String reportId) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// Unlike the photo request, this one sends its filter under the key "params", with the
		// report id as idEQ.
		params.put("action", "getReprtDetail");
		JSONObject data = new JSONObject();
		try {
			data.put("idEQ", reportId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params", data.toString());

		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "dailyreport", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						// The raw body is parsed without Tools.formatString, unlike the other
						// responses.
						parserResult_ReportItem(responseBody);
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						new SnackBar(Report_Info_Aty.this, "日志详情连接错误.错误码:"
								+ statusCode, "确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
					}
				});
	}

	// 解析日志详情
	public void parserResult_ReportItem(String str) {
		try {
			JSONArray infos = new JSONArray(str);
			// Each array element becomes one Report_Info_Item row holding its reporttitle and
			// reportcontent. An empty array only shows a SnackBar.
			if (infos.length() > 0) {
				for (int i = 0; i < infos.length(); i++) {
					JSONObject obj = infos.getJSONObject(i);
					typeInfoRoot.addView(new Report_Info_Item(this, obj
							.getString("reporttitle"), obj
							.getString("reportcontent")));
				}
			} else {
				new SnackBar(this, "日志详情为空,请稍后重试", "确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		} catch (JSONException e1) {
			// A malformed body, or a missing key in any element, lands here. Rows added before the
			// failing element stay in the layout.
			new SnackBar(this, "日志详情解析失败,请稍后重试", "确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	}

	// 获取附件
	private void getFile(String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// Attachments come from the Upload endpoint as form fields rather than JSON. The query
		// asks for enabled files of table daily_report whose tableId is the report id.
		params.put("action", "getFiles");
		params.put("tableName", "daily_report");
		params.put("isenable", "1");
		params.put("tableId", id);
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "Upload", params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String result = Tools.formatString(new String(responseBody));
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						fileList.add(new FileInfo(obj.getString("id"), obj
								.getString("tablename"), obj
								.getString("tableid"), obj
								.getString("filename"), obj.getString("fileid"),
								obj.getString("isenable")));
					}
					// Only a single attachment gets a click-to-download handler, passing its
					// filename and fileid to Tools.download. Any other count, including zero, just
					// shows text such as "3个附件" with no click action.
					if (fileList.size() == 1) {
						fileview.setText(fileList.get(0).getFilename());
						fileview.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Tools.download(Report_Info_Aty.this, fileList
										.get(0).getFilename(), fileList.get(0)
										.getFileid());
							}
						});
					} else {
						fileview.setText(fileList.size() + "个附件");
					}
				} catch (JSONException e) {
					// On a parse error the text view keeps its layout default, and no click
					// handler is attached.
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				pb.dismiss();
				new SnackBar(Report_Info_Aty.this, "连接错误.错误码:" + statusCode, "确定",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
	}

	public void upReply() {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "upReply");
		JSONObject data = new JSONObject();
		try {
			data.put("reportid", reportInfo.getId());
			data.put("replycontent", reInfo.getText().toString());
			// Quality falls back to "1" when no button is checked. Situation is left out of the
			// request when neither button is checked.
			if (quality0.isChecked()) {
				data.put("quality", "0");
			} else if (quality1.isChecked()) {
				data.put("quality", "1");
			} else if (quality2.isChecked()) {
				data.put("quality", "2");
			} else {
				data.put("quality", "1");
			}
			if (situation0.isChecked()) {
				data.put("situation", "0");
			} else if (situation1.isChecked()) {
				data.put("situation", "1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", data.toString());
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "dailyreport", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String s = Tools.formatString(new String(responseBody));
						// endsWith matches the whole word or any suffix of it, so a body of "true"
						// or "ue" both count as success. A success closes the activity once the
						// dialog is confirmed.
						if ("true".endsWith(s)) {
							infoDialog("批复成功.", true);
						} else if ("false".endsWith(s)) {
							infoDialog("批复失败,请稍后再试.", false);
						} else {
							// Any other body is shown to the user as-is and logged.
							infoDialog(s, false);
							Log.i("abc", s.toString());
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						// A transport failure shows the same dialog as a "false" reply and keeps
						// the activity open.
						infoDialog("批复失败,请稍后再试.", false);
					}
				});
	}

	/**
	 * When isCloseWindow is true, pressing OK also finishes the activity. The dialog cannot be
	 * dismissed by touching outside it.
	 */
	private void infoDialog(String str, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(str)
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	private void upDialog() {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示")
				.setMessage("确定批复当前日志？")
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						// The confirmation dialog is dismissed before the request starts, so only
						// the progress dialog stays visible during the upload.
						upReply();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	public void getFollow() {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "queryVisited");
		JSONObject data = new JSONObject();
		try {
			// Customer visits are looked up by the report creator's id and the date Tools.getDate
			// derives from the report's creation time.
			data.put("visitoridEQ", reportInfo.getCreatorid());
			data.put("reportdate", Tools.getDate(reportInfo.getCreatetime()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params", data.toString());
		System.out.println(data.toString());
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "custVisit", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String result = Tools.formatString(new String(responseBody));
						// The panel is cleared before parsing, so repeated calls replace the list
						// instead of appending to it. A parse error leaves the panel empty.
						history_root.removeAllViews();
						try {
							JSONArray datas = new JSONArray(result);
							for (int i = 0; i < datas.length(); i++) {
								JSONObject data = datas.getJSONObject(i);
								history_root
										.addView(new Report_custfollow_Item(
												Report_Info_Aty.this, data));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A failure only dismisses the progress dialog and gives no user feedback.
						pb.dismiss();
					}
				});
	}

	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			// Return first collapses the history panel when it is marked shown; only a second
			// press closes the activity.
			if (lay_history_show) {
				history_lay.setVisibility(View.GONE);
				lay_history_show = false;
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
}
