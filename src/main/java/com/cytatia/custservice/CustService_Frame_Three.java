/*
 * Lists records of the "shhf" table 30 rows at a time, with pull-to-refresh, load-more and a
 * detail screen for a tapped row. refresh() and loadMore() both call getReprtInfo(), differing in
 * the page requested and in whether the adapter is cleared first. The response goes to
 * parserResult(), which builds models with CustService_Json_Three. parserResult() also sets
 * allPageNum and nextPageNum, and loadMore() checks those fields to decide whether another page
 * exists.
 */
package com.cytatia.custservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.custservice.info.CustService_info_Aty_Three;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class CustService_Frame_Three extends Fragment
{

	private ZrcListView listView;
	private CustService_Adapter_List_Three adapter;
	/**
	 * Null when the fragment is created through the no-argument constructor; onCreateView then
	 * takes the activity instead.
	 */
	private Context context;
	/**
	 * Injected in onCreateView and toggled by parserResult according to whether rows came back.
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Last filter passed to getReprtInfo; loadMore() sends it again so every later page matches
	 * the first.
	 */
	private String paramsInfo;
	/**
	 * Both stay 0 until a response is parsed. nextPageNum is the server's page_number plus one.
	 */
	private int allPageNum, nextPageNum;

	public CustService_Frame_Three()
	{
		super();
	}

	public CustService_Frame_Three(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// init() builds the header, footer and adapter with this context, so it must be set first.
		if (context == null)
			context = getActivity();
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		// nodata has to be bound before the first response arrives.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	public void init(View view)
	{
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new OnStartListener()
		{
			@Override
			public void onStart()
			{
				refresh();
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new OnStartListener()
		{
			@Override
			public void onStart()
			{
				loadMore();
			}
		});

		adapter = new CustService_Adapter_List_Three(context);
		listView.setAdapter(adapter);
		// Started after the adapter is set so the first page lands in it.
		listView.refresh();
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id)
			{
				// The model object itself travels to CustService_info_Aty_Three under the "info"
				// key.
				CustService_Model_Info_Three item = (CustService_Model_Info_Three) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, CustService_info_Aty_Three.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void refresh()
	{
		// Always restarts from page 1 without a filter and drops the rows already shown.
		getReprtInfo(1, null, true);
	}

	private void loadMore()
	{
		// Example: allPageNum 2 with nextPageNum 2 fetches page 2. When nextPageNum then becomes
		// 3, the footer is only marked finished.
		if (allPageNum >= nextPageNum)
			getReprtInfo(nextPageNum, paramsInfo, false);
		else
		{
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean)
	{
		// Kept so that a later loadMore() repeats the same filter.
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		final RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "shhf");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Must stay equal to the 30 used when parserResult computes allPageNum.
		params.put("rows", 30);
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		new BaseNet(context).post(Config.getrootpath() + "custService?action=getBeans&table=shhf", params, new ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				pb.dismiss();
				String result = Tools.formatString(new String(responseBody));

				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// The footer starts only after page 1. parserResult comes after it so it can stop
				// the footer when there is no second page.
				if (page == 1)
				{
					listView.startLoadMore();
				}
				parserResult(result, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// Nothing is parsed on failure, so the page counters keep their values and a retry
				// requests the same page.
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}

	public void parserResult(String result, boolean isclean)
	{
		// Clearing happens before parsing, so an unparsable refresh response leaves an empty list.
		if (isclean)
			adapter.clear();
		try
		{
			JSONObject obj = new JSONObject(result);
			// A missing "page_number" or "rows" key throws after this line, updating allPageNum
			// but adding no rows.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<CustService_Model_Info_Three> infos = new ArrayList<CustService_Model_Info_Three>();
			// Zero rows scroll the list to the top and reveal nodata.
			if (jsonArray.length() == 0)
			{
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else
			{
				nodata.setVisibility(View.GONE);
			}
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject infoObj = jsonArray.getJSONObject(i);
				CustService_Model_Info_Three info = CustService_Json_Three.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// Once the last page is in, the footer stops so no further load-more is triggered.
			if (allPageNum < nextPageNum)
			{
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume, including returning from the detail screen, reloads from page 1.
		listView.refresh();
	}
}
