/*
 * Shows the detail screen for one customer follow-up visit, which arrives in the launching Intent
 * as "info", and lets the user read, reply to and browse around it. The "type" extra sets the
 * mode: 0 labels the action as a reply ("回复"), and any other value labels it "批复" and hides the
 * new-visit link. onCreate reads the extras, init wires the views and listeners, and setInfo fills
 * the fields and calls getSpInfo to load the reply list. Later requests start from user actions:
 * posting a reply, opening the customer, and paging the visit-history list. parserResult and
 * loadMore share allPageNum and nextPageNum to page that list.
 */
package com.cytatia.custfollow.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.custfollow.Cust_Follow_Model_Info;
import com.cytatia.custfollow.add.Cust_Follow_Add_Aty;
import com.cytatia.customer.Customer_Json;
import com.cytatia.customer.Customer_Model_Info;
import com.cytatia.customer.info.Customer_TabMain;
import com.cytatia.photo.select.Photo_UpLoad;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户跟进详情
 */
public class Cust_Follow_Info_Aty extends BaseActivity {
	/**
	 * Read-only labels filled by setInfo; history toggles the history panel and visit opens the
	 * new-visit screen.
	 */
	private TextView custname, visitor, visitedate, forecastmoney, purpose,
			visitecontent, history, visit;
	private ImageView menu_return;
	private ZrcListView listView;
	private Cust_Follow_Adapter_List adapter;
	/**
	 * history_root is the collapsible history panel, and sproot is the container that getSpInfo
	 * refills with one Cust_Follow_Item_Sp per reply.
	 */
	private LinearLayout history_root, imgroot, sproot;
	/**
	 * Mirrors history_root's visibility so the return button can close the panel before it closes
	 * the screen.
	 */
	private boolean lay_history_show = false;
	// 上级回复
	private EditText tv_re;
	private Button btn_addre;
	/**
	 * The record being shown; setInfo and most listeners dereference it, so the "info" extra must
	 * be present.
	 */
	private Cust_Follow_Model_Info cust_Follow_Info;
	/**
	 * Mode from the "type" extra: 0 means reply mode, and any other value means 批复 mode with the
	 * visit link hidden.
	 */
	private int startAty;
	/**
	 * Shared by every dialog builder; each builder overwrites it so the button listeners dismiss
	 * the dialog currently shown.
	 */
	private MaterialDialog alert;
	/**
	 * The launching intent is kept so the image-add button can retarget it and pass the same
	 * extras to the upload screen.
	 */
	private Intent intent;
	// 历史拜访默认条数
	private final int ROWS_DEF = 3;
	// 全部页，下一页
	private int allPageNum,nextPageNum;
	/**
	 * startAty must be read before init, because init uses it to label the button and hide the
	 * visit link; setInfo runs last because it needs the views bound.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custfollow_info_aty_main);
		intent = getIntent();
		cust_Follow_Info = (Cust_Follow_Model_Info) intent
				.getSerializableExtra("info");
		startAty = intent.getIntExtra("type", 0);
		init();
		setInfo(cust_Follow_Info);
	}

	/**
	 * The history list is configured here but not loaded; loading waits until the history panel is
	 * opened.
	 */
	public void init() {
		listView =(ZrcListView)findViewById(R.id.zrclistview);
		// 设置下拉刷新的样式
        SimpleHeader ha = new SimpleHeader(this);
        ha.setTextColor(0xff0066aa);
        ha.setCircleColor(0xff33bbee);
        listView.setHeadable(ha);
         //设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        //设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        //下拉刷新事件回调
        listView.setOnRefreshStartListener(new OnStartListener() {
            @Override
            public void onStart() {
               // Pull-down reloads page 1 and clears the existing items.
               refresh();
            }
        });
        //加载更多事件回调
        listView.setOnLoadMoreStartListener(new OnStartListener() {
            @Override
            public void onStart() {
               // Scrolling to the footer requests the next history page if one remains.
               loadMore();
            }
        });
		adapter = new Cust_Follow_Adapter_List(this);
		listView.setAdapter(adapter);
		custname = (TextView) findViewById(R.id.tv_visitinfo_custname);
		custname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCustInfo(cust_Follow_Info.getCustid());
			}
		});
		visitor = (TextView) findViewById(R.id.tv_visitinfo_visitor);
		visitedate = (TextView) findViewById(R.id.tv_visitinfo_visitedate);
		forecastmoney = (TextView) findViewById(R.id.tv_visitinfo_forecastmoney);
		purpose = (TextView) findViewById(R.id.tv_visitinfo_purpose);
		visitecontent = (TextView) findViewById(R.id.tv_visitinfo_visitecontent);

		history = (TextView) findViewById(R.id.menu_add);
		history.setOnClickListener(new BtnListener());
		history_root = (LinearLayout) findViewById(R.id.lay_visitinfo_History);

		visit = (TextView) findViewById(R.id.tv_visitinfo_visit);
		visit.setOnClickListener(new BtnListener());
		if (startAty != 0) {
			visit.setVisibility(View.GONE);
		}

		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new BtnListener());

		findViewById(R.id.img_visitinfo_imgadd).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// setClass changes the launching intent itself, so Photo_UpLoad receives
						// the same "info" and "type" extras.
						intent.setClass(Cust_Follow_Info_Aty.this,
								Photo_UpLoad.class);
						startActivity(intent);
					}
				});
		imgroot = (LinearLayout) findViewById(R.id.lay_visitinfo_imgroot);

		sproot = (LinearLayout) findViewById(R.id.lay_visitinfo_reroot);
		tv_re = (EditText) findViewById(R.id.tv_visitinfo_reinfo);
		btn_addre = (Button) findViewById(R.id.btn_visitinfo_addre);
		if (startAty == 0) {
			btn_addre.setText("回复");
		} else {
			btn_addre.setText("批复");
		}
		btn_addre.setOnClickListener(new BtnListener());
		findViewById(R.id.lay_visitinfo_more).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						moreDialog();
					}
				});
	}

	/**
	 * Shows the next visit time, the next visit purpose and the note in a one-button dialog.
	 */
	private void moreDialog() {
		alert = null;
		View view = LayoutInflater.from(this).inflate(
				R.layout.custfollow_info_more, null); // 加载布局
		TextView nextvisitetime = (TextView) view
				.findViewById(R.id.tv_item_nextvisitetime);
		TextView nextvisitepurpose = (TextView) view
				.findViewById(R.id.tv_item_nextvisitepurpose);
		TextView note = (TextView) view.findViewById(R.id.tv_item_note);

		nextvisitetime.setText(Tools.getDate(cust_Follow_Info
				.getNextvisitetime()));
		nextvisitepurpose.setText(cust_Follow_Info.getNextvisitepurpose());
		note.setText(cust_Follow_Info.getNote());

		alert = new MaterialDialog(this).setView(view).setPositiveButton("确定",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * An empty visitor or visit date shows placeholder text instead; the other fields are shown
	 * with fixed Chinese prefixes.
	 */
	public void setInfo(Cust_Follow_Model_Info info) {
		this.custname.setText("客户:" + info.getCustname());
		if ("".equals(info.getVisitor())) {
			this.visitor.setText("拜访人未知");
		} else {
			this.visitor.setText(info.getVisitor());
		}
		if ("".equals(info.getVisitedate())) {
			this.visitedate.setText("时间未知");
		} else {
			this.visitedate.setText(Tools.getDate(info.getVisitedate()));
		}
		this.forecastmoney.setText("预计成交 " + info.getForecastmoney() + " 万");
		this.purpose.setText("目的:" + info.getPurpose());
		this.visitecontent.setText("详情:" + info.getVisitecontent());
		// Loading the replies is tied to displaying the record, so each setInfo call triggers a
		// network request.
		getSpInfo(info.getId(), info.getCustid());
	}

	/**
	 * 获取上级批复
	 */
	public void getSpInfo(String visitId, String custId) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "queryThisDetail");
		params.put("table", "khbf");
		// The visit id goes in unquoted as a JSON number and the customer id quoted, e.g. "12" and
		// "c7" give {"id":12,"custid":"c7"}.
		params.put("params", "{\"id\":" + visitId + ",\"custid\":\"" + custId
				+ "\"}");

		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "custVisit", params,
						new BaseNet.ResultListener() {
							public void onSuccess(int statusCode,
									Header[] headers, String responseBody) {
								pb.dismiss();
								String body = Tools.formatString(new String(
										responseBody));
								// Cleared before parsing so a reload after posting replaces the
								// list instead of appending duplicates.
								sproot.removeAllViews();
								try {
									JSONArray infos = new JSONArray(body);
									if (infos.length() > 0) {
										for (int i = 0; i < infos.length(); i++) {
											JSONObject obj = infos
													.getJSONObject(i);
											Cust_Follow_Model_Item_Sp spInfo = new Cust_Follow_Model_Item_Sp(
													obj.getString("id"),
													obj.getString("custid"),
													obj.getString("content"),
													obj.getString("time"),
													obj.getString("person"),
													obj.getString("personid"),
													obj.getString("type"));
											// Inserting at index 0 reverses the server order: an
											// array [a, b, c] is displayed top-down as c, b, a.
											sproot.addView(
													new Cust_Follow_Item_Sp(Cust_Follow_Info_Aty.this,spInfo),
													0);
										}
									}
								} catch (JSONException e) {
									new SnackBar(Cust_Follow_Info_Aty.this,
											"批复解析失败.", "确定", new OnClickListener() {
												@Override
												public void onClick(View v) {
												}
											}).show();
									e.printStackTrace();
								}
							}

							public void onFail(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								pb.dismiss();
								// A status code of 0 means no HTTP response arrived, which is
								// reported as a network problem.
								if (statusCode == 0) {
									Toast.makeText(Cust_Follow_Info_Aty.this,
											"哎呀,是不是没网络了?", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(Cust_Follow_Info_Aty.this,
											"批复服务器连接错误.错误码:" + statusCode,
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
	}

	/**
	 * 提交回复或批复
	 */
	public void addSpInfo(String visitId, String content) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// The mode picks the server action: addRevert for a reply, addVisitRe for an approval.
		if (startAty == 0) {
			params.put("action", "addRevert");// 回复
		} else {
			params.put("action", "addVisitRe");// 批复
		}
		params.put("table", "khbf");
		// JSONObject.quote escapes the user's text, so input such as He said "hi" becomes "He said
		// \"hi\"" and the data string stays valid JSON.
		params.put("data", "{\"table\":\"bfpf\",\"visiteid\":\"" + visitId
				+ "\",\"content\":" + JSONObject.quote(content) + "}");

		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "custVisit", params,
						new BaseNet.ResultListener() {
							public void onSuccess(int statusCode,
									Header[] headers, String responseBody) {
								pb.dismiss();
								String body = Tools.formatString(new String(
										responseBody));
								// The server answers with a plain "true" or "false"; any other
								// body is shown to the user as the error message. On success the
								// replies are reloaded and the input is cleared.
								if ("true".equals(body)) {
									 //刷新回复列表
									getSpInfo(cust_Follow_Info.getId(),cust_Follow_Info.getCustid());
									tv_re.setText("");
								} else if ("false".equals(body)) {
									infoDialog((startAty == 0 ? "回复" : "批复") + "失败请稍后再试.", false);
								} else {
									infoDialog(body, false);
								}
							}

							public void onFail(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								pb.dismiss();
								if (statusCode == 0) {
									Toast.makeText(Cust_Follow_Info_Aty.this,
											"哎呀,是不是没网络了?", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(Cust_Follow_Info_Aty.this,
											"服务器连接错误.错误码:" + statusCode,
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
	}

	/**
	 * Asks for confirmation before posting; visitId and content are captured so the confirm button
	 * can send exactly what was typed.
	 */
	private void addDialog(final String visitId, final String content) {
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage("确定" + (startAty == 0 ? "回复?" : "批复?"))
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						addSpInfo(visitId, content);
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}

	/**
	 * 提示框
	 * 
	 * @param info 提示内容
	 * @param isCloseWindow 确定后是否关闭页面
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage(info)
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

	/**
	 * Looks up the customer by id, using the filter {"table":"khxx","idEQ":custId}, and opens
	 * Customer_TabMain with the parsed record.
	 */
	public void getCustInfo(String custId) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "khxx");
		params.put("mobile", "true");
		JSONObject paramsInfo = new JSONObject();
		try {
			paramsInfo.put("table", "khxx");
			paramsInfo.put("idEQ", custId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("params", paramsInfo.toString());

		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "customer", params,
						new BaseNet.ResultListener() {
							public void onSuccess(int statusCode,
									Header[] headers, String responseBody) {
								String body = Tools.formatString(new String(
										responseBody));
								pb.dismiss();
								try {
									JSONArray jsonArray = new JSONArray(body);
									Customer_Model_Info info = new Customer_Model_Info();
									// Only the first array element is used; an empty array makes
									// getJSONObject throw JSONException, which shows the
									// parse-failure snackbar.
									JSONObject infoObj = jsonArray
											.getJSONObject(0);
									info = Customer_Json.getCustomer(infoObj);
									Intent intent = new Intent(
											Cust_Follow_Info_Aty.this,
											Customer_TabMain.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info);
									intent.putExtras(bundle);
									startActivity(intent);
								} catch (JSONException e) {
									new SnackBar(Cust_Follow_Info_Aty.this,
											"客户信息解析失败.", "确定",
											new OnClickListener() {
												@Override
												public void onClick(View v) {

												}
											}).show();
									e.printStackTrace();
								}
							}

							public void onFail(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								pb.dismiss();
								new SnackBar(Cust_Follow_Info_Aty.this,
										"客户信息服务器连接错误.错误码:" + statusCode, "确定",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
							}
						});
	}

	/**
	 * 控件监听事件
	 */
	class BtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_return:
				// Back closes an open history panel first and closes the screen only when the
				// panel is already hidden.
				if (lay_history_show) {
					history_root.setVisibility(View.GONE);
					lay_history_show = false;
				} else {
					finish();
				}
				break;
			case R.id.menu_add:
				if (lay_history_show) {
					history_root.setVisibility(View.GONE);
					lay_history_show = false;
				} else {
					history_root.setVisibility(View.VISIBLE);
					lay_history_show = true;
					// Opening the panel fires the list's refresh listener, which runs refresh(),
					// so the history reloads from page 1 each time it is shown.
					listView.refresh();
				}
				break;
			case R.id.tv_visitinfo_visit:// 拜访
				Intent intent = new Intent(Cust_Follow_Info_Aty.this,
						Cust_Follow_Add_Aty.class);
				intent.putExtra("cust_name", cust_Follow_Info.getCustname());
				intent.putExtra("cust_id", cust_Follow_Info.getCustid());
				intent.putExtra("nextvisitepurpose",
						cust_Follow_Info.getNextvisitepurpose());
				startActivity(intent);
				break;
			case R.id.btn_visitinfo_addre:
				// Empty input marks an error on the field and sends nothing.
				if (TextUtils.isEmpty(tv_re.getText())) {
					tv_re.setError("不能为空");
				} else {
					addDialog(cust_Follow_Info.getId(),
							tv_re.getText().toString());
				}
				break;
			}
		}
	}
	
	private void refresh() {
		getHistory(1, true);
	}

	private void loadMore() {
		// Fetches nextPageNum only while it does not exceed the page count; for example, with
		// allPageNum 3 and nextPageNum 4 no request is sent and the footer spinner just ends.
		if( allPageNum>=nextPageNum){
			getHistory(nextPageNum, false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}
	/**
	 * 获取历史拜访信息
	 * @param page 页码
	 * @param isClean 是否清空现有适配器数据
	 */
	private void getHistory(final int page,final boolean isClean) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getVisiteByYear");
		params.put("mobile", "true");
		params.put("page", page+"");
		params.put("rows", ROWS_DEF);
		try {
			JSONObject data = new JSONObject();
			data.put("accountid", cust_Follow_Info.getVisitorid());
			data.put("custid", cust_Follow_Info.getCustid());
			params.put("params", data.toString());
		} catch (Exception e) {}
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "custVisit", params,
						new BaseNet.ResultListener() {
							public void onSuccess(int statusCode,
									Header[] headers, String responseBody) {
								pb.dismiss();
								String body = Tools.formatString(new String(
										responseBody));
								// Both the refresh and load-more indicators are ended, since this
								// callback serves both paths.
								listView.setRefreshSuccess("加载成功"); 
								listView.setLoadMoreSuccess();
								// A page-1 load re-enables load-more, which parserResult may have
								// stopped on an earlier last page.
								if(page==1){
									listView.startLoadMore();//刷新后开启loadmore
								}
								parserResult(body,isClean);
							}

							public void onFail(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								pb.dismiss();
								listView.setRefreshSuccess("加载失败"); 
								listView.setLoadMoreSuccess();
								if (statusCode == 0) {
									Toast.makeText(Cust_Follow_Info_Aty.this,
											"哎呀,是不是没网络了?", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(Cust_Follow_Info_Aty.this,
											"服务器连接错误.错误码:" + statusCode,
											Toast.LENGTH_SHORT).show();
								}
							}
						});
	}

	/**
	 * 解析历史拜访
	 */
	public void parserResult(String result,boolean isclean) {
		if(isclean){
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// The page count comes from the server's total and the fixed page size; nextPageNum is
			// the server's page_number plus one, so page_number 2 gives 3.
			allPageNum=Tools.getPageNum( obj.getInt("total") , ROWS_DEF ); 
			nextPageNum = obj.getInt("page_number")+1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<JSONObject> infos = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				infos.add(infoObj);
			}
			adapter.addAll(infos);
			// When no pages remain, load-more is turned off so the footer no longer triggers
			// requests until the next refresh.
			if( allPageNum<nextPageNum){
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			Toast.makeText(Cust_Follow_Info_Aty.this, "拜访历史解析失败",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
