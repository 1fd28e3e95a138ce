/*
 * Shows the writable report types in a list. onCreateView builds the list and its adapter, then
 * getTypes posts one request and adds the parsed types to the adapter when the reply comes. A tap
 * reads the type at that position from the adapter and starts LX_ShangBao_XinXi with the id under
 * "id" and the name under "mingzi". The adapter exists before the request starts, so the callback
 * always has something to fill.
 */
package com.cytatia.reprt.newlx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.loopj.android.http.RequestParams;
import com.renvara.Config;
import com.renvara.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写日志: the report types the user can write. A tap opens the write screen for that type, with
 * its id and name.
 */
public class LX_Write_Log extends Fragment {
	private Context context;
	private ListView listView;
	private LX_Write_Log_Adapter adapter;

	public LX_Write_Log() {
	}

	public LX_Write_Log(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment made through the empty constructor has no context, which is also the case
		// when the system recreates it, so the host activity is used instead.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.lx_write_log, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new LX_Write_Log_Adapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LX_ShangBao type = adapter.getItem(position);
				Intent intent = new Intent(context, LX_ShangBao_XinXi.class);
				intent.putExtra("id", type.getId());
				intent.putExtra("mingzi", type.getName());
				startActivity(intent);
			}
		});
		// The request starts only after the adapter is attached, so even an early reply finds the
		// list ready.
		getTypes();
		return view;
	}

	/** Loads the report types (dailyreport getTypeComBox), a JSON array of {id, name}. */
	private void getTypes() {
		RequestParams params = new RequestParams();
		params.put("action", "getTypeComBox");
		new BaseNet(context).post(Config.getrootpath() + "dailyreport", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				ArrayList<LX_ShangBao> types = new ArrayList<LX_ShangBao>();
				try {
					// The body is passed through Tools.formatString before parsing; if the reply
					// is not a JSON array, the catch shows a toast.
					JSONArray rows = new JSONArray(Tools.formatString(responseBody));
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						// getString throws if id or name is missing, which stops the loop at that
						// row.
						types.add(new LX_ShangBao(row.getString("id"), row.getString("name")));
					}
				} catch (JSONException e) {
					Toast.makeText(context, "日志类型解析失败", Toast.LENGTH_SHORT).show();
				}
				// This runs even after a parse error, so the types read before the bad row are
				// still shown; an empty array adds nothing.
				adapter.addAll(types);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(context, "服务器连接失败,请稍后再试.", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
