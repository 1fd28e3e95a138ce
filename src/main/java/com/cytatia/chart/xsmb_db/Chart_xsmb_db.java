/*
 * Activity that draws a grouped bar chart of returned money against target sales, one group per
 * salesperson, from the model list passed in the "info" extra. onCreate styles the chart in init
 * before setData adds the data, because setData uses the chart field that init assigns.
 */
package com.cytatia.chart.xsmb_db;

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

public class Chart_xsmb_db extends BaseActivity {

    private BarChart mChart;
    private Intent intent;
    /**
     * The list from the launching screen; when opened from a list tap it holds a single row.
     */
    private ArrayList<Chart_Model_Info_xsmb_db> chart_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);
        intent = this.getIntent();
        init();

        // The extra must be present: a null list would fail on info.size() in setData.
        chart_info = (ArrayList<Chart_Model_Info_xsmb_db>) intent
                .getSerializableExtra("info");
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
        // Empty unit and description keep extra text off the chart.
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

        // The animation is set before any data; bars grow upward over 2500 ms.
        mChart.animateY(2500);
    }

    public void setData(ArrayList<Chart_Model_Info_xsmb_db> info) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        // With an empty list no data is set, and the chart stays empty.
        if (info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {
                Chart_Model_Info_xsmb_db obj = info.get(i);
                // Both values must parse as floats; a null or non-numeric string throws and ends
                // onCreate. Example: returnedmoney "1200" and totalsales "2000" at i = 0 give two
                // bars, 1200 and 2000, under the first salesperson's name.
                yVals1.add(new BarEntry(Float.parseFloat(obj.getReturnedmoney()), i));
                yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalsales()), i));
                // Each name is added at the same index i as its two entries, which keeps the
                // labels lined up with the bars.
                xVals.add(obj.getAccountname());
            }

            // The blue set is the returned money (回款), set against the target (目标).
            BarDataSet set1 = new BarDataSet(yVals1, "回款");
            set1.setColor(Color.parseColor("#4aa8fb"));
            BarDataSet set2 = new BarDataSet(yVals2, "目标");
            set2.setColor(Color.parseColor("#91e07c"));

            dataSets.add(set1);
            dataSets.add(set2);

            // Two data sets sharing one x-value list are drawn side by side at each position.
            BarData data = new BarData(xVals, dataSets);
            mChart.setData(data);
            mChart.invalidate();
        }
    }
}
