/*
 * Shows a paged photo list for one customer, fetched as JSON from the server's "picture" endpoint,
 * and opens a tapped photo full size in a dialog. onCreate reads the "id" extra and calls init.
 * init wires pull-to-refresh to refresh and load-more to loadMore, then starts a refresh
 * automatically. Both paths call getReprtInfo, whose success callback passes the body to
 * parserResult. parserResult updates allPageNum and nextPageNum, and loadMore reads them to decide
 * whether another page exists.
 */
package com.cytatia.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo_list_3_main_aty extends BaseActivity {

	private ZrcListView listView;// 支持下拉刷新和上拉加载更多的ListView
	private Intent intent;
	private String cust_id;
	private Photo_list_3_Adapter adapter;
	private MaterialDialog alert;
	/**
	 * Total page count, derived from the server's "total" at 30 rows per page; it stays 0 until
	 * the first response is parsed.
	 */
	private int allPageNum;
	/**
	 * One past the "page_number" the server last reported; loadMore requests this page while it
	 * does not exceed allPageNum.
	 */
	private int nextPageNum;
	/**
	 * Filter string of the last request, reused by loadMore so later pages keep the same filter;
	 * refresh sets it back to null.
	 */
	private String paramsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_list_3_main_aty);
		intent = getIntent();
		cust_id = intent.getStringExtra("id");
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		init();
	}

	/**
	 * 设置listview、适配器并获取数据
	 */
	public void init() {
		listView = (ZrcListView) findViewById(R.id.zrclistview);

		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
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
		adapter = new Photo_list_3_Adapter(this);
		listView.setAdapter(adapter);

		// 自动刷新
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
				@Override
				public void onItemClick(ZrcListView parent, View view, int position, long id)
				{
					Photo_list_3_Model_Info p_info=(Photo_list_3_Model_Info) parent.getAdapter().getItem(position);
					 // A new dialog is made on each tap and kept in alert so the button listener
					 // dismisses that same instance.
					 alert = new MaterialDialog(Photo_list_3_main_aty.this); 
					LayoutInflater inflater = LayoutInflater.from(Photo_list_3_main_aty.this);;
					View view_alert = inflater.inflate(R.layout.photo_big_img, null);
					SmartImageView img=(SmartImageView)view_alert.findViewById(R.id.img_item_img);
					// The image URL drops the last 8 characters of the root path, then appends the
					// item's relative URL.
					img.setImageUrl(Config.getrootpath().substring(0,Config.getrootpath().length()-8)+p_info.getUrl());//动态加载图片
					alert.setView(view_alert) 
					.setPositiveButton("确定", new View.OnClickListener() { 
							@Override 
							public void onClick(View v) { 
								alert.dismiss(); 
							} 
						}).setCanceledOnTouchOutside(false) ;

					alert.show(); 
				}
			});
	}

	/**
	 * 下拉刷新：从第一页重新请求数据
	 */
	private void refresh() {
		// 请求列表数据
		getReprtInfo(1, null, true);

	}

	private void loadMore() {
		// For example, once page 2 is parsed nextPageNum is 3; with allPageNum 3, page 3 is
		// fetched, after which nextPageNum becomes 4 and only the footer's loading state is ended.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}


	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		// Blocking progress dialog for the whole request; both callbacks dismiss it.
		final ProgressDialog pb = ProgressDialog.show(Photo_list_3_main_aty.this, null, "正在努力加载中...");
		this.paramsInfo = paramsInfo;

		RequestParams params = new RequestParams();
        params.put("action", "getPicOfCusts");
		params.put("table", "wjsc");
		params.put("mobile","true");
        params.put("page", page + "");
        // This page size must match the 30 given to Tools.getPageNum in parserResult, or the page
        // count drifts from the real paging.
        params.put("rows", 30);
        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        }

        new BaseNet(this).post(Config.getrootpath()+"picture", params, new BaseNet.ResultListener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					pb.dismiss();
					String body = Tools.formatString(new String(responseBody));
					listView.setRefreshSuccess("加载成功");
					listView.setLoadMoreSuccess();
					// Turns load-more back on after a first page, because parserResult stops it at
					// the last page; this runs before parsing, so a single-page result is stopped
					// again at once.
					if (page == 1) {
						listView.startLoadMore();
					}
					parserResult(body, isClean);

				}

				@Override
				public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// On failure the rows and page counters keep their previous values.
					pb.dismiss();
					listView.setRefreshSuccess("加载失败");
					listView.setLoadMoreSuccess();
				}
			});
	}



	public void parserResult(String result, boolean isclean) {
		// Only refresh passes true, so the list is emptied before page 1 is added, even if parsing
		// then fails.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// Expects an object with "total", "page_number" and a "rows" array.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;

			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Photo_list_3_Model_Info> infos = new ArrayList<Photo_list_3_Model_Info>();
			// An empty page still goes on to addAll and the last-page check below.
			if (jsonArray.length() == 0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// A missing key throws JSONException and drops the whole page, since rows are only
				// added after the loop.
				Photo_list_3_Model_Info info = new Photo_list_3_Model_Info(infoObj.getString("id"),
																   infoObj.getString("uploadid"), infoObj.getString("srcfilename"), infoObj.getString("autofilename"),
																   infoObj.getString("filenote"), infoObj.getString("pictypeid"), infoObj.getString("pictype"),
																   infoObj.getString("filedirectory"));
				infos.add(info);

			}
			adapter.addAll(infos);
			// After the last page, load-more stays off until the next first page calls
			// startLoadMore.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		}
		catch (JSONException e) {
			// Parse errors are only printed; the list keeps whatever the clear step left.
			e.printStackTrace();
		}
	}

  
}
