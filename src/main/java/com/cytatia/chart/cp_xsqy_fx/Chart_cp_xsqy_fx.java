/*
 * Draws a bar chart for the rows passed in the "info" Intent extra. init configures the chart's
 * look first, and then setData builds two bar sets, counts and amounts. Both sets use the row's
 * index as the x position and the product name as its label. The back arrow closes the screen.
 */
package com.cytatia.chart.cp_xsqy_fx;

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

public class Chart_cp_xsqy_fx extends BaseActivity {
	private Intent intent;
	private BarChart mChart;
	private ArrayList<Chart_Model_Info_cp_xsqy_fx> chart_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up the chart by id.
		setContentView(R.layout.chart);
		intent = getIntent();
		init();	
		// The caller must supply "info" as an ArrayList of rows; setData calls size() on it
		// directly.
		chart_info = (ArrayList<Chart_Model_Info_cp_xsqy_fx>) intent.getSerializableExtra("info");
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
		
		// Blank unit and description keep extra text off the chart.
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
		
		// The bars grow upward over 2500 ms (2.5 s).
		mChart.animateY(2500);
	}
	public void setData(ArrayList<Chart_Model_Info_cp_xsqy_fx> info) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		
		// An empty list sets no data, so the chart keeps its empty state.
		if(info.size()>0){
			for (int i = 0; i < info.size(); i++) {
				Chart_Model_Info_cp_xsqy_fx obj = info.get(i);
				// Float.parseFloat needs numeric count and amount text; null or non-numeric text
				// throws.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getAllcount()), i));
				
				yVals2.add(new BarEntry(Float.parseFloat(obj.getAllmoney()), i));
				
				xVals.add(obj.getName());
			}
			// Both sets share each x index, so each product gets a count bar and an amount bar
			// side by side; these strings become the legend labels.
			BarDataSet set1 = new BarDataSet(yVals1, "发货数量");
			set1.setColor(Color.parseColor("#4aa8fb"));
			
			BarDataSet set2 = new BarDataSet(yVals2, "发货金额");
			set2.setColor(Color.parseColor("#91e07c"));
			
			
			dataSets.add(set1);
			dataSets.add(set2);
			
			BarData data = new BarData(xVals, dataSets);
			
			mChart.setData(data);
			// Forces a redraw with the new data.
			mChart.invalidate();
		}		
	}


}
