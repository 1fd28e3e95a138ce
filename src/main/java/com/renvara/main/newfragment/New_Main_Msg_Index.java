package com.renvara.main.newfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.adapter.New_Main_Adapter_Msg_Index;
import com.renvara.main.model.Model_App_Item;
import com.renvara.main.model.Model_Msg_Item;
import com.renvara.main.model.Model_Schedule_Item;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * List of message groups with unread counts; an item tap opens that group's message list.
 */
public class New_Main_Msg_Index extends Fragment {

	/**
	 * Set after the first list has loaded; setUserVisibleHint reloads only after that, not before
	 * the views exist.
	 */
	private boolean isExist = false;
	private boolean isPause = false;

	@ViewInject(R.id.zrclistview)
	private ListView listView;

	@ViewInject(R.id.nodata)
	private TextView nodata;

	private New_Main_Adapter_Msg_Index adapter;

	private Context context;

	public New_Main_Msg_Index() {
	}

	public New_Main_Msg_Index(Context context) {
		this.context = context;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Refreshes when the page becomes visible again, but only once a load has filled the list.
		if (isVisibleToUser && isExist) {
			getschedule();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.new_main_msg_index, container,
				false);
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume always reloads, whether or not setUserVisibleHint has fired.
		isPause = false;
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}

	private void refresh() {
		getschedule();
	}

	private void init(View view) {

		adapter = new New_Main_Adapter_Msg_Index(context);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The userid holds the schedule item's name, which picks the plugin intent to
				// start.
				Model_Msg_Item data = (Model_Msg_Item) ((Adapter) parent.getAdapter())
						.getItem(position);

				startActivity(new Intent(getActivity(), Tools_Main
						.getMessListPluginsIntent(data.getUserid())));
			}
		});
	}

	/**
	 * 获取分组消息简略信息
	 * */
	public void getschedule() {
		RequestParams params = new RequestParams();
		params.put("action", "getCount");
		new BaseNet(context).post(Config.getrootpath() + "schedule", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {

						// Builds one row per schedule entry that setMseListInfo marks with flag
						// "0"; other entries are skipped.
						List<Model_Schedule_Item> schedule_Items = (List<Model_Schedule_Item>) JsonUtil
								.jsonToList(responseBody,
										Model_Schedule_Item.class);

						List<Model_Msg_Item> model_msg_items = new ArrayList<Model_Msg_Item>();

						for (int i = 0; i < schedule_Items.size(); i++) {

							Model_Schedule_Item item = schedule_Items.get(i);

							Model_App_Item app_Item = new Model_App_Item();

							app_Item.setUrl(item.getName());

							Tools_Main.setMseListInfo(app_Item);

							if (TextUtils.equals("0", app_Item.getFlag())) {

								Model_Msg_Item itemMes = new Model_Msg_Item();
								itemMes.setUserid(item.getName());
								itemMes.setIcon(app_Item.getIcon());
								itemMes.setTitle(app_Item.getTitle());
								itemMes.setMsg(app_Item.getInfo());
								itemMes.setIsloc(true);
								// Throws if the count is not a whole number, which aborts the
								// whole update.
								itemMes.setNum_msg(Integer.parseInt(item
										.getCount()));
								model_msg_items.add(itemMes);
							}
						}

						setMsgList(model_msg_items);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}

				});
	}

	/**
	 * Replaces the adapter's contents; nodata is hidden even when the list is empty.
	 */
	public void setMsgList(List<Model_Msg_Item> model_msg_items) {
		isExist = true;
		adapter.clear();
		adapter.addAll(model_msg_items);
		nodata.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

}
