/*
 * Shows the news list in a pull-to-refresh ZrcListView and loads it from the server one page at a
 * time. getReprtInfo posts a page request with a JSON filter, and its success callback hands the
 * body to parserResult, which fills the adapter and updates allPageNum and nextPageNum for
 * loadMore. paramsInfo remembers the last filter, so load-more and onResume repeat it, while
 * pull-to-refresh passes null and drops it. The hosting activity may also call getReprtInfo, but
 * only after onCreateView has run init, since the callbacks use listView, adapter and nodata.
 */
package com.cytatia.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.news.info.News_info_main_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Frame_One extends Fragment {
	private ZrcListView listView;
	private int nextPageNum;
	private int allPageNum;
	private News_Adapter_List adapter;
	private String paramsInfo;
	private Context context;

	/**
	 * The hosting activity supplies the context here; the no-arg constructor leaves it null, and
	 * onCreateView then falls back to getActivity().
	 */
	public News_Frame_One(Context context) {
		this.context = context;
	}

	public News_Frame_One() {
	}

	@ViewInject(R.id.nodata)
	private TextView nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		ViewUtils.inject(this, view);
		if (context == null) {
			context = getActivity();
		}
		init(view);
		return view;
	}

	// 初始化
	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 设置ListItem进场动画,若不想显示动画，则注掉下面两句
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 设置监听动作
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// 为ListView设置适配器
		adapter = new News_Adapter_List(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The clicked record goes to News_info_main_Aty as a Serializable extra under the
				// key "info".
				News_Model_Info item = (News_Model_Info) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent(context, News_info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {
		// 调用上网方法
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: after page 2 arrives, nextPageNum is 3. If allPageNum is 3, page 3 is requested
		// with the stored filter; once it arrives nextPageNum becomes 4, and later pulls only end
		// the load-more indicator.
		if (allPageNum >= nextPageNum) {
			// 调用上网方法
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 上网取得数据
	 * 
	 * @param pageNum
	 * @param paramsInfo
	 */
	public void getReprtInfo(final int pageNum, String paramsInfo,
			final boolean isclean) {
		// Stored before the request is sent so later load-more calls reuse this filter; passing
		// null resets it.
		this.paramsInfo = paramsInfo;
		ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		// 向服务器提交参数
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "xwgg");
		params.put("mobile", "true");
		params.put("page", pageNum + "");
		// The page size of 30 must match the 30 that parserResult uses to count pages.
		params.put("rows", 30);
		params.put("params", "{\"typenameEQ\":\"新闻\"}");
		// A non-null filter replaces the default params entry, so it must carry the typename
		// condition itself, as the activity's search does.
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		BaseNet net = new BaseNet(context);
		final ProgressDialog pb1 = pb;
		net.post(Config.getrootpath() + "news", params,
				new BaseNet.ResultListener(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						Log.i("abc", responseBody);
						pb1.dismiss();
						String body = new String(responseBody);
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// After a first-page load, load-more is started again, since an earlier
						// result may have stopped it with stopLoadMore.
						if (pageNum == 1) {
							listView.startLoadMore();
						}
						// 解析结果
						parserResult(body, isclean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the list keeps its current items; only the dialog and the
						// indicators are reset.
						pb1.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}});
	}

	/**
	 * 解析结果
	 * 
	 * @param result
	 * @param isclean
	 */
	public void parserResult(String result, boolean isclean) {
		// Clearing happens before parsing, so a response that fails to parse leaves the list
		// empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// The reply must hold total, page_number and rows; the page counters are updated
			// before the rows are read.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			News_Model_Info info;
			ArrayList<News_Model_Info> infos = new ArrayList<News_Model_Info>();
			// An empty page scrolls to the top and shows the no-data text; any rows hide it.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				info = News_Json.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// When the page just read was the last one, load-more is stopped so pulling up sends
			// no further requests.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			Toast.makeText(context, "新闻信息解析错误,请稍后重试.", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 with the last filter and replaces the list, including the
		// first time the fragment is shown.
		getReprtInfo(1, paramsInfo, true);
	}
}
