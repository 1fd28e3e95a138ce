/*
 * Shows a grid of menu icons for one of three groups, chosen by the "flag" argument. When the view
 * is created, and again on every resume, getMain_Item posts action "getMenu1" to the schedule
 * endpoint and builds an item from each returned url. Tools_Main.setInfoNew fills in each item,
 * and the items are split by their flag "0", "1" or "2". The three lists are sorted and stored in
 * fields, then showDate binds only the list matching this fragment's own flag to a new
 * GridIconAdapter. The fragment needs an arguments Bundle, which newInstance supplies.
 */
package com.renvara.main.newfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cytatia.mydialog.Kucun_Dialog_myy;
import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.adapter.GridIconAdapter;
import com.renvara.main.model.Model_App_Item;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class IndexFragmentContext extends Fragment {
	private Context context;
	@ViewInject(R.id.grid_view_icon)
	private GridView grid_view_icon;
	private GridIconAdapter mAdapter;
	
	@SuppressWarnings("unused")
	private DbUtils dbUtils;
	
	/**
	 * Sorted items whose flag is "0"; the field is replaced, not appended to, on each successfully
	 * parsed response, as are listCG (flag "1") and listOA (flag "2").
	 */
	private ArrayList<Model_App_Item> listGYL = new ArrayList<Model_App_Item>();
	private ArrayList<Model_App_Item> listCG = new ArrayList<Model_App_Item>();
	private ArrayList<Model_App_Item> listOA = new ArrayList<Model_App_Item>();
	private ArrayList<Model_App_Item> list = new ArrayList<Model_App_Item>();
	
	
	/**
	 * Selects which of the three lists showDate binds; it is read from the arguments in init and
	 * starts as the empty string.
	 */
	private String flag="";

	public IndexFragmentContext() {
	}
	public IndexFragmentContext(Context context) {
		this.context=context;
	}

	/**
	 * Stores flag in the arguments Bundle, which the framework keeps across fragment recreation
	 * and which init reads back.
	 */
	public static IndexFragmentContext newInstance(String flag) {
		Bundle args = new Bundle();
		args.putString("flag", flag);
		IndexFragmentContext fragment = new IndexFragmentContext();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.main_index_a, container, false);
		// Fills the @ViewInject fields such as grid_view_icon from the inflated view; this must
		// run before init so showDate can reach the grid.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	public void init(View view) {
		// getArguments() is null when the fragment was built with a constructor instead of
		// newInstance, so this line needs the Bundle.
		flag = getArguments().getString("flag");
		dbUtils=DbUtils.create(getActivity(), "db_main_msg");
		// First request; onResume calls getMain_Item again, so a normal start sends the request
		// twice.
		getMain_Item();
		
	}

	public void getMain_Item() {
		// 获取后台管理返回的数据
		RequestParams params = new RequestParams();
		params.put("action", "getMenu1");
		new BaseNet(getActivity()).post(Config.getrootpath() + "schedule", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				// 获取是数据
				JSONArray jsonArray = null;
				try {
					// A body that is not a JSON array throws JSONException, caught below, leaving
					// the stored lists and the grid as they were.
					jsonArray = new JSONArray(responseBody);
					ArrayList<Model_App_Item> listA = new ArrayList<Model_App_Item>();
					ArrayList<Model_App_Item> listB = new ArrayList<Model_App_Item>();
					ArrayList<Model_App_Item> listC = new ArrayList<Model_App_Item>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Only "url" is read from each element; the flag tested below is whatever
						// the item holds after setInfoNew runs.
						Model_App_Item temp = new Model_App_Item(jsonArray.getJSONObject(i).getString("url"), "", "", 1);
						Tools_Main.setInfoNew(temp);
						// TextUtils.equals accepts null, so items whose flag is null or any value
						// other than "0", "1" or "2" are silently dropped.
						if (TextUtils.equals("0", temp.getFlag())) {
							listA.add(temp);
						} else if (TextUtils.equals("1", temp.getFlag())) {
							listB.add(temp);
						} else if (TextUtils.equals("2", temp.getFlag())) {
							listC.add(temp);
						}
					}
					// Assigning only after the loop means a JSONException in mid-array leaves all
					// three previous lists intact.
					listGYL = Tools_Main.sortNew(listA);
					listCG = Tools_Main.sortNew(listB);
					listOA = Tools_Main.sortNew(listC);
					
					// Each call builds a fresh adapter and sets it on the grid rather than
					// updating the old adapter.
					showDate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	
	@Override
	public void onResume() {
		super.onResume();
		getMain_Item();
	}


	private void showDate() {
		// Switching on a String needs flag to be non-null; any value other than "0", "1" or "2"
		// matches no case and leaves the grid unchanged.
		switch (flag) {
		case "0": {
			mAdapter = new GridIconAdapter(getActivity(), listGYL);
			grid_view_icon.setAdapter(mAdapter);
			break;
		}
		case "1": {
			mAdapter = new GridIconAdapter(getActivity(), listCG);
			grid_view_icon.setAdapter(mAdapter);
			break;
		}
		case "2": {
			mAdapter = new GridIconAdapter(getActivity(), listOA);
			grid_view_icon.setAdapter(mAdapter);
			break;
		}
		
		}

	}
	

	private void getReprtInfo() {
		new Kucun_Dialog_myy(getActivity(), new Kucun_Dialog_myy.onItemSelectListener() {

			@Override
			public void onFail(String result) {

			}

			@Override
			public void onSuccess(String id, String pro_name, String prono, String specification, String type,
					String mainunit, String mainunitid, String weightunit, String proprice, String returnrate,
					String freecount, String acctype) {

			}
		});
	}
}
