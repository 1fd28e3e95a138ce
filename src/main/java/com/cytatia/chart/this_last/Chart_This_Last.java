/*
 * Shows a bar chart comparing this year's and last year's collections for each salesperson, from a
 * list passed in the launching Intent under the key "info". onCreate styles the chart in init
 * before setData fills it, so the chart view is looked up and configured before data arrives.
 * setData builds two data sets, one per year, whose entries share the same x index for each
 * record, so the two bars of one salesperson sit side by side above that person's label.
 */
package com.cytatia.chart.this_last;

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

public class Chart_This_Last extends BaseActivity {
    private BarChart mChart;
    private Intent intent;
    private ArrayList<Chart_Model_Info_This_Last> chart_info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);
        // The launching Intent must carry the list under "info", because setData calls size() on
        // it without a null check.
        intent = getIntent();
        init();
        //图表数据
        chart_info =(ArrayList<Chart_Model_Info_This_Last>) intent.getSerializableExtra("info");
        setData(chart_info);
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化
    public void init(){
        // The chart must be fetched here before setData runs, since setData writes into mChart.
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
        // The Y animation is set up before any data exists, so it plays when the data is drawn.
        mChart.animateY(2500);
    }
    /**
     * An empty list leaves the chart without data. Each record adds one entry to each of the two
     * sets, and both entries use the record's position as their x index.
     */
    public void setData(ArrayList<Chart_Model_Info_This_Last> info) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        if(info.size()>0){
            for (int i = 0; i < info.size(); i++) {
                Chart_Model_Info_This_Last obj = info.get(i);
                // The year values arrive as strings and are parsed here, so a non-numeric string
                // throws NumberFormatException. For example, record 0 with this-year value "120.5"
                // becomes BarEntry(120.5, 0).
                yVals1.add(new BarEntry(Float.parseFloat(obj.getThisyear()), i));
                yVals2.add(new BarEntry(Float.parseFloat(obj.getLastyear()), i));
                // Labels are added in the same order as the entries, so label i names the bars at
                // index i.
                xVals.add(obj.getSaler());
            }
            BarDataSet set1 = new BarDataSet(yVals1,"今年回款");
            set1.setColor(Color.parseColor("#4aa8fb"));
            BarDataSet set2 = new BarDataSet(yVals2, "上年回款");
            set2.setColor(Color.parseColor("#91e07c"));
            dataSets.add(set1);
            dataSets.add(set2);
            // BarData matches xVals to the entries of both sets by index.
            BarData data = new BarData(xVals, dataSets);
            mChart.setData(data);
            // invalidate forces a redraw with the new data.
            mChart.invalidate();
        }

    }
}
