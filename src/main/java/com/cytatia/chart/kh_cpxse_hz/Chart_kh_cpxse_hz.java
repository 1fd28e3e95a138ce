/*
 * Shows a bar chart built from a list of BaoBiao_Info_Bean objects passed in the launching Intent
 * under the key "info". onCreate first sets up the chart's look in init, then reads the list and
 * hands it to setData. For each item index, setData adds one bar from getTotalmoney and one from
 * getTotalcount, labelled by getProname. The return button closes the activity.
 */
package com.cytatia.chart.kh_cpxse_hz;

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

public class Chart_kh_cpxse_hz extends BaseActivity {
	private BarChart mChart;
	private Intent intent;
	private ArrayList<BaoBiao_Info_Bean> chart_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		intent=getIntent();
		// init must run before setData because it assigns mChart, which setData writes to.
		init();

		// Unchecked cast of the extra; if the extra is absent the result is null and info.size()
		// in setData throws NullPointerException.
		chart_info= (ArrayList<BaoBiao_Info_Bean>) intent.getSerializableExtra("info");
		setData(chart_info);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void init(){
		mChart = (BarChart) findViewById(R.id.chart);
		mChart.setUnit("");

		mChart.setDescription("");

		mChart.setDrawYValues(true);

		mChart.setDrawBarShadow(false);

		mChart.setDrawHorizontalGrid(false);

		mChart.setDrawGridBackground(false);

		XLabels xLabels = mChart.getXLabels();
		xLabels.setCenterXLabelText(true);
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);

		YLabels yl = mChart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);

		// Bars grow from the axis over 2500 ms.
		mChart.animateY(2500);
	}
	public void setData(ArrayList<BaoBiao_Info_Bean> info) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		// An empty list skips everything below, so the chart gets no data.
		if (info.size()>0){
			for (int i=0;i<info.size();i++){
				BaoBiao_Info_Bean obj=info.get(i);
				// Float.parseFloat throws for null or non-numeric text, so every bean's totals
				// must be numeric strings; both entries use x index i, which pairs them with label
				// i in xVals.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()), i));
				xVals.add(obj.getProname());
			}
			// set2 holds the quantities (label: total sales quantity) and set1 the amounts (label:
			// total sales amount).
			BarDataSet set2 = new BarDataSet(yVals1, "销售总数量");
			set2.setColor(Color.parseColor("#91e07c"));
			BarDataSet set1 = new BarDataSet(yVals2, "销售总金额");
			set1.setColor(Color.parseColor("#4aa8fb"));
			// add both data sets

			dataSets.add(set1);
			// set1 is added first, so the amount set comes before the quantity set in the chart
			// data.
			dataSets.add(set2);

			// xVals, yVals1 and yVals2 all have one element per bean, so labels and bars line up
			// by index.
			BarData data = new BarData(xVals, dataSets);
			mChart.setData(data);
			mChart.invalidate();
		}
	}

}
