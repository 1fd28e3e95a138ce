/*
 * Shows a paged, pull-to-refresh list of location principals fetched from the account endpoint,
 * and opens a map screen for a tapped entry. getReprtInfo posts a request for one page and stores
 * the filter JSON it was given. On success it hands the body to parserResult, which updates the
 * page counters, fills the adapter and toggles the no-data label. Refresh, load-more and onResume
 * all go through getReprtInfo. allPageNum and nextPageNum are written only by parserResult and
 * decide whether load-more asks for another page.
 */
package com.cytatia.sign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatia.sign.map.Sign_Map_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;
import com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sign_Location_Aty extends BaseActivity {

	private ZrcListView listView;
	private Location_Adapter_List adapter;
	private int allPageNum;// 一共多少页
	private int nextPageNum;// 下次来的第几页
	private TextView nodata;
	/**
	 * Filter JSON from the last request. Load-more and onResume reuse it, and pull-to-refresh
	 * resets it to null.
	 */
	private String paramsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_location);
		initView();
	}

	/**
	 * 按钮监听
	 * 
	 * @param v
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:// 返回
			this.finish();
			break;
		}
	}

	public void initView() {
		listView = (ZrcListView) findViewById(R.id.zrclistview);

		nodata = (TextView) findViewById(R.id.nodata);

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		
		listView.setFootable(footer);

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		adapter = new Location_Adapter_List(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The clicked bean is passed whole as the Serializable extra "info", together with
				// a "type" extra of "0".
				LocationPrincipalsBean item = (LocationPrincipalsBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(Sign_Location_Aty.this, Sign_Map_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
	}

	/**
	 * Pull-to-refresh asks for page 1 with null params. It therefore drops any stored filter, and
	 * the cleared list is rebuilt from unfiltered results.
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// nextPageNum is one past the page the server last reported. Example: with 3 pages and
		// page 2 loaded, nextPageNum is 3, so page 3 is fetched. After page 3 it becomes 4, and
		// the footer is only closed.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 网络请求报表数据
	 * 
	 * @param page页码
	 * @param paramsInfo参数json
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		// The filter is stored before the call so that later load-more and onResume requests
		// repeat it. The blocking progress dialog is dismissed in both callbacks.
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getPrincipals");
		params.put("mobile", "true");
		params.put("page", page + "");
		// 30 rows per page. parserResult computes the page count with the same 30, so the two
		// values must change together.
		params.put("rows", 30);// 传给后台的是返回的条数
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		new BaseNet(this).post(Config.getrootpath() + "account", params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = new String(responseBody);
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After the first page the load-more footer is switched on; parserResult turns it
				// off again when no further page exists.
				if (page == 1) {
					listView.startLoadMore();
				}
				parserResult(body, isClean);

			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}

	/**
	 * @param result获取报表列表的返回值
	 * @param isclean是否清空以前的报表
	 */
	public void parserResult(String result, boolean isclean) {
		// With isclean the adapter is emptied before parsing, so a refresh whose body fails to
		// parse leaves an empty list.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<LocationPrincipalsBean> infos = new ArrayList<LocationPrincipalsBean>();
			// The no-data label is shown whenever the returned rows array is empty and hidden
			// otherwise.
			if (jsonArray.length() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			Gson gson = new Gson();
			// If Gson throws, infos stays the empty list created above, so addAll adds nothing
			// instead of failing.
			try {
				infos = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<LocationPrincipalsBean>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.addAll(infos);
			// Once the next page would be past the last one, the footer is closed and load-more is
			// stopped.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// A body without total, page_number or rows ends up here, possibly after the adapter
			// was already cleared.
			Toast.makeText(this, "解析错误，请稍候尝试.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 with the stored filter every time the screen comes back, which also
		// covers the first display after onCreate.
		getReprtInfo(1, paramsInfo, true);
	}

}
