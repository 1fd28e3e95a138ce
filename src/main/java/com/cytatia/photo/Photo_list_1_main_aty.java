/*
 * Activity listing picture types from the "picture" endpoint with pull-to-refresh and load-more;
 * tapping a type opens Photo_list_2_main_aty with its id, and the add button opens Photo_UpLoad.
 * Pulling down requests page 1 without a filter and replaces the rows; reaching the bottom
 * requests nextPageNum with the saved filter and appends. The success callback resets the list's
 * refresh and footer state, then parserResult sets allPageNum and nextPageNum and fills the
 * adapter. Failures, whether of the request or of parsing, are reported in a SnackBar.
 */
package com.cytatia.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cytatia.photo.select.Photo_UpLoad;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo_list_1_main_aty extends BaseActivity {

	private ZrcListView listView;
	private Photo_list_1_Adapter adapter;
	private int allPageNum;
	private int nextPageNum;
	private String paramsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_list_1_main_aty);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Photo_list_1_main_aty.this,Photo_UpLoad.class));
			}
		});
		init();
	}

	public void init() {

		listView = (ZrcListView) findViewById(R.id.zrclistview);
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xFF0066AA);
		header.setCircleColor(0xFF33BBEE);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xFF33BBEE);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// 设置适配器
		adapter = new Photo_list_1_Adapter(this);
		listView.setAdapter(adapter);
		// Starts a refresh in code right after the adapter is set, instead of waiting for the user
		// to pull.
		listView.refresh(); // 主动下拉刷新
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				Photo_list_1_Model_Info info = (Photo_list_1_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(Photo_list_1_main_aty.this, Photo_list_2_main_aty.class);
				intent.putExtra("id", info.getPictypeid());
				// Tells the next screen which mode to use; 0 is the value sent from this list.
				intent.putExtra("type", 0);
				startActivity(intent);			
									
			}});
	}

	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Requests another page only while nextPageNum has not passed allPageNum; otherwise it
		// just resets the footer.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String params, final boolean isClean) {
		// 加载框
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		// Saved so loadMore repeats the same filter; refresh passes null and clears it.
		this.paramsInfo = params;
		RequestParams param = new RequestParams();
		// 第一个为请求方法名，第二个表明客户端是需要获取数据；第三个为页码数；第四个为每页信息条数
		param.put("action", "getPicType");
		param.put("mobile", "true");
		param.put("page", page + "");
		// Page size 30 has to match the 30 given to Tools.getPageNum in parserResult.
		param.put("rows", 30);
		// Unlike the fragment, a null filter leaves "params" out of the request entirely.
		if (params != null) {
			param.put("params", params);
		}
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "picture",
				param, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();

						// 数据处理
						String result = Tools.formatString(new String(responseBody));

						listView.setRefreshSuccess("加载成功"); // 通知加载成功
						listView.setLoadMoreSuccess();
						// Load-more is enabled before parsing, so parserResult can still stop it
						// when page 1 is also the last page.
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						parserResult(result, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 错误处理
						pb.dismiss();
						listView.setRefreshSuccess("加载失败"); // 通知加载失败
						listView.setLoadMoreSuccess();
						// Shows the HTTP status code; the existing rows and counters are left
						// unchanged.
						new SnackBar(Photo_list_1_main_aty.this, "服务器连接失败,错误码:"+statusCode, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}
				});

	}

	public void parserResult(final String result, boolean isclean) {

		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// Total row count turned into pages of 30 for the load-more check.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// Next page to ask for. With page_number 2 of 2 this is 3, so the check below stops
			// load-more.
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Photo_list_1_Model_Info> infos = new ArrayList<Photo_list_1_Model_Info>();
			if (jsonArray.length() == 0) {
				Toast.makeText(Photo_list_1_main_aty.this, "暂无数据",
						Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject sObj = jsonArray.getJSONObject(i);
				// Any row missing "pictypeid" or "pictype" throws, dropping the whole page and
				// showing the SnackBar below.
				Photo_list_1_Model_Info info = new Photo_list_1_Model_Info(sObj.getString("pictypeid")
						, sObj.getString("pictype"));
				infos.add(info);
			}
			adapter.addAll(infos);
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// On a parse failure a page-1 reload has already cleared the rows, so the list stays
			// empty until the next successful load.
			new SnackBar(this, "服务器连接失败,请稍后重试.", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			e.printStackTrace();
		}

	}
	
	
}
