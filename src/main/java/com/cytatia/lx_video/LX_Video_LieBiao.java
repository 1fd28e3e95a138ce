/*
 * Lists video items in a pull-to-refresh ZrcListView, 30 rows per page. refresh and onResume
 * request page 1 and clear the adapter. loadMore requests nextPageNum with the last filter string
 * while it does not pass allPageNum. parserResult handles each response: it updates both page
 * counters, shows or hides the nodata view and appends the rows decoded by Gson. Tapping a row
 * opens LX_Video_BoFang2 with the bean and a video URL built from the server root path.
 */
package com.cytatia.lx_video;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LX_Video_LieBiao extends Fragment {
	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	// 列表
	private ZrcListView listView;
	private LX_Video_LieBiao_Adapter_Two adapter;
	/**
	 * Both page counters stay 0 until the first response is parsed.
	 */
	private int nextPageNum; // 下一页
	private int allPageNum; // 总页数
	/**
	 * Filter string of the last request. refresh passes null and so clears it, while loadMore and
	 * onResume send it again.
	 */
	private String paramsInfo;

	/**
	 * The context is stored from the constructor; when the framework rebuilds the fragment without
	 * arguments, the hosting activity is used instead.
	 */
	public LX_Video_LieBiao() {
		super();
	}

	public LX_Video_LieBiao(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to the host activity when the no-arg constructor was used. This must run
		// before init, which hands context to the header, footer and adapter.
		if (context == null)
			context = getActivity();
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		// Fills the @ViewInject fields, such as nodata, from the inflated view, so it must run
		// before any response is parsed.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		final SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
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
		adapter = new LX_Video_LieBiao_Adapter_Two(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				LX_Video_ShuJu_Bean bean = (LX_Video_ShuJu_Bean) parent.getAdapter().getItem(position);
				String rootString=Config.getrootpath();
				// Drops the last eight characters of the root path and appends "uploadfile/" and
				// the bean's autoname. LX_Video_LieBiao_Adapter_Two builds thumbnail URLs the same
				// way.
				String videoString=rootString.substring(0,rootString.length()-8)+"uploadfile/"+bean.getAutoname();//视频网址
				Intent intent = new Intent(context, LX_Video_BoFang2.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("info", bean);
				intent.putExtras(bundle);
				intent.putExtra("videourl", videoString);
				startActivity(intent);
			}
		});
	}

	// 刷新数据
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Example: a response with page_number 2 sets nextPageNum to 3, so page 3 is requested
		// only when allPageNum is at least 3. Otherwise the footer is just told that loading
		// finished.
		if (allPageNum >= nextPageNum) { // 有下一页
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	// 获取时间 true:本月 false:上月
	@SuppressLint("SimpleDateFormat")
	private String getThisTime(boolean b) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!b) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}

	// 查询
	public void getReprtInfo(final int page, String params,
			final boolean isClean) {
		// Stored before the request so that later loadMore calls repeat the same filter.
		paramsInfo = params;
		 // A progress dialog covers every request and is dismissed in both the success and the
		 // failure callback.
		 final ProgressDialog pb=ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams rParams = new RequestParams();
		rParams.put("action", "getBeansVideo");
		rParams.put("mobile", "true");
		rParams.put("page", page + "");
		rParams.put("rows", 30);
		if (params != null)
			rParams.put("params", params);
		else
			rParams.put("params", "{\"titleEQ\":\"\",\"stateEQ\":\"\","
					+ "\"dateGE\":\"\",\"dateLE\":\"\"}");
		new BaseNet(context).post(Config.getrootpath() + "news", rParams,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String res = new String(responseBody);
						listView.setRefreshSuccess("加载成功"); // 通知加载成功
						listView.setLoadMoreSuccess();
						// Only a page-1 response turns load-more back on, so paging works again
						// after an earlier stopLoadMore. parserResult may then switch it off
						// again.
						if(page==1){
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						parserResult(res, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	@SuppressWarnings({ "unchecked" })
	public void parserResult(String body, boolean isclean) {
		// isClean is true only for page-1 requests, so those replace the list instead of appending
		// to it.
		if (isclean)
			adapter.clear();
		try {
			JSONObject object = new JSONObject(body);
			allPageNum = Tools.getPageNum(object.getInt("total"), 30); // 获取总页数
			nextPageNum = object.getInt("page_number") + 1; // 获取下一页
			JSONArray array = object.getJSONArray("rows");
			ArrayList<LX_Video_ShuJu_Bean> infos = new ArrayList<LX_Video_ShuJu_Bean>();
			if (array.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			try {
				Gson gson = new Gson();
				// If Gson throws, the exception is printed and infos stays the empty list made
				// above, so addAll adds nothing.
				infos = (ArrayList<LX_Video_ShuJu_Bean>) gson.fromJson(
						array.toString(),
						new TypeToken<ArrayList<LX_Video_ShuJu_Bean>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.addAll(infos);
			// Once nextPageNum is past allPageNum, the footer shows that there is no more data and
			// further pull-ups stop loading.
			if(allPageNum<nextPageNum){
				listView.setLoadMoreSuccess();
				listView.stopLoadMore(); // 显示没有更多数据了
			}
		} catch (JSONException e) {
			// Reached when the body is not JSON or lacks total, page_number or rows. By then a
			// page-1 request has already cleared the adapter. Duration 0 equals
			// Toast.LENGTH_SHORT.
			Toast.makeText(context, "新闻信息解析错误,请稍后重试.", 0).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 with the stored filter on every resume, including the first display, and
		// replaces the list contents.
		getReprtInfo(1, paramsInfo, true);
	}
}
