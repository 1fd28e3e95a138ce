/*
 * Draws a grouped bar chart from the list of rows passed in the "info" extra. Each row gives two
 * bars at x index i, labelled with the product name: one for shipped quantity and one for shipped
 * amount. init configures the chart and its axes before setData supplies the bars.
 */
package com.cytatia.chart.xsy_fh_pm;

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

public class Chart_xsy_fh_pm extends BaseActivity {
	private BarChart mChart;
	private Intent intent;
	private ArrayList<Chart_Model_Info_xsy_fh_pm> chart_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		intent = getIntent();
		init();
		// Unchecked cast: the extra must be an ArrayList of model rows, because setData calls
		// size() on it directly.
		chart_info = (ArrayList<Chart_Model_Info_xsy_fh_pm>) intent.getSerializableExtra("info");
		setData(chart_info);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void init (){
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
	public void setData (ArrayList<Chart_Model_Info_xsy_fh_pm> info){
	    ArrayList<String > xVals = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		// With an empty list no data is set, so the chart stays blank.
		if(info.size() > 0){
	    for (int i = 0; i < info.size(); i++) {
	    	Chart_Model_Info_xsy_fh_pm obj = info.get(i);
	    	// totalcount and totalmoney must be numeric strings, or Float.parseFloat throws and
	    	// the activity fails.
	    	yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
	    	yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()), i));
	    	xVals.add(obj.getName());
	    }
	    BarDataSet set1 = new BarDataSet(yVals1, "发货数量");
	    set1.setColor(Color.parseColor("#4aa8fb"));  
	    BarDataSet set2 = new BarDataSet(yVals2, "发货金额");
	    set2.setColor(Color.parseColor("#91e07c"));  
	    dataSets.add(set1);
	    dataSets.add(set2);
	    int amount = info.size();
	    // Example: with one row barSpace is 0.88/1/10 = 0.088 and barWidth is nine times that,
	    // 0.792; together they always add up to 0.88/amount.
	    float barSpace = (float) (0.88/amount/10);
	    float barWidth = (float) (0.88/amount/10*9);
	    BarData data = new BarData(xVals, dataSets);
	    data.setGroupSpace(300);
	    data.getGroupSpace();
	    
	    
	    // invalidate makes the chart redraw with the new data.
	    mChart.setData(data);
	    mChart.invalidate();
		}
	}
	
}
