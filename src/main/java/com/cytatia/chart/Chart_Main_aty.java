/*
 * Report menu screen with the same six reports as Chart_Main_New_aty, shown as a ListView through
 * Chart_Adapter_List. The adapter is created empty and attached first, then filled with addAll,
 * whose notifyDataSetChanged redraws the list. Tapping a row starts the report activity for that
 * position. The return button finishes the screen.
 */
package com.cytatia.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytatia.chart.cp_fh_pm.Chart_Frame_Main_cp_fh_pm;
import com.cytatia.chart.cp_fh_tqdb.Chart_Frame_Main_cp_fh_tqdb;
import com.cytatia.chart.cp_xsqy_fx.Chart_Frame_Main_cp_xsqy_fx;
import com.cytatia.chart.kh_cpxse_hz.Chart_Frame_Main_kh_cpxse_hz;
import com.cytatia.chart.kh_fh_tqdb.Chart_Frame_Main_kh_fh_tqdb;
import com.cytatia.chart.xsy_fh_pm.Chart_Frame_Main_xsy_fh_pm;
import com.renvara.BaseActivity;
import com.renvara.R;

import java.util.ArrayList;

/**
 * 销售报表主界面
 */
public class Chart_Main_aty extends BaseActivity {
	private ListView listview_chart;
	private ArrayList<String> infos;
	private Chart_Adapter_List adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_main);

		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Titles are added after the adapter is attached. The list shows them only because addAll
		// notifies the adapter.
		infos = new ArrayList<String>();
		listview_chart = ((ListView) findViewById(R.id.chart_main_list));
		adapter = new Chart_Adapter_List(this);
		listview_chart.setAdapter(adapter);
		infos.add("产品发货排名");
		infos.add("产品销售区域分析");
		infos.add("客户产品销售额汇总");
		infos.add("销售员发货排名");
		infos.add("客户发货同期对比");
		infos.add("产品发货同期对比");
		// Adapter positions 0 to 5 follow this order, which the icon chain and the switch below
		// both assume.
		adapter.addAll(infos);
		listview_chart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps outside 0 to 5 match no case and are ignored.
				switch (position) {
				//产品发货排名
				case 0:
					startActivity(new Intent(Chart_Main_aty.this, Chart_Frame_Main_cp_fh_pm.class));
					break;
				//产品销售区域分析
				case 1:
					startActivity(new Intent(Chart_Main_aty.this, Chart_Frame_Main_cp_xsqy_fx.class));
					break;
				//客户产品销售额汇总
				case 2:
					// Unlike the grid screen, this starts the screen with no titleName extra.
					startActivity(new Intent(Chart_Main_aty.this, Chart_Frame_Main_kh_cpxse_hz.class));
					break;
				//销售员发货排名
				case 3:
					startActivity(new Intent(Chart_Main_aty.this, Chart_Frame_Main_xsy_fh_pm.class));
					break;
				//客户发货同期对比
				case 4:
					startActivity(new Intent(Chart_Main_aty.this, Chart_Frame_Main_kh_fh_tqdb.class));
					break;
				//产品发货同期对比
				case 5:
					startActivity(new Intent(Chart_Main_aty.this, Chart_Frame_Main_cp_fh_tqdb.class));
					break;
				}

			}
		});

	}

}
