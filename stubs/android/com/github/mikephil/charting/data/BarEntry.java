/* Stand-in for MPAndroidChart 1.x BarEntry: one bar value tied to an index into the x labels. */
package com.github.mikephil.charting.data;

/** One bar: its value and the index of the x label (group) it belongs to. */
public class BarEntry {
    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
