/* Stand-in for MPAndroidChart 1.x YLabels: settings for the y axis labels of a chart. */
package com.github.mikephil.charting.utils;

/** Which side of the chart the y axis and its value labels are drawn on. */
public class YLabels {
    public enum YLabelPosition { LEFT, RIGHT }

    private YLabelPosition position = YLabelPosition.LEFT;

    public void setPosition(YLabelPosition pos) {
        // Null is ignored here; the library stores it.
        if (pos != null) position = pos;
    }

    public YLabelPosition getPosition() {
        return position;
    }
}
