/* Stand-in for MPAndroidChart 1.x BarData: the x labels plus the bar series of one chart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Everything a BarChart draws: one group per x label, one bar per data set in each group.
 * The group space is the gap between groups in percent of one bar's width.
 */
public class BarData {
    private final ArrayList<String> xVals;
    private final ArrayList<BarDataSet> dataSets;
    private float groupSpace = 80f;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<BarDataSet>();
    }

    public void setGroupSpace(float percent) {
        groupSpace = Math.max(0f, percent);
    }

    public float getGroupSpace() {
        return groupSpace;
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public ArrayList<BarDataSet> getDataSets() {
        return dataSets;
    }

    /** Largest entry value over all data sets, or 0 when there are no entries. */
    public float getYMax() {
        boolean any = false;
        float max = 0f;
        for (BarDataSet set : dataSets) {
            for (BarEntry e : set.getYVals()) {
                if (!any || e.getVal() > max) {
                    max = e.getVal();
                    any = true;
                }
            }
        }
        return max;
    }
}
