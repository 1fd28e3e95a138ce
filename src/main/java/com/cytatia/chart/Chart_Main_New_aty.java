/*
 * Report menu screen that shows six report titles in a MyGridView through Char_Adapter_Grad.
 * Tapping a cell starts the report activity for that position. The return button finishes this
 * screen. One position index ties three things together: the order of infos, the icon chain in the
 * adapter and the switch cases here.
 */
package com.cytatia.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cytatia.chart.cp_fh_pm.Chart_Frame_Main_cp_fh_pm;
import com.cytatia.chart.cp_fh_tqdb.Chart_Frame_Main_cp_fh_tqdb;
import com.cytatia.chart.cp_xsqy_fx.Chart_Frame_Main_cp_xsqy_fx;
import com.cytatia.chart.kh_cpxse_hz.Chart_Frame_Main_kh_cpxse_hz;
import com.cytatia.chart.kh_fh_tqdb.Chart_Frame_Main_kh_fh_tqdb;
import com.cytatia.chart.xsy_fh_pm.Chart_Frame_Main_xsy_fh_pm;
import com.cytatia.tools.MyGridView;
import com.renvara.BaseActivity;
import com.renvara.R;

import java.util.ArrayList;

public class Chart_Main_New_aty extends BaseActivity {
	private ArrayList<String> infos;
	private Char_Adapter_Grad adapter;
	private ImageView baobiaoimage;
	private MyGridView act_RecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_main_new);

		// Finishing pops this activity, so the user goes back to the screen that started it.
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Insertion order fixes each title's position. Position 2, "客户产品销售额汇总", opens
		// Chart_Frame_Main_kh_cpxse_hz below.
		infos = new ArrayList<String>();
		infos.add("产品发货排名");
		infos.add("产品销售区域分析");
		infos.add("客户产品销售额汇总");
		infos.add("销售员发货排名");
		infos.add("客户发货同期对比");
		infos.add("产品发货同期对比");
		baobiaoimage = (ImageView) findViewById(R.id.baobiaoimage);

		act_RecyclerView = (MyGridView) findViewById(R.id.gv_service);
		// The adapter keeps this same list object, so infos must be complete before the grid first
		// draws.
		adapter = new Char_Adapter_Grad(this, infos);
		act_RecyclerView.setAdapter(adapter);
		act_RecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside 0 to 5 match no case and do nothing.
				switch (position) {
				// 产品发货排名
				case 0:
					startActivity(new Intent(Chart_Main_New_aty.this, Chart_Frame_Main_cp_fh_pm.class));
					break;
				// 产品销售区域分析
				case 1:
					startActivity(new Intent(Chart_Main_New_aty.this, Chart_Frame_Main_cp_xsqy_fx.class));
					break;
				// 客户产品销售额汇总
				case 2:
					// Only this case adds an extra. It is "titleName" with the text "客户产品销售分析",
					// which differs from the cell label.
					startActivity(new Intent(Chart_Main_New_aty.this, Chart_Frame_Main_kh_cpxse_hz.class).putExtra("titleName", "客户产品销售分析"));
					break;
				// 销售员发货排名
				case 3:
					startActivity(new Intent(Chart_Main_New_aty.this, Chart_Frame_Main_xsy_fh_pm.class));
					break;
				// 客户发货同期对比
				case 4:
					startActivity(new Intent(Chart_Main_New_aty.this, Chart_Frame_Main_kh_fh_tqdb.class));
					break;
				// 产品发货同期对比
				case 5:
					startActivity(new Intent(Chart_Main_New_aty.this, Chart_Frame_Main_cp_fh_tqdb.class));
					break;
				}
			}
		});

	}

}
