/*
 * Draws a grouped bar chart from the list of records passed in the "info" extra. onCreate must
 * call init before setData, because setData writes into the chart that init looks up. setData
 * builds four bar sets (total, visited, not visited, waiting). All four share x index i, with the
 * visitor name as that group's label. The return button finishes the activity.
 */
package com.cytatia.chart.cust;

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

public class Chart_Cust extends BaseActivity{
	
	
	private BarChart mChart;
	private Intent intent;
	private ArrayList<Chart_Model_Info_Cust> chart_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		intent = getIntent();
		init();
		// The list fragment puts its adapter's whole list under this key. The cast is unchecked.
		chart_info = (ArrayList<Chart_Model_Info_Cust>) intent.getSerializableExtra("info");
		setData(chart_info);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	public void init()
	{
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


		// Bars grow along the Y axis over 2500 ms.
		mChart.animateY(2500);
	}
	
	
	
	public void setData(ArrayList<Chart_Model_Info_Cust> info)
	{
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals4 = new ArrayList<BarEntry>();

		// With an empty list nothing is set, so the chart shows no data.
		if (info.size() > 0) {
			for (int i = 0; i < info.size(); i++) {
				Chart_Model_Info_Cust obj = info.get(i);
				
				// Each count string must parse as an int, or parseInt throws
				// NumberFormatException. For example, record 0 with custcount "12" and visitecount
				// "5" gives entries (12, 0) and (5, 0), grouped under xVals[0].
				yVals1.add(new BarEntry(Integer.parseInt(obj.getCustcount()), i));
				yVals2.add(new BarEntry(Integer.parseInt(obj.getVisitecount()), i));
				yVals3.add(new BarEntry(Integer.parseInt(obj.getNotvisitecount()), i));
				yVals4.add(new BarEntry(Integer.parseInt(obj.getWaitvisitecount()), i));
				xVals.add(obj.getVisitor());
			}
			// The order the sets are added to dataSets sets the bar order inside each group. The
			// label names the set in the legend.
			BarDataSet set1 = new BarDataSet(yVals1, "总客户");
			set1.setColor(Color.parseColor("#4aa8fb"));
			BarDataSet set2 = new BarDataSet(yVals2, "已拜访");
			set2.setColor(Color.parseColor("#91e07c"));
			BarDataSet set3 = new BarDataSet(yVals3, "未拜访");
			set3.setColor(Color.parseColor("#feaf34"));
			BarDataSet set4 = new BarDataSet(yVals4, "待拜访");
			set4.setColor(Color.parseColor("#fe34ed"));
			dataSets.add(set1);
			dataSets.add(set2);
			dataSets.add(set3);
			dataSets.add(set4);

			BarData data = new BarData(xVals, dataSets);

			mChart.setData(data);
			// Redraws the chart with the new data.
			mChart.invalidate();
		}
	}

}
