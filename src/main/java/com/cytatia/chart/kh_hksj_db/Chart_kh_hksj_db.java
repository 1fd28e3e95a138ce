/*
 * Shows a grouped bar chart with two bars per customer: the receivable amount and the amount
 * actually received, with each customer's name on the x axis. onCreate sets up the chart in init,
 * then reads the customer list from the "info" extra and passes it to setData, which fills the
 * chart.
 */
package com.cytatia.chart.kh_hksj_db;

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

public class Chart_kh_hksj_db extends BaseActivity {

	private BarChart mChart;
	private Intent intent;
	private ArrayList<Chart_Model_Info_kh_hksj_db> chart_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		intent = getIntent();
		// init must run before setData, because setData draws into mChart and only init assigns
		// it.
		init();
		chart_info = (ArrayList<Chart_Model_Info_kh_hksj_db>) intent
				.getSerializableExtra("info");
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

		// The bars animate upward over 2500 ms once the chart is shown.
		mChart.animateY(2500);
	}

	/**
	 * Both data sets use the same x index i for a customer, so its two bars sit together under one
	 * label. For example, two customers give entries at x 0 and 1 in each set, with labels
	 * xVals[0] and xVals[1].
	 */
	public void setData(ArrayList<Chart_Model_Info_kh_hksj_db> info) {
		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		Chart_Model_Info_kh_hksj_db obj;
		// With an empty list no data is set, and the chart stays blank.
		if (info.size() > 0) {
			for (int i = 0; i < info.size(); i++) {
				obj = info.get(i);
				// Float.parseFloat throws on a null or non-numeric string, so every row needs
				// numeric receivable and received amounts.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getOwnmoney()), i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getReturnmoney()),
						i));
				xVals.add(obj.getCustname());
			}

			BarDataSet set1 = new BarDataSet(yVals1, "应回款金额");
			set1.setColor(Color.parseColor("#4aa8fb"));
			BarDataSet set2 = new BarDataSet(yVals2, "实际回款金额");
			set2.setColor(Color.parseColor("#91e07c"));
			dataSets.add(set1);
			dataSets.add(set2);

			BarData data = new BarData(xVals, dataSets);
			mChart.setData(data);
			mChart.invalidate();
		}
	}

}
