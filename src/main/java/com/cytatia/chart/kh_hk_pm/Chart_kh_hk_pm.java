/*
 * Shows a bar chart with one bar per customer, built from a list passed in the Intent. onCreate
 * runs init first to configure the chart's look and axes. It then reads the extra and calls
 * setData, which turns each entry into a bar and a matching x-axis label.
 */
package com.cytatia.chart.kh_hk_pm;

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

public class Chart_kh_hk_pm extends BaseActivity{
	private Intent intent;
	private BarChart mChart;
	private ArrayList<Chart_Model_Info_kh_hk_pm> chart_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		intent=getIntent();
		init();
        // The extra must be an ArrayList of Chart_Model_Info_kh_hk_pm stored under "info"; if it
        // is missing, setData gets null and fails on info.size().
        chart_info=(ArrayList<Chart_Model_Info_kh_hk_pm>) intent.getSerializableExtra("info");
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
		XLabels xLabels = mChart.getXLabels();
		xLabels.setCenterXLabelText(true);
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		YLabels yl = mChart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);
		mChart.animateY(2500);
	}

	public void setData(ArrayList<Chart_Model_Info_kh_hk_pm> info) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // An empty list skips everything below, so the chart is left with no data set.
        if(info.size()>0){
    	  for(int i=0;i<info.size();i++){
    		  Chart_Model_Info_kh_hk_pm obj=info.get(i); 	
    		  // The x index i ties each bar to the label added at the same position in xVals; for
    		  // example, the third customer's amount sits at index 2 under that customer's name.
    		  yVals1.add(new BarEntry(Float.parseFloat(obj.getZongreturnmoney()), i));
    		  xVals.add(obj.getCustname());
    	  }
		BarDataSet set1 = new BarDataSet(yVals1, "回款金额");
		set1.setColor(Color.parseColor("#4aa8fb")); 
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);

		mChart.setData(data);
		mChart.invalidate();
        }
	}
}
