/*
 * Shows a list of BaoBiao_Info_Bean records as a grouped bar chart, with one amount bar and one
 * count bar for each record and the record's name as its x label. onCreate reads the serialized
 * list under "info" and two legend labels under "yVals1" and "yVals2" from the starting intent. It
 * then styles the chart in init and builds and attaches the data in setData. init must run before
 * setData because init assigns mChart. The return button only closes the screen.
 */
package com.cytatia.baobiao.khcp;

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

public class Chart_BarChart_KH_Cp_Act extends BaseActivity {

	private BarChart mChart;
	private Intent intent;

	private String yVals1Str = "";
	private String yVals2Str = "";

	private ArrayList<BaoBiao_Info_Bean> chart_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		intent = getIntent();
		init();
		chart_info = (ArrayList<BaoBiao_Info_Bean>) intent
				.getSerializableExtra("info");
		yVals1Str = intent.getStringExtra("yVals1");
		yVals2Str = intent.getStringExtra("yVals2");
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
		mChart.setUnit("");
		mChart.setDescription("");
		mChart.setDrawYValues(true);
		mChart.setDrawBarShadow(false);
		mChart.setDrawHorizontalGrid(false);
		mChart.setDrawGridBackground(false);
		XLabels xl = mChart.getXLabels();
		xl.setCenterXLabelText(true);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);

		YLabels yl = mChart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);

		// The bars grow upward over 2500 ms when the data is drawn.
		mChart.animateY(2500);
	}

	public void setData(ArrayList<BaoBiao_Info_Bean> info) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

		// An empty list leaves the chart with no data, and a null list would throw here.
		if (info.size() > 0) {
			BaoBiao_Info_Bean obj;
			for (int i = 0; i < info.size(); i++) {
				obj = info.get(i);
				// Each total is parsed as a float, so a non-numeric string throws
				// NumberFormatException. For a record at index 0 with count "12" and amount
				// "340.5", the entries are (12, 0) and (340.5, 0), with the record's name as x
				// label 0.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()), i));
				xVals.add(obj.getProname());
			}

			// set2 holds the counts under the yVals1 label, and set1 holds the amounts under the
			// yVals2 label.
			BarDataSet set2 = new BarDataSet(yVals1, yVals1Str);
			set2.setColor(Color.parseColor("#91e07c"));
			BarDataSet set1 = new BarDataSet(yVals2, yVals2Str);
			set1.setColor(Color.parseColor("#4aa8fb"));

			// The amount set is added before the count set, and this fixes their order within the
			// chart data.
			dataSets.add(set1);
			dataSets.add(set2);

			BarData data = new BarData(xVals, dataSets);

			mChart.setData(data);
			mChart.invalidate();
		}

	}
}
