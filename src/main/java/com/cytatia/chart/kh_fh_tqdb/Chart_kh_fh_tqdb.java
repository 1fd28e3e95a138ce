/*
 * Draws a bar chart comparing this year's and last year's shipment counts for the customers passed
 * in the "info" extra. onCreate configures the chart in init before reading the extra and calling
 * setData, which fills the mChart that init looked up. setData gives each customer one x label and
 * one entry in each of two colored sets at the same index.
 */
package com.cytatia.chart.kh_fh_tqdb;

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

public class Chart_kh_fh_tqdb extends BaseActivity {
    private BarChart mChart;
    private Intent intent;
    private ArrayList<Chart_Model_Info_kh_fh_tqdb> chart_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);
        intent = getIntent();

        init();
        // The extra must be an ArrayList of these models, as the list screen sends; setData calls
        // size() on it, so it cannot be absent.
        chart_info = (ArrayList<Chart_Model_Info_kh_fh_tqdb>) intent.getSerializableExtra("info");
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
        // Animates the y axis over 2500 milliseconds.
        mChart.animateY(2500);
    }

    //数据赋值
    public void setData(ArrayList<Chart_Model_Info_kh_fh_tqdb> info) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        // An empty list leaves the chart without data.
        if (info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {
                Chart_Model_Info_kh_fh_tqdb obj = info.get(i);

                // Both entries use index i, the position of the customer's name in xVals, so for
                // customers A and B the labels are [A, B] and each set has entries at 0 and 1; the
                // counts must be numeric strings, since Float.parseFloat throws otherwise.
                yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
                yVals2.add(new BarEntry(Float.parseFloat(obj.getUptotalcount()), i));
                xVals.add(obj.getCustname());
            }

            BarDataSet set1 = new BarDataSet(yVals1, "今年发货数量");
            set1.setColor(Color.parseColor("#4aa8fb"));
            BarDataSet set2 = new BarDataSet(yVals2, "去年发货数量");
            set2.setColor(Color.parseColor("#91e07c"));
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(xVals, dataSets);
            mChart.setData(data);
            // Redraws the view with the new data.
            mChart.invalidate();
        } else {
            return;
        }

    }
}
