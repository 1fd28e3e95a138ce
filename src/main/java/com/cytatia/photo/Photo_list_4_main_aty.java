/*
 * Lists files attached to one sto_goods_return record and shows a tapped file full size in a
 * dialog. It uses the same layout and refresh/load-more wiring as the customer photo screen. The
 * request to the "Upload" endpoint carries no paging fields, though, and the response is read as a
 * bare JSON array. So each refresh loads the whole list, and loadMore only ends the footer's
 * loading state.
 */
package com.cytatia.photo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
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

public class Photo_list_4_main_aty extends BaseActivity {

	private ZrcListView listView;// 支持下拉刷新和上拉加载更多的ListView
	private Intent intent;
	/**
	 * Record id taken from the "id" extra and sent as tableId on every request.
	 */
	private String table_id;
	private Photo_list_4_Adapter adapter;
	private MaterialDialog alert;
	private int allPageNum;
	private int nextPageNum;
	private String paramsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the customer photo screen's layout, which supplies the menu_return and
		// zrclistview ids.
		setContentView(R.layout.photo_list_3_main_aty);
		intent = getIntent();
		table_id = intent.getStringExtra("id");

		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		init();
	}

	/**
	 * 设置listview、适配器并获取数据
	 */
	public void init() {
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

		// 设置适配器
		adapter = new Photo_list_4_Adapter(this);
		listView.setAdapter(adapter);

		// 自动刷新
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
				@Override
				public void onItemClick(ZrcListView parent, View view, int position, long id)
				{
					Photo_list_4_Model_Info p_info=(Photo_list_4_Model_Info) parent.getAdapter().getItem(position);
					 alert = new MaterialDialog(Photo_list_4_main_aty.this); 
					LayoutInflater inflater = LayoutInflater.from(Photo_list_4_main_aty.this);;
					View view_alert = inflater.inflate(R.layout.photo_big_img, null);
					SmartImageView img=(SmartImageView)view_alert.findViewById(R.id.img_item_img);
					// Same URL scheme as the adapter's thumbnails: the trimmed root path,
					// "uploadfile/" and the file id.
					img.setImageUrl(Config.getrootpath().substring(0, Config.getrootpath().length() - 8)+"uploadfile/" + p_info.getFileid());//动态加载图片
					alert.setView(view_alert) 
					.setPositiveButton("确定", new View.OnClickListener() { 
							@Override 
							public void onClick(View v) { 
								alert.dismiss(); 
							} 
						}).setCanceledOnTouchOutside(false) ;

					alert.show(); 

				}
			});


	}

	/**
	 * 下拉刷新：从第一页重新请求数据
	 */
	private void refresh() {
		// 请求列表数据
		getReprtInfo(1, null, true);

	}

	/**
	 * No further page is ever requested; each load-more attempt just ends the footer's loading
	 * state.
	 */
	private void loadMore() {

			listView.setLoadMoreSuccess();

	}

	/**
	 * page is not sent to the server; it only decides whether load-more is re-enabled. There is no
	 * progress dialog here, so the list header and footer show progress.
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		
		// refresh passes null, so "params" is left out of the request.
		this.paramsInfo = paramsInfo;

		RequestParams params = new RequestParams();
        params.put("action", "getFiles");
		
		params.put("tableName", "sto_goods_return");
		params.put("tableId", table_id);

		if (paramsInfo != null) {
            params.put("params", paramsInfo);
        }

        new BaseNet(this).post(Config.getrootpath()+"Upload", params, new BaseNet.ResultListener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					String body = Tools.formatString(new String(responseBody));
					listView.setRefreshSuccess("加载成功");
					listView.setLoadMoreSuccess();
					// Turns on the footer after the first load, though its loadMore only ends the
					// loading state again.
					if (page == 1) {
						listView.startLoadMore();
					}
					parserResult(body, isClean);

				}

				@Override
				public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// On failure the list keeps its current rows.
					listView.setRefreshSuccess("加载失败");
					listView.setLoadMoreSuccess();
				}
			});
	}



	public void parserResult(String result, boolean isclean) {
		// Only refresh passes true, so old rows are removed before the new ones arrive.
		if (isclean) {
			adapter.clear();
		}
		try {
			// The body must be a top-level JSON array; anything else throws, and after a refresh
			// the list stays empty.
			JSONArray jsonArray = new JSONArray(result);
			Log.i("abc",jsonArray.length()+"");
			ArrayList<Photo_list_4_Model_Info> infos = new ArrayList<Photo_list_4_Model_Info>();
			if (jsonArray.length() == 0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// A missing key throws and drops the whole batch, since addAll runs only after the
				// loop.
				Photo_list_4_Model_Info info = new Photo_list_4_Model_Info(infoObj.getString("id"),
																   infoObj.getString("tablename"), infoObj.getString("tableid"), infoObj.getString("fileid"),
																   infoObj.getString("fileids"), infoObj.getString("filename"), infoObj.getString("maxindex"),
																   infoObj.getString("isenable"), infoObj.getString("randomcode"));
				infos.add(info);

			}
			adapter.addAll(infos);
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		}
		catch (JSONException e) {
			// Parse errors are only printed, with no message shown to the user.
			e.printStackTrace();
		}
	}

}
