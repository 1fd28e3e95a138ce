/*
 * Presents the "yyzj" table as a paged list with pull-to-refresh and load-more, opening
 * CustService_info_Aty_Two for a tapped row. The list's start listeners call refresh() or
 * loadMore(), and both call getReprtInfo() with a page number, a filter and a clear flag. Its
 * success callback resets the header and footer states and passes the body to parserResult().
 * parserResult() converts each row with CustService_Json_Two and records the page counters.
 * loadMore() compares those counters to decide between fetching another page and closing the
 * footer.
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

import com.cytatia.custservice.info.CustService_info_Aty_Two;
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

public class CustService_Frame_Two extends Fragment
{

	private ZrcListView listView;
	private CustService_Adapter_List_Two adapter;
	/**
	 * Given by the one-argument constructor; otherwise filled from getActivity() in onCreateView.
	 */
	private Context context;
	/**
	 * Bound by ViewUtils.inject; made visible only when a page comes back without rows.
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Filter remembered from the last request and resent with each load-more page; refresh() sets
	 * it back to null.
	 */
	private String paramsInfo;
	/**
	 * Derived from each response: allPageNum from "total" at 30 rows per page, nextPageNum from
	 * "page_number" plus one; 0 before the first parse.
	 */
	private int allPageNum, nextPageNum;

	public CustService_Frame_Two()
	{
		super();
	}

	public CustService_Frame_Two(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		ViewUtils.inject(this, view);
		// Set after injection but before init(), which needs a context for the header, footer and
		// adapter.
		if (context == null)
			context = getActivity();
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

		adapter = new CustService_Adapter_List_Two(context);
		listView.setAdapter(adapter);
		// Called once the adapter is attached, so the first page has a place to go.
		listView.refresh();
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id)
			{
				// The tapped model is handed to the detail activity as the serializable "info"
				// extra.
				CustService_Model_Info_Two item = (CustService_Model_Info_Two) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, CustService_info_Aty_Two.class);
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
		// Page 1, no filter and a cleared adapter, so the first page replaces the current rows.
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多进行的操作
	 */
	private void loadMore()
	{
		// Example: with allPageNum 4 and nextPageNum 4, page 4 is fetched. Afterwards nextPageNum
		// is 5, and load-more only ends the footer's loading state.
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
		// Saved before sending so loadMore() requests later pages with the same filter.
		this.paramsInfo = paramsInfo;
		// Each request shows its own dialog, closed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		final RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "yyzj");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Keep in step with the 30 passed to Tools.getPageNum in parserResult.
		params.put("rows", 30);
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		new BaseNet(context).post(Config.getrootpath() + "custService?action=getBeans&table=yyzj", params, new ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				pb.dismiss();
				String result = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// The footer is enabled only after page 1. parserResult runs next and can disable
				// it again if there is only one page.
				if (page == 1)
				{
					listView.startLoadMore();
				}
				parserResult(result, isClean);

			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// The counters and the adapter are untouched, so the next load-more retries the
				// same page.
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
		// The adapter is emptied before the try, so a refresh with an unparsable body shows no
		// rows.
		if (isclean)
			adapter.clear();

		try
		{
			JSONObject obj = new JSONObject(result);
			// allPageNum is already written if "page_number" or "rows" turns out missing and the
			// rest of the block is skipped.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<CustService_Model_Info_Two> infos = new ArrayList<CustService_Model_Info_Two>();
			// An empty page scrolls the list to the top and shows nodata; otherwise nodata is
			// hidden.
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
				CustService_Model_Info_Two info = CustService_Json_Two.getStock(infoObj);
				infos.add(info);
			}
			//添加数据
			adapter.addAll(infos);
			// The last page has arrived, so the footer is stopped and no more pages are requested.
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
		// Every resume, such as coming back from the detail screen, reloads the list from page 1.
		listView.refresh();
	}
}
