/*
 * Shows a pull-to-refresh, paged list of photo entries for the picture type id passed in the "id"
 * extra, and opens Photo_list_3_main_aty for the tapped entry. init connects the ZrcListView's
 * refresh and load-more callbacks to refresh and loadMore, then starts a refresh. Both of these go
 * through getReprtInfo, which posts a request for one page of 30 rows and passes the response to
 * parserResult. parserResult fills the adapter and updates allPageNum and nextPageNum, which the
 * next loadMore checks. A progress dialog covers each request.
 */
package com.cytatia.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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

public class Photo_list_2_main_aty extends BaseActivity {
	private Intent intent;
	private String pictypeid="";
	/**
	 * Page count computed from the last response's total; loadMore compares it with nextPageNum.
	 */
	private int allPageNum ;
	/**
	 * The last response's page_number plus one, which is the page loadMore asks for next.
	 */
	private int nextPageNum ;
	/**
	 * The filter sent with the last request. loadMore resends it, and refresh resets it to null.
	 */
	private String paramsInfo;
	private Photo_list_2_Adapter adapter;
	private ZrcListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_list_2_main_aty);
		intent=getIntent();
		// Sent as pictypeidEQ in each request below.
		pictypeid=intent.getStringExtra("id");
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}
	
	public void init(){
		listView = (ZrcListView) findViewById(R.id.zrclistview);
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（必须处理）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调（必须处理）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		adapter = new Photo_list_2_Adapter(this);
		listView.setAdapter(adapter);
		// Fires the refresh callback, so the first page loads as soon as the screen is set up.
		listView.refresh(); // 主动下拉刷新
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener(){

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Photo_list_2_Model_Info item = (Photo_list_2_Model_Info) (parent.getAdapter())
						.getItem(position);
				Intent intent=new Intent(Photo_list_2_main_aty.this,Photo_list_3_main_aty.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Always asks for page 1 with no filter, and clears the list once the result arrives.
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Example: allPageNum 3 after page 2 arrived gives nextPageNum 3, so page 3 is requested.
		// After page 3, nextPageNum is 4, and only the footer is marked done.
		if(allPageNum>=nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		}else{
			listView.setLoadMoreSuccess();
		}


	}
	
	/**
	 * Saves paramsInfo to the field before sending, so a later loadMore repeats the same filter.
	 * The rows value of 30 must match the page size that parserResult passes when computing
	 * allPageNum.
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		final ProgressDialog pb = ProgressDialog.show(Photo_list_2_main_aty.this,
				null, "正在努力加载中...");
		this.paramsInfo = paramsInfo;

		RequestParams params = new RequestParams();

		params.put("action", "getCusts");
		params.put("table", "wjlb");
		params.put("pictypeidEQ", pictypeid);
		params.put("mobile", "true");

		params.put("page", page + "");
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}

		BaseNet baseNet = new BaseNet(Photo_list_2_main_aty.this);
		String url = Config.getrootpath() + "picture";
		baseNet.post(url, params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				// The dialog is dismissed and both pull states are ended before parsing, so the
				// list stops spinning even if the body then fails to parse.
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();
				// Load-more is switched on only after page 1. parserResult may switch it off again
				// at once if no next page exists.
				if (page == 1) {
					listView.startLoadMore(); // 开启LoadingMore功能
				}

				// isClean is true only for refresh, so load-more pages are appended.
				parserResult(body, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the adapter and page counters stay unchanged, so the next loadMore
				// asks for the same page again.
				pb.dismiss();
				listView.setRefreshSuccess("加载失败"); // 通知加载失败
				listView.setLoadMoreSuccess();
				new SnackBar(Photo_list_2_main_aty.this, "服务器连接失败,错误码:"+statusCode, "确定",new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});

	}

	/**
	 * Expects an object with total, page_number and a rows array whose entries have id, custname
	 * and uploadertime. Clearing happens before parsing, so a refresh whose body is not valid JSON
	 * leaves the list empty.
	 */
	public void parserResult(String result, boolean isclean) {
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// Uses the same page size of 30 that getReprtInfo sends as rows.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Photo_list_2_Model_Info> infos = new ArrayList<Photo_list_2_Model_Info>();
			// An empty rows array only shows a toast; the counters are still updated and an empty
			// list is added below.
			if(jsonArray.length()==0){
				Toast.makeText(Photo_list_2_main_aty.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			// A missing key in any entry throws before addAll, so none of that page's rows are
			// added.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Photo_list_2_Model_Info info = new Photo_list_2_Model_Info(infoObj.getString("id"), infoObj
						.getString("custname"), infoObj.getString("uploadertime"));
				infos.add(info);
			}
			adapter.addAll(infos);
			// When no page is left, the footer stops, and load-more stays off until the next first
			// page switches it on again.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			new SnackBar(Photo_list_2_main_aty.this, "服务器连接失败,请稍后重试.", "确定",new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			}).show();
			e.printStackTrace();
		}
	}

}
