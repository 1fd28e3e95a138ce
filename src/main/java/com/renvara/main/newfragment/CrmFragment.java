/*
 * Presents six CRM entry tiles as fixed linear layouts and starts a plugin activity for the tapped
 * one. onCreateView inflates the layout, injects the @ViewInject fields and registers this
 * fragment as the single click handler for all six tiles. onClick then picks a title by view id
 * and asks Tools_Main.getPluginsCrmIntent for the target class. The title and icon arrays feed a
 * grid-based setup in initViewDate, which fills grid_view_icons through GridIconAdapter.
 */
package com.renvara.main.newfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.adapter.GridIconAdapter;
import com.renvara.main.model.Model_App_Item;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CrmFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.actionbar_add_title)
	private TextView actionbar_add_title;
	
	@ViewInject(R.id.line_l1)
	private LinearLayout line_l1;
	@ViewInject(R.id.line_l2)
	private LinearLayout line_l2;
	@ViewInject(R.id.line_l3)
	private LinearLayout line_l3;
	
	@ViewInject(R.id.line_r1)
	private LinearLayout line_r1;
	@ViewInject(R.id.line_r2)
	private LinearLayout line_r2;
	@ViewInject(R.id.line_r3)
	private LinearLayout line_r3;
	
	@ViewInject(R.id.grid_view_icons)
	private GridView grid_view_icons;
	private GridIconAdapter mAdapter;
	private ArrayList<Model_App_Item> iconList;

	private Context context;
	/**
	 * arrTitle and arrIcon are parallel: index i of one describes the same tile as index i of the
	 * other, so they must keep equal length and order.
	 */
	private String[] arrTitle = new String[]{
			"客户信息",
			"客户拜访",
			"客户位置",
			"拍照上传",
			"售后服务",
			"通讯录"
			};
	
	private Integer[] arrIcon = new Integer[]{
			R.drawable.icon_crm_infos,
			R.drawable.icon_crm_plc,
			R.drawable.icon_crm_location,
			R.drawable.icon_crm_camer,
			R.drawable.icon_crm_hf,
			R.drawable.icon_crm_list
			};

	public CrmFragment() {
	}

	public CrmFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to the hosting activity when the no-argument constructor was used, since
		// onClick starts activities through context.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_crm, container, false);
		ViewUtils.inject(this, view);
		
		setOnListener();
		
		return view;
	}

	private void setOnListener() {
		line_l1.setOnClickListener(this);
		line_l2.setOnClickListener(this);
		line_l3.setOnClickListener(this);
		
		line_r1.setOnClickListener(this);
		line_r2.setOnClickListener(this);
		line_r3.setOnClickListener(this);
		
	}

	@SuppressWarnings("unused")
	private void initViewDate() {
		iconList = new ArrayList<Model_App_Item>();
		// The loop bound is arrIcon.length, so a shorter arrTitle would throw
		// ArrayIndexOutOfBoundsException and a longer one would silently drop titles.
		for (int i = 0; i < arrIcon.length; i++) {
			Model_App_Item model = new Model_App_Item();
			model.setIcon(arrIcon[i]);
			model.setTitle(arrTitle[i]);
			iconList.add(model);
		}
		mAdapter = new GridIconAdapter(context, iconList);
		grid_view_icons.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		// Tiles are read left then right in each row (l1, r1, l2, r2, l3, r3) and map to titles in
		// the same order as arrTitle; any other id does nothing.
		switch (v.getId()) {
		case R.id.line_l1:
		    
			context.startActivity(new Intent(context, Tools_Main.getPluginsCrmIntent("客户信息")));
			break;
		case R.id.line_r1:
				context.startActivity(new Intent(context, Tools_Main.getPluginsCrmIntent("客户拜访")));
			
			break;
		case R.id.line_l2:
			context.startActivity(new Intent(context, Tools_Main.getPluginsCrmIntent("客户位置")));
			
			break;
		case R.id.line_r2:
			context.startActivity(new Intent(context, Tools_Main.getPluginsCrmIntent("拍照上传")));
			
			break;
		case R.id.line_l3:
			context.startActivity(new Intent(context, Tools_Main.getPluginsCrmIntent("售后服务")));
			
			break;
		case R.id.line_r3:
			context.startActivity(new Intent(context, Tools_Main.getPluginsCrmIntent("通讯录")));
			
			break;
		}
		
	}
	
	
}
