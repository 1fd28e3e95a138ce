/*
 * Shows a grouped bar chart that compares two amounts for each row of the list it is launched
 * with, labelling each pair by salername. onCreate calls init first, which looks up and styles
 * mChart, and then setData, which writes into that chart. Calling them in the other order would
 * leave setData with a null chart. The return button only finishes the activity.
 */
package com.cytatia.chart.xsy_tqfh_db;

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

public class Chart_xsy_tqfh_db extends BaseActivity{
	
	private BarChart mChart;
	private ArrayList<Chart_Model_Info_xsy_tqfh_db> chart_info ;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		intent = getIntent();
		
		init();
		// The launching Intent must carry an ArrayList of these models under "info". The cast is
		// unchecked, and setData calls size() on the result directly.
		chart_info  = (ArrayList<Chart_Model_Info_xsy_tqfh_db>) intent.getSerializableExtra("info");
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
 		
 		// The bars animate upward along Y over 2500 milliseconds.
 		mChart.animateY(2500);
	}
	public void setData(ArrayList<Chart_Model_Info_xsy_tqfh_db> info) {
		
		ArrayList<String> xVals = new ArrayList<String>();
		
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		
		//今年发货金额
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		//上年发货金额
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		
		// With an empty list no data is set, so the chart stays as init configured it.
		if(info.size()>0){
			for (int i = 0; i < info.size(); i++) {
				Chart_Model_Info_xsy_tqfh_db obj = info.get(i);
				// Both entries use x index i, so the two series sit side by side under one label.
				// For example, row 0 with totalmoney "120.5" and lasttotalmoney "98" gives bars of
				// 120.5 and 98 at index 0. Float.parseFloat throws on null or non-numeric text.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()),i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getLasttotalmoney()),i));
				xVals.add(obj.getSalername());
			}
			
			BarDataSet set1 = new BarDataSet(yVals1, "今年发货金额");
			set1.setColor(Color.parseColor("#4aa8fb"));
			
			BarDataSet set2 = new BarDataSet(yVals2, "上年发货金额");
			set2.setColor(Color.parseColor("#91e07c"));
			
			dataSets.add(set1);
			dataSets.add(set2);
			
			// Each loop pass adds exactly one label and one entry per series, so label index i
			// always matches entry index i.
			BarData data = new BarData(xVals, dataSets);
			
			mChart.setData(data);
			
			mChart.invalidate();
		}
		
	}
}
