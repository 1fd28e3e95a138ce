/* Stand-in for MPAndroidChart 1.x XLabels: settings for the x axis labels of a chart. */
package com.github.mikephil.charting.utils;

/** Where and how the chart draws its x labels (one per bar group). */
public class XLabels {
    public enum XLabelPosition { BOTTOM, TOP }

    private boolean centerXLabelText;
    private boolean avoidFirstLastClipping;
    private XLabelPosition position = XLabelPosition.TOP;

    /** Centre each label under its group; otherwise it starts at the group's left edge. */
    public void setCenterXLabelText(boolean enabled) {
        centerXLabelText = enabled;
    }

    public boolean isCenterXLabelTextEnabled() {
        return centerXLabelText;
    }

    /** Keep the first and last label inside the chart instead of letting them overhang. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setPosition(XLabelPosition pos) {
        // Null is ignored here, unlike the library; its enum also offers BOTH_SIDED and inside
        // positions.
        if (pos != null) position = pos;
    }

    public XLabelPosition getPosition() {
        return position;
    }
}
