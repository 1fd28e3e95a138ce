/*
 * Reads a list of report beans from the launching intent under "info" and draws it as a grouped
 * bar chart with sales count and sales money side by side for each product. onCreate configures
 * the chart in init before handing the list to setData, because setData uses the chart that init
 * looks up. The return button just finishes the activity.
 */
package com.cytatia.baobiao.cpqy;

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
import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.renvara.BaseActivity;
import com.renvara.R;

import java.util.ArrayList;

/**
 * 统计报表 数据
 * 
 * 
 */
public class Chart_BarChart_Info_Act extends BaseActivity {

	private BarChart mChart;
	private Intent intent;
	private ArrayList<BaoBiao_Info_Bean> chart_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);

		intent = getIntent();
		// Must come before setData, which calls methods on mChart found here.
		init();

		// 得到图表数据
		chart_info = (ArrayList<BaoBiao_Info_Bean>) intent
				.getSerializableExtra("info");
		// The launcher must put the list under "info", because setData reads its size straight
		// away.
		setData(chart_info);

		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	public void init() {
		mChart = (BarChart) findViewById(R.id.chart);

		mChart.setUnit("");// 设置单位
		mChart.setDescription("");

		mChart.setDrawYValues(true);// 柱顶端的 value

		mChart.setDrawBarShadow(false);// bar 阴影

		mChart.setDrawHorizontalGrid(false);// 横格 背景

		mChart.setDrawGridBackground(false);// 格子 背景

		XLabels xl = mChart.getXLabels();
		xl.setCenterXLabelText(true);// 标签在中间
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);// x下面

		YLabels yl = mChart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);// y左侧

		// Bars grow upward over 2500 ms when the chart is first drawn.
		mChart.animateY(2500);// 开启动画
	}

	/**
	 * 数据
	 */
	public void setData(ArrayList<BaoBiao_Info_Bean> customer_info) {

		ArrayList<String> xVals = new ArrayList<String>();// 显示轴上的值
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();// bar 值

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

		// With an empty list no data is set, so the chart stays blank.
		if (customer_info.size() > 0) {

			for (int i = 0; i < customer_info.size(); i++) {
				BaoBiao_Info_Bean obj = customer_info.get(i);
				// Both values must parse as floats, or parseFloat throws. Index i is the shared x
				// slot. For example, a product with count "3" and money "12.5" at i = 0 gives
				// entries (3, 0) and (12.5, 0), and its name becomes x label 0.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()), i));
				xVals.add(obj.getProname());
			}

			BarDataSet set1 = null, set2 = null;

			// Two data sets on the same x indices make BarData draw each product as a pair of
			// bars, count first.
			set1 = new BarDataSet(yVals1, "销售数量");
			set1.setColor(Color.parseColor("#4aa8fb"));

			set2 = new BarDataSet(yVals2, "销售金额");
			set2.setColor(Color.parseColor("#91e07c"));

			dataSets.add(set1);
			dataSets.add(set2);

			int coounts = customer_info.size();

			float y = (float) ((0.88 / coounts) / 10);
			y = (float) (((0.88 / coounts) / 10) * 9);

			BarData data = new BarData(xVals, dataSets);

			// 两侧 预留点空间
			data.setGroupSpace(300);
			float bilv = data.getGroupSpace();

			// invalidate forces a redraw so the new data appears without waiting for another
			// layout pass.
			mChart.setData(data);

			mChart.invalidate();
		}
		return;

	}
}
