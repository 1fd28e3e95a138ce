/*
 * Shows a grid of material records for one product id and opens Purchase_WuLiao_info_Activity for
 * a tapped record. onCreateView resolves the context and injects views. init binds the grid and
 * calls refresh, which posts page 1 to the materials endpoint with a default filter built from
 * proidString. On success, parserResult keeps the rows that have a non-null name and builds a new
 * adapter over them, replacing whatever the grid showed before.
 */
package com.cytatia.purchase_wuliao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cytatia.purchase_wuliao.info.Purchase_WuLiao_info_Activity;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_WuLiao_Two extends Fragment implements
		AdapterView.OnItemClickListener {
	private int nextPageNum;
	private int allPageNum;
	private String paramsInfo;
	/**
	 * Inserted into the default filter's proidaaLIKE field; when built through the constructors
	 * without it, it stays null, and concatenation writes the text "null".
	 */
	private String proidString;
	private Purchase_Wuliao_Adapter_Recycler adapter_Recycler;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private Context context;
	private GridView act_RecyclerView;
	/**
	 * Replaced wholesale by each response rather than appended to.
	 */
	private ArrayList<Purchase_WuLiao_Model_Info> dataList;

	public Purchase_WuLiao_Two() {
	}

	public Purchase_WuLiao_Two(Context context, String proid) {
		this.context = context;
		this.proidString = proid;
	}

	public Purchase_WuLiao_Two(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			// Falls back to the host activity when the fragment was built without a context.
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_recyclerview_command,
				container, false);
		ViewUtils.inject(this, view);

		init(view);
		return view;
	}

	public void init(View view) {
		act_RecyclerView = (GridView) view.findViewById(R.id.gv_service);
		// The request is asynchronous, so the click listener is attached before any data arrives.
		refresh();
		act_RecyclerView.setOnItemClickListener(this);
	}

	/**
	 * A fresh adapter is created on every response, so earlier rows are discarded, not merged.
	 */
	private void initRecyclerView() {
		adapter_Recycler = new Purchase_Wuliao_Adapter_Recycler(context,
				dataList, R.layout.recyclerview_item_wuliao);
		act_RecyclerView.setAdapter(adapter_Recycler);
	}

	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		if (allPageNum >= nextPageNum)
			getReprtInfo(nextPageNum, paramsInfo, false);
	}

	public void getReprtInfo(final int page, String params,
			final boolean isClean) {

		paramsInfo = params;
		final ProgressDialog pb = ProgressDialog.show(
				context, null, "正在努力加载中...");
		RequestParams parmas = new RequestParams();
		parmas.put("action", "getBeans");
		parmas.put("mobile", "true");
		parmas.put("page", page + "");
		parmas.put("rows", 30);
		if (params != null)
			parmas.put("params", params);
		else {
			// With no explicit filter, the request asks for valid records (isvalidEQ 1) whose
			// proidaa matches proidString, leaving every other field blank.
			parmas.put(
					"params",
					"{\"nameLIKE\":\"\",\"helpnoLIKE\":\"\",\"labelnoLIKE\":\"\",\"typeidEQ\":\"\",\"isvalidEQ\":\"1\",\"proidaaLIKE\":\""
							+ proidString + "\"}");
		}
		BaseNet base = new BaseNet(context);
		base.post(Config.getrootpath() + "materials", parmas,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int i, Header[] h, String s) {
						pb.dismiss();
						String response = Tools.formatString(new String(s));
						// Unlike the list fragments, there is no refresh or load-more state to
						// reset here; only the grid is rebuilt.
						parserResult(response, isClean);
					}

					@Override
					public void onFail(int i, Header[] h, byte[] b, Throwable t) {
						pb.dismiss();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {
		try {
			JSONObject json = new JSONObject(result);
			// The page count and next page are stored for loadMore, at 30 rows per page as in the
			// request.
			allPageNum = Tools.getPageNum(json.getInt("total"), 30);
			nextPageNum = json.getInt("page_number") + 1;
			JSONArray arr = json.getJSONArray("rows");
			ArrayList<Purchase_WuLiao_Model_Info> infos = new ArrayList<Purchase_WuLiao_Model_Info>();
			// The hint depends on the raw row count, before rows with a null name are dropped.
			if (arr.length() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else
				nodata.setVisibility(View.GONE);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Purchase_WuLiao_Model_Info stock = Purchase_WuLiao_Info_Json
						.getStock(o);
				// Rows without a name are skipped, so the grid can hold fewer than 30 items per
				// page.
				if (stock.getName() != null)
					infos.add(stock);
			}
			dataList = infos;
			initRecyclerView();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The record comes from the current adapter; a null item leaves the screen unchanged.
		Purchase_WuLiao_Model_Info item = (Purchase_WuLiao_Model_Info) parent
				.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent(context,
					Purchase_WuLiao_info_Activity.class);
			Bundle b = new Bundle();
			b.putSerializable("info", item);
			intent.putExtras(b);
			Purchase_WuLiao_Two.this.startActivity(intent);
		}
	}
}
