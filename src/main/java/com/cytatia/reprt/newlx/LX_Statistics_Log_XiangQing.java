/*
 * Shows a paged list of date and weekday rows from the dailyreport endpoint with action
 * getCountDepartDetail, for the id passed in the intent. The refresh and load-more callbacks call
 * getReprtInfo. Its success callback passes the body to parserResult_Type, which tracks allPageNum
 * and nextPageNum and clears or appends rows in the adapter. Every request uses the same filter,
 * covering one month back to today for that id.
 */
package com.cytatia.reprt.newlx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LX_Statistics_Log_XiangQing extends BaseActivity {
	private LX_Statistics_Log_XiangQing_Adapter adapter;
	private int allPageNum, nextPageNum;

	private ZrcListView listView;
	private ImageView menu_return;
	private String paramsInfo;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	ArrayList<LX_TongJi_XiangQing> typeData = new ArrayList<LX_TongJi_XiangQing>();
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lx_statistics_log_xiangqing);
		// id is read before init because init starts the first load, whose filter embeds id;
		// without the extra, id is null and the filter carries the text null.
		id = getIntent().getStringExtra("id");
		init();
	}

	private void init() {
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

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

		// 为列表绑定数据源
		adapter = new LX_Statistics_Log_XiangQing_Adapter(this);
		listView.setAdapter(adapter);
		// 列表项单击事件绑定（可选）
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
			}

		});

		// 自动刷新
		listView.refresh();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// nextPageNum comes from the last response; once it exceeds allPageNum, only the footer is
		// closed and no request is made.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getThisTime(boolean thisMonth) {

		Calendar c = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);

		}

		return df.format(c.getTime());

	}

	/**
	 * 获取报表信息
	 */
	@SuppressLint("SimpleDateFormat")
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		RequestParams params = new RequestParams();
		params.put("action", "getCountDepartDetail");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		// The filter is rebuilt from the two dates and id on every call, so refresh and load-more
		// pages share one range.
		params.put("params", "{\"dateGE\":\"" + getThisTime(false)
				+ "\",\"dateLE\":\"" + getThisTime(true) + "\",\"idEQ\":\""
				+ id + "\"}");
		BaseNet net = new BaseNet(LX_Statistics_Log_XiangQing.this);
		net.post(Config.getrootpath() + "dailyreport", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String result = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Started before parsing, so that a stopLoadMore issued while parsing a
						// single-page result is the one that holds.
						if (page == 1) {
							listView.startLoadMore();
						}

						parserResult_Type(result, isClean);
					}

					// On failure the refresh or load-more indicator is finished and a message is shown.
					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
						Toast.makeText(LX_Statistics_Log_XiangQing.this, "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 解析信息数据.
	 */
	public void parserResult_Type(String result, boolean isclean) {

		// Clearing precedes parsing, so a refresh whose body cannot be parsed leaves the list
		// empty.
		if (isclean) {

			adapter.clear();
		}

		try {

			JSONObject obj = new JSONObject(result);
			// The page size 30 matches the rows value sent in getReprtInfo.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			System.out.println("结果是++++++++" + jsonArray);
			// A new list is built on each call and handed to the adapter, which copies its
			// elements.
			ArrayList<LX_TongJi_XiangQing> infos = new ArrayList<LX_TongJi_XiangQing>();

			// An empty page only raises a toast; the loop and addAll then add nothing.
			if (jsonArray.length() == 0) {

				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject infoObj = jsonArray.getJSONObject(i);

				// A row missing date or weekday throws JSONException, and the catch returns before
				// addAll, dropping the whole page.
				LX_TongJi_XiangQing info = new LX_TongJi_XiangQing(infoObj
						.getString("date"), infoObj.getString("weekday"));

				infos.add(info);
			}

			adapter.addAll(infos);

			// Once the last page has loaded, load-more is stopped.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			return;
		}

	}

}
