/*
 * Draws a grouped bar chart for the rows passed in the "info" extra, with two bars per row:
 * totalcount and uptotalcount, labelled with the row's name. onCreate runs init before setData,
 * because setData needs mChart already found and configured.
 */
package com.cytatia.chart.cp_fh_tqdb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.renvara.BaseActivity;
import com.renvara.R;

import java.util.ArrayList;

public class Chart_cp_fh_tqdb extends BaseActivity {

	private BarChart mChart;

	private Intent intent;
	private ArrayList<Chart_Model_Info_cp_fh_tqdb> chart_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);

		intent = getIntent();

		init();

		// An unchecked cast; if the extra is missing, the list is null and setData throws on
		// info.size().
		chart_info = (ArrayList<Chart_Model_Info_cp_fh_tqdb>) intent.getSerializableExtra("info");

		setData(chart_info);

		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void init() {

		mChart = (BarChart) findViewById(R.id.chart);
		mChart.setUnit("");// 数值后面添加的标识
		mChart.setDescription("");

		// 柱上显示数值
		mChart.setDrawYValues(true);

		// 阴影
		mChart.setDrawBarShadow(false);

		// 横向网格线
		mChart.setDrawHorizontalGrid(false);

		// 灰色表格背景
		mChart.setDrawGridBackground(false);

		// x轴上的label设置
		XLabels xLabels = mChart.getXLabels();
		xLabels.setCenterXLabelText(true);
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);

		// y轴的label设置
		YLabels yl = mChart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);

		// Animates the Y axis over 2500 ms; this is set before the data arrives in setData.
		mChart.animateY(2500);

	}

	public void setData(ArrayList<Chart_Model_Info_cp_fh_tqdb> info) {

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

		// An empty list sets no data, which leaves the chart in its empty state.
		if (info.size() > 0) {

			for (int i = 0; i < info.size(); i++) {

				Chart_Model_Info_cp_fh_tqdb obj = info.get(i);
				// Both bars of a row share x index i, so a single tapped row gives one group at
				// index 0; a null or non-numeric count throws here.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getUptotalcount()), i));
				xVals.add(obj.getName());
			}

			BarDataSet set1 = new BarDataSet(yVals1, "今年发货数量");
			set1.setColor(Color.parseColor("#4aa8fb"));
			BarDataSet set2 = new BarDataSet(yVals2, "去年发货数量");
			set2.setColor(Color.parseColor("#91e07c"));

			dataSets.add(set1);
			dataSets.add(set2);

			// Each index used by the entries needs one label in xVals, and the loop keeps this by
			// adding one label and one entry per set for each row.
			BarData data = new BarData(xVals, dataSets);

			// 将数据加入图表
			mChart.setData(data);
			// Redraws the chart so that the new data replaces the empty state.
			mChart.invalidate();
		}

	}
}
