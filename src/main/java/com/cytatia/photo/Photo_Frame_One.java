/*
 * Shows a paged, pull-to-refresh list of pictures loaded from the server's "picture" endpoint, and
 * opens a dialog with the large image when a row is tapped. Pulling down calls refresh, which asks
 * for page 1 with no filter and replaces the rows. Reaching the bottom calls loadMore, which asks
 * for the next page with the last filter and appends. Both go through getReprtInfo, whose success
 * callback resets the list's refresh and footer state before parserResult updates allPageNum and
 * nextPageNum and fills the adapter. onResume reloads page 1 with the saved filter every time the
 * fragment comes back.
 */
package com.cytatia.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class Photo_Frame_One extends Fragment {
	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private ZrcListView listView;
	private Photo_list_3_1_Adapter adapter;
	/**
	 * Page count derived from the server's "total" with a page size of 30; loadMore compares it
	 * with nextPageNum to decide whether another request is needed.
	 */
	private int allPageNum;
	/**
	 * The server's "page_number" plus one. With allPageNum 3 and page_number 3 this becomes 4, so
	 * loadMore sends nothing more.
	 */
	private int nextPageNum;
	/**
	 * Filter string of the last getReprtInfo call, reused by loadMore and onResume; refresh passes
	 * null, which clears it.
	 */
	private String paramsInfo;
	private Photo_list_2_Adapter adapter1;
	private MaterialDialog alert;

	public Photo_Frame_One() {
	}

	/**
	 * The fragment keeps this context for dialogs, toasts and requests; an instance recreated by
	 * the system uses its activity instead.
	 */
	public Photo_Frame_One(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

		View v = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		// Fills the @ViewInject fields, such as nodata, from the inflated view; this runs before
		// init.
		ViewUtils.inject(this, v);
		init(v);
		return v;
	}

	public void init(View v) {
		listView = (ZrcListView) v.findViewById(R.id.zrclistview);
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xFF0066AA);
		header.setCircleColor(0xFF33BBEE);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xFF33BBEE);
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
		adapter = new Photo_list_3_1_Adapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The row is taken from the list's own adapter by position and cast to the picture
				// model that adapter holds.
				final Photo_list_3_1_Model_Info info = (Photo_list_3_1_Model_Info) parent
						.getAdapter().getItem(position);
				// A new dialog is built on each click and kept in the field so the button listener
				// can dismiss it.
				alert = new MaterialDialog(context);
				View v = LayoutInflater.from(context).inflate(
						R.layout.photo_big_img, null);
				SmartImageView img = (SmartImageView) v
						.findViewById(R.id.img_item_img);
				// 去掉根路径末尾的8个字符后拼接图片地址
				img.setImageUrl(Config.getrootpath()
						.substring(0,
								Config.getrootpath().length()
										- 8)
						+ info.getUrl());

				alert.setView(v)
						.setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alert.dismiss();
							}
						}).setCanceledOnTouchOutside(false);
				alert.show();
			}
		});
	}

	private void refresh() {

		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// When the previous page was the last one, only the footer is reset, so no request goes
		// out past the end.
		if (allPageNum >= nextPageNum) {

			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {

			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String params,
			final boolean isClean) {
		// 加载框
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		// Saved before the request so a later loadMore or onResume repeats the same filter.
		this.paramsInfo = params;
		RequestParams param = new RequestParams();
		// 请求参数 第一个为请求方法名，第二个为查询的内容，第三个表明客户端是需要获取数据；第四个为页码数；第五个为每页信息条数
		// 第六个为查询条件
		param.put("action", "getPicOfCusts");
		param.put("table", "wjsc");
		param.put("mobile", "true");
		param.put("page", page + "");
		// Page size 30 must stay equal to the 30 used by parserResult when computing allPageNum,
		// or load-more will stop too early or too late.
		param.put("rows", 30);
		// A null filter is sent as an empty "params" value rather than being left out.
		if (params != null) {
			param.put("params", params);

		} else {
			param.put("params", "");

		}
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "picture", param,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();

						// 数据处理
						String result = Tools.formatString(new String(
								responseBody));
						// Both states are reset because either a pull-down or a load-more may have
						// started this request.
						listView.setRefreshSuccess("加载成功"); // 通知加载成功
						listView.setLoadMoreSuccess();
						// Page 1 re-enables load-more before parsing, so a stopLoadMore inside
						// parserResult for a single-page result still takes effect.
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						parserResult(result, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 错误处理

						pb.dismiss();
						// On failure the rows and page counters are left as they were.
						listView.setRefreshSuccess("加载失败"); // 通知加载失败
						listView.setLoadMoreSuccess();
					}
				});

	}

	public void parserResult(final String result, boolean isclean) {

		// True for page-1 reloads, so new rows replace the old; false for load-more, which
		// appends. Clearing happens before parsing, so a response that fails to parse leaves the
		// list empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Photo_list_3_1_Model_Info> infos = new ArrayList<Photo_list_3_1_Model_Info>();
			// An empty page only shows a toast; parsing still continues and the counters are still
			// updated.
			if (jsonArray.length() == 0) {
				Toast.makeText(this.context, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject sObj = jsonArray.getJSONObject(i);
				// getString throws JSONException when a key is absent, which skips the whole page
				// because addAll below is never reached.
				Photo_list_3_1_Model_Info info = new Photo_list_3_1_Model_Info(
						sObj.getString("id"), sObj.getString("uploadid"),
						sObj.getString("srcfilename"),
						sObj.getString("autofilename"),
						sObj.getString("filenote"),
						sObj.getString("createtime"),
						sObj.getString("pictypeid"),
						sObj.getString("pictype"),
						sObj.getString("filedirectory"),
						sObj.getString("custname"),
						sObj.getString("uploader"),
						sObj.getString("uploaderid"));
				infos.add(info);
			}
			adapter.addAll(infos);
			// Past the last page the footer is stopped so scrolling to the bottom no longer
			// triggers loadMore.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void getReprtInfo1(final int page, String pictype, String custname,
			final boolean isClean) {
		// 加载框
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		this.paramsInfo = this.paramsInfo;
		RequestParams param = new RequestParams();
		param.put("action", "getCusts");
		param.put("table", "wjlb");
		// Picture type and customer name go as their own parameters, and "params" is sent only
		// when a filter was saved, unlike getReprtInfo.
		param.put("pictypeLIKE", pictype);
		param.put("custName", custname);
		param.put("mobile", "true");
		param.put("page", page + "");
		param.put("rows", 30);
		if (paramsInfo != null) {
			param.put("params", paramsInfo);
		}
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "picture", param,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();

						// 数据处理
						String result = Tools.formatString(new String(
								responseBody));

						listView.setRefreshSuccess("加载成功"); // 通知加载成功
						listView.setLoadMoreSuccess();
						// Same ordering as getReprtInfo: load-more is enabled before parsing so
						// the parser can turn it off again.
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						parserResult1(result, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 错误处理

						pb.dismiss();
						listView.setRefreshSuccess("加载失败"); // 通知加载失败
						listView.setLoadMoreSuccess();
					}
				});

	}

	public void parserResult1(final String result, boolean isclean) {

		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Photo_list_2_Model_Info> infos = new ArrayList<Photo_list_2_Model_Info>();
			if (jsonArray.length() == 0) {
				Toast.makeText(this.context, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject sObj = jsonArray.getJSONObject(i);
				// Each row keeps only id, customer name and upload time.
				Photo_list_2_Model_Info info = new Photo_list_2_Model_Info(
						sObj.getString("id"), sObj.getString("custname"),
						sObj.getString("uploadertime"));
				infos.add(info);
			}
			adapter1.addAll(infos);
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次刷新
		getReprtInfo(1, paramsInfo, true);
	}
}
