/*
 * Shows a paged, pull-to-refresh list of records from the "jdxj" table and opens a detail screen
 * for a tapped row. A pull-to-refresh calls refresh(), which asks for page 1 and clears the
 * adapter. The footer's load-more calls loadMore(), which asks for nextPageNum only while it does
 * not exceed allPageNum. Both go through getReprtInfo(), whose success callback hands the body to
 * parserResult(). parserResult() fills the adapter through CustService_Json_One and rewrites the
 * page counters that loadMore() reads next time.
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

import com.cytatia.custservice.info.CustService_info_Aty_One;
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

public class CustService_Frame_One extends Fragment
{

	private ZrcListView listView;
	private CustService_Adapter_List_One adapter;
	/**
	 * Set by the one-argument constructor. When the fragment is rebuilt through the no-argument
	 * constructor it stays null until onCreateView falls back to the host activity.
	 */
	private Context context;
	/**
	 * Filled by ViewUtils.inject in onCreateView; parserResult shows it only when a response has
	 * no rows.
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Filter sent as "params" with each later page, so load-more pages use the same filter as the
	 * page that started them; refresh() resets it to null.
	 */
	private String paramsInfo;
	/**
	 * Written by parserResult: allPageNum from the server's total at 30 rows a page, nextPageNum
	 * as the server's page_number plus one. Both are 0 until the first successful parse.
	 */
	private int allPageNum, nextPageNum;

	public CustService_Frame_One()
	{
		super();
	}

	public CustService_Frame_One(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Must run before init(), which builds the header and footer with this context.
		if (context == null)
			context = getActivity();
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		// Binds nodata before any response can reach parserResult.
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

		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		//刷新数据监听事件
		listView.setOnRefreshStartListener(new OnStartListener()
		{
			@Override
			public void onStart()
			{
				refresh();
			}
		});
		//加载更多数据事件
		listView.setOnLoadMoreStartListener(new OnStartListener()
		{
			@Override
			public void onStart()
			{
				loadMore();
			}
		});

		adapter = new CustService_Adapter_List_One(context);
		listView.setAdapter(adapter);
		// Starts loading only after the adapter is attached, so the first response has somewhere
		// to put its rows.
		listView.refresh();
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id)
			{
				// The tapped model is passed whole to the detail activity as the serializable
				// "info" extra.
				CustService_Model_Info_One item = (CustService_Model_Info_One) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, CustService_info_Aty_One.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新数据进行的操作
	 */
	private void refresh()
	{
		// Page 1 with no filter, clearing the adapter so the new first page replaces everything
		// shown.
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多进行的操作
	 */
	private void loadMore()
	{
		// Example: with allPageNum 3 and a last response of page_number 2, nextPageNum is 3 and
		// page 3 is requested. After page 3, nextPageNum becomes 4, so the footer is only marked
		// done.
		if (allPageNum >= nextPageNum)
			getReprtInfo(nextPageNum, paramsInfo, false);
		else
		{
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 加载网络上的数据
	 * 
	 * @param page
	 * @param paramsInfo
	 * @param isClean
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean)
	{
		// Stored before the request so loadMore() reuses it for the following pages.
		this.paramsInfo = paramsInfo;
		// One modal dialog per request; both callbacks dismiss it.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		final RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "jdxj");
		params.put("mobile", "true");
		params.put("page", page + "");
		// This page size must match the 30 that parserResult uses to count pages.
		params.put("rows", 30);
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		new BaseNet(context).post(Config.getrootpath() + "custService?action=getBeans&table=jdxj", params, new ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				pb.dismiss();
				String result = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After the first page the footer is switched on. parserResult runs afterwards, so
				// it can switch the footer off again when there is only one page.
				if (page == 1)
				{
					listView.startLoadMore();
				}
				parserResult(result, isClean);

			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// The adapter and page counters are left unchanged, so the next load-more asks for
				// the same page again.
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}

	/**
	 * 解析网络返回的Json数据
	 * 
	 * @param result
	 * @param isclean
	 *            ：布尔类型，判断是否要清空以前的数据
	 */
	public void parserResult(String result, boolean isclean)
	{
		// Cleared before parsing, so a refresh whose body fails to parse leaves the list empty.
		if (isclean)
			adapter.clear();

		try
		{
			JSONObject obj = new JSONObject(result);
			// allPageNum is written before "page_number" and "rows" are read. A body missing
			// either key still updates it but adds no rows.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<CustService_Model_Info_One> infos = new ArrayList<CustService_Model_Info_One>();
			// An empty page scrolls the list to the top and shows nodata; any rows hide it.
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
				CustService_Model_Info_One info = CustService_Json_One.getStock(infoObj);
				infos.add(info);
			}
			//添加数据
			adapter.addAll(infos);
			// No further page exists, so the footer is stopped and reaching the end no longer
			// triggers loadMore().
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
		// Reloads page 1 whenever the fragment resumes, such as on return from the detail
		// activity.
		listView.refresh();
	}
}
