/*
 * Shows a grid of six report titles and opens the matching chart screen when one is tapped.
 * onCreateView inflates the layout, lets xUtils fill the @ViewInject fields, builds the title
 * list, hands it to the grid adapter and installs a click listener that maps the tapped position
 * to an activity class. The list order and the switch cases share the same indexes, so both must
 * change together.
 */
package com.renvara.main.newfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cytatia.chart.Char_Adapter_Grad;
import com.cytatia.chart.cp_fh_pm.Chart_Frame_Main_cp_fh_pm;
import com.cytatia.chart.cp_fh_tqdb.Chart_Frame_Main_cp_fh_tqdb;
import com.cytatia.chart.cp_xsqy_fx.Chart_Frame_Main_cp_xsqy_fx;
import com.cytatia.chart.kh_cpxse_hz.Chart_Frame_Main_kh_cpxse_hz;
import com.cytatia.chart.kh_fh_tqdb.Chart_Frame_Main_kh_fh_tqdb;
import com.cytatia.chart.xsy_fh_pm.Chart_Frame_Main_xsy_fh_pm;
import com.cytatia.tools.MyGridView;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ChartFragment extends Fragment {

	/**
	 * GridView
	 */
	@ViewInject(R.id.gv_service)
	private MyGridView act_RecyclerView;
	
	@ViewInject(R.id.baobiaoimage)
	private ImageView baobiaoimage;

	private ArrayList<String> infos;
	private Char_Adapter_Grad adapter;
	private Context context;

	/**
	 * Keeps the passed Context for the adapter and intents; the framework can only recreate a
	 * fragment through a no-argument constructor, which is provided below.
	 */
	public ChartFragment() {
		super();
	}

	public ChartFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When the fragment was recreated through the no-argument constructor, context is null;
		// falling back to the hosting activity keeps the adapter and the intents working.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_chart, container, false);
		// Injection must run before the grid field is used below, because act_RecyclerView is only
		// assigned by ViewUtils.inject.
		ViewUtils.inject(this, view);
		infos = new ArrayList<String>();
		
		// Insertion order defines grid positions 0 to 5, which the click switch below relies on; a
		// title added without a matching case makes its tile do nothing.
		infos.add("产品发货排名");
		infos.add("产品销售区域分析");
		infos.add("客户产品销售额汇总");
		infos.add("销售员发货排名");
		infos.add("客户发货同期对比");
		infos.add("产品发货同期对比");

		adapter = new Char_Adapter_Grad(context, infos);
		act_RecyclerView.setAdapter(adapter);
		act_RecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int postion, long id) {
				// A position outside 0 to 5 matches no case and starts nothing.
				switch (postion) {
				case 0:  //产品发货排名
					startActivity(new Intent(context,Chart_Frame_Main_cp_fh_pm.class));
					break;
				case 1:  //产品销售区域分析
					startActivity(new Intent(context,Chart_Frame_Main_cp_xsqy_fx.class));
					break;
				case 2:  //客户产品销售额汇总
					startActivity(new Intent(context,Chart_Frame_Main_kh_cpxse_hz.class));
					break;
				case 3:  //销售员发货排名
					startActivity(new Intent(context,Chart_Frame_Main_xsy_fh_pm.class));
					break;
				case 4:  //客户发货同期对比
					startActivity(new Intent(context,Chart_Frame_Main_kh_fh_tqdb.class));
					break;
				case 5:  //产品发货同期对比
					startActivity(new Intent(context,Chart_Frame_Main_cp_fh_tqdb.class));
					break;
				}
			}
		});

		return view;
	}
}
