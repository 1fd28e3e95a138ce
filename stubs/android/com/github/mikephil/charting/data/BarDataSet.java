/* Stand-in for MPAndroidChart 1.x BarDataSet: one labelled, coloured series of bar entries. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** A series of bars drawn in one colour; the label names the series in the legend. */
public class BarDataSet {
    private final ArrayList<BarEntry> yVals;
    private final String label;
    private int color = 0xFF8CEAFF;

    public BarDataSet(ArrayList<BarEntry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<BarEntry>();
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<BarEntry> getYVals() {
        return yVals;
    }
}
