/*
 * An activity that draws a grouped bar chart comparing each row's return this period with last
 * year's same period. It reads the ArrayList under the extra key info, which the list fragment
 * fills with the tapped row. init must run before setData, because setData writes into the chart
 * that init looks up.
 */
package com.cytatia.chart.kh_hk_tqdb;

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

/**
 * 客户回款同期对比柱状图
 */
public class Chart_kh_hk_tqdb extends BaseActivity {

	private BarChart mChart;
	private Intent intent;
	private ArrayList<Chart_Model_Info_kh_hk_tqdb> chart_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		
		intent = getIntent();
		init();
		// The key info and the ArrayList type must match what the list fragment puts into the
		// bundle.
		chart_info = (ArrayList<Chart_Model_Info_kh_hk_tqdb>)intent.getSerializableExtra("info");
		setData(chart_info);
		
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 回退
				finish();
			}
		});
	}
	
/**
 * 用于初始化图表控件
 * 
 */
	public void init() {
		mChart = (BarChart) findViewById(R.id.chart);
		
		mChart.setUnit("");
		mChart.setDescription("");
		// 设置显示数据
		mChart.setDrawYValues(true);
		// 如果false，图片不会显示阴影
		mChart.setDrawBarShadow(false);
		// 如果false那么你就看不到横纵向看不到横向粗线
		mChart.setDrawHorizontalGrid(false);
		// 如果false那你就看不到背景颜色的变换
		mChart.setDrawGridBackground(false);
		
		XLabels xLabels = mChart.getXLabels();
		xLabels.setCenterXLabelText(true);// 放置在中心
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);

		YLabels yLabels = mChart.getYLabels();
		// Y轴标签显示在左侧
		yLabels.setPosition(YLabels.YLabelPosition.LEFT);
		
		mChart.animateY(2500);
	}

/**
 * 用于设置数据
 */
	public void setData(ArrayList<Chart_Model_Info_kh_hk_tqdb> info) {
		// 横轴分割数据,这个数据就是你Y轴分割数据的对应集合
		ArrayList<String> xVals = new ArrayList<String>();
		// 柱状数据集合
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		// Y轴数据，这个数据就是每根柱子的值
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		// Y轴数据，这个数据就是每根柱子的值
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		// An empty list sets no data, so the chart is left showing nothing.
		if (info.size() > 0) {
			Chart_Model_Info_kh_hk_tqdb obj;
			for (int i = 0; i < info.size(); i++) {
				obj = info.get(i);
				// Both sets use the same x index i, so one customer's two bars are grouped
				// together; the amounts must be numeric strings for Float.parseFloat. Example:
				// returnmoney "1200.5" and lastyear "900" give bars of 1200.5 and 900 at index 0,
				// labelled with custname.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getReturnmoney()), i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getLastyear()), i));
				xVals.add(obj.getCustname());
			}
			BarDataSet set1 = new BarDataSet(yVals1, "今年同期回款");
			set1.setColor(Color.parseColor("#4aa8fb"));
			BarDataSet set2 = new BarDataSet(yVals2, "去年同期回款");
			set2.setColor(Color.parseColor("#91e07c"));
			dataSets.add(set1);
			dataSets.add(set2);

			// xVals gives one label per index, matching the entries in both data sets.
			BarData data = new BarData(xVals, dataSets);

			mChart.setData(data);
			// Forces a redraw so the newly set data appears.
			mChart.invalidate();
		}
	}

}
