/*
 * Loads announcements from the news endpoint in pages of 30 and shows them in a pull-to-refresh
 * list that loads more on scroll. getReprtInfo posts the request with an optional JSON filter and
 * remembers that filter for later pages. On success it passes the body to parserResult, which
 * updates the page counters, the empty-data hint and the adapter. refresh, onResume and the
 * activity's search start from page 1 and clear the list, while loadMore appends the next page
 * until nextPageNum passes allPageNum.
 */
package com.cytatia.placard;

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

import com.cytatia.placard.info.Placard_info_main_Aty;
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

//显示的是所有的公告信息
public class Placard_Frame_One extends Fragment
{
	private ZrcListView listView;
	private Placard_Adapter_List adapter;

	// 加载更多
	private int allPageNum;
	/**
	 * allPageNum and nextPageNum are set only by parserResult, from the server's total and
	 * page_number fields; both start at 0.
	 */
	private int nextPageNum;
	private String paramsInfo;// 查询的参数信息
	
	@ViewInject(R.id.nodata)
	private TextView nodata;
	
	private Context context;

	/**
	 * The no-argument constructor is used when the system recreates the fragment from saved
	 * state; the context is then taken from the activity.
	 */
	public Placard_Frame_One()
	{
	}

	public Placard_Frame_One(Context context)
	{
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The no-argument constructor leaves context null, so the hosting activity is used here
		// before the list and dialogs need it.
		if (context == null)
			context = getActivity();
		
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		
		// Fills the ViewInject fields such as nodata from the inflated view; parserResult relies
		// on nodata being set.
		ViewUtils.inject(this, view);		

		init(view);

		return view;
	}

	public void init(View view)
	{
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		final SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				refresh();
			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				loadMore();
			}
		});
		

		/**
		 * 设置适配器
		 */
		adapter = new Placard_Adapter_List(context);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener()
		{

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id)
			{
				Placard_Model_Info item = (Placard_Model_Info) parent.getAdapter().getItem(position);
				
				//将数据传递过去
				Intent intent= new Intent(context,Placard_info_main_Aty.class);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});

	}

	private void refresh()
	{
		// Passing null drops any search filter, so a pull-down refresh returns to the default
		// announcement query.
		getReprtInfo(1,null, true);
	}

	private void loadMore()
	{
		// Example: after page 3 of 3, nextPageNum is 4 and allPageNum is 3, so no request is made
		// and the footer is only marked done.
		if (allPageNum >= nextPageNum)
		{
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else
		{
			listView.setLoadMoreSuccess();
		}
	}
	
	
	/**
	 *  网络请求数据
	 * 
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean)
	{
		// Stored before the request so that loadMore reuses the latest filter, including a null
		// one.
		this.paramsInfo = paramsInfo;
		
		// A blocking progress dialog is shown for every request and dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(context,null,"正在努力加载中...");
		
		RequestParams params = new RequestParams();
		
		params.put("action", "getBeans");
		params.put("table", "xwgg");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The row count of 30 must match the page size that parserResult uses to compute
		// allPageNum.
		params.put("rows", 30);
		params.put("params",
				"{\"typenameEQ\":\"公告\"}");

		// A non-null filter replaces the default one under the same params key, so a search filter
		// must carry its own type condition.
		if (paramsInfo != null)
			params.put("params",paramsInfo);
		
		new BaseNet(context).post(Config.getrootpath() + "news", params,new BaseNet.ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				
				pb.dismiss();
				
				String judge = new String(responseString);
				
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();
				
				// A first-page load re-enables load-more, because parserResult may have stopped it
				// for an earlier, shorter result.
				if(page==1)
					listView.startLoadMore(); // 开启LoadingMore功能
					
				parserResult(judge, isClean);
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				pb.dismiss();
				// A failure leaves the list, the counters and the stored filter as they were.
				listView.setRefreshSuccess("加载失败"); // 通知加载失败
				listView.setLoadMoreSuccess();
			}
		});
		
	}

	public void parserResult(String result, boolean isclean)
	{
		// Clearing happens before parsing, so a response that fails to parse leaves the list
		// empty.
		if (isclean)
			adapter.clear();
		
		JSONObject obj;
		try
		{
			obj = new JSONObject(result);
			
			// The page count comes from Tools.getPageNum, given the total row count and the same
			// page size of 30.
			allPageNum = Tools.getPageNum(obj.getInt("total"),30);

			// The server's current page number plus one is the next page to request.
			nextPageNum = obj.getInt("page_number") + 1;
			
			JSONArray jsonArray = obj.getJSONArray("rows");
			
			ArrayList<Placard_Model_Info> infos= new ArrayList<Placard_Model_Info>();
			// 如果获得的数据，长度为零，则提示没有更多的数据
			if (jsonArray.length() == 0)
			{
				// An empty page scrolls to the top and shows the nodata hint; any rows hide the
				// hint.
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else
				nodata.setVisibility(View.GONE);

			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// Placard_Json.getStock turns each row into a model. All rows are collected and
				// passed to the adapter in a single addAll, which notifies the list once.
				Placard_Model_Info info = Placard_Json.getStock(infoObj);
				infos.add(info);
			}
			
			adapter.addAll(infos);
			
			// 判断总页数是否大于具体页数
			if (allPageNum < nextPageNum)
			{
				// Once the next page exceeds the total, the footer is finished and load-more is
				// turned off until a first-page load turns it back on.
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
			
		} catch (JSONException e)
		{
			Toast.makeText(context,"公告信息解析错误，请稍候尝试.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Each return to this fragment reloads page 1 with the last filter and clears the list, so
		// the activity's search survives leaving and coming back.
		getReprtInfo(1, paramsInfo, true);
	}
	
}
