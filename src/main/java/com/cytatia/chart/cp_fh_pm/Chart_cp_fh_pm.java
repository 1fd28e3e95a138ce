/*
 * Draws a grouped bar chart from the report rows passed in the "info" Intent extra. onCreate sets
 * the chart's appearance in init before setData fills it, with one sales-quantity bar and one
 * sales-amount bar per row and the product name as the x label. The return button finishes the
 * activity.
 */
package com.cytatia.chart.cp_fh_pm;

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

public class Chart_cp_fh_pm extends BaseActivity {
    private BarChart mChart;
    private Intent intent;
    private ArrayList<BaoBiao_Info_Bean> chart_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);
        intent = getIntent();
        init();
        // The extra must be present, since setData calls size() on the list it holds.
        chart_info = (ArrayList<BaoBiao_Info_Bean>) intent.getSerializableExtra("info");
        setData(chart_info);
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chart_cp_fh_pm.this.finish();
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

        // Animates the bars growing along the y axis over 2500 milliseconds.
        mChart.animateY(2500);
    }

    public void setData(ArrayList<BaoBiao_Info_Bean> info) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        // With an empty list, no data is set on the chart.
        if (info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {
                BaoBiao_Info_Bean obj = info.get(i);
                // totalcount and totalmoney must parse as floats, or Float.parseFloat throws
                // NumberFormatException; the row index i is the x position shared by both bars and
                // the label.
                yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
                yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()), i));
                xVals.add(obj.getProname());
            }
            BarDataSet set1 = new BarDataSet(yVals1, "销售数量");
            set1.setColor(Color.parseColor("#4aa8fb"));
            BarDataSet set2 = new BarDataSet(yVals2, "销售金额");
            set2.setColor(Color.parseColor("#91e07c"));
            dataSets.add(set1);
            dataSets.add(set2);


            // Example: with 4 rows, barSpace is 0.88 / 4 / 10 = 0.022 and groupSpace is nine times
            // that, 0.198.
            int amount = info.size();

            // 每根柱子占总空间的宽度
            float barSpace = (float) (0.88 / amount / 10.0);

            // 每组柱子占总空间的宽度
            float groupSpace = (float) (0.88 / amount / 10.0 * 9.0);

            BarData data = new BarData(xVals, dataSets);
            // Sets the spacing between bar groups to 300.
            data.setGroupSpace(300);
            data.getGroupSpace();

            mChart.setData(data);
            mChart.invalidate();
        }

    }
}
