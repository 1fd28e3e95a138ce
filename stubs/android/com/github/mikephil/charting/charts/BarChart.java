/* Stand-in for MPAndroidChart 1.x BarChart: a View that draws grouped bars from a BarData. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Draws one group per x value and one bar per data set inside each group, in the set's colour.
 * Heights are scaled to a rounded-up maximum of the data; the y axis shows a few labelled steps,
 * the x labels sit under (or over) the groups, and a small legend names the data sets.
 */
public class BarChart extends View {
    private static final int Y_STEPS = 5;

    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

    private BarData data;
    private String unit = "";
    private String description = "";
    private boolean drawYValues = true;
    private boolean drawBarShadow = true;
    private boolean drawHorizontalGrid = true;
    private boolean drawGridBackground = true;
    private boolean scaleEnabled = true;
    private float phaseY = 1f;
    private int pendingAnimMillis = -1;
    private ValueAnimator animator;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
        textPaint.setColor(Color.DKGRAY);
    }

    /** Text appended to every value drawn on top of a bar. */
    public void setUnit(String unit) { this.unit = unit != null ? unit : ""; }
    /** Text drawn in the bottom right corner; empty for none. */
    public void setDescription(String desc) { this.description = desc != null ? desc : ""; }
    public void setDrawYValues(boolean enabled) { drawYValues = enabled; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawHorizontalGrid(boolean enabled) { drawHorizontalGrid = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    /** Kept for callers only: this stand-in has no touch zoom. */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }
    public BarData getData() { return data; }
    /** Current animation phase of the bar heights, 0 to 1. */
    public float getPhaseY() { return phaseY; }

    public void setData(BarData data) {
        this.data = data;
        if (data != null && pendingAnimMillis >= 0) {
            int millis = pendingAnimMillis;
            pendingAnimMillis = -1;
            animateY(millis);
        }
        invalidate();
    }

    /** Drops the data, so that the chart shows as empty. */
    public void clear() {
        setData(null);
    }

    /** Grows the bars from 0 to full height over the given time; waits for data if none is set. */
    public void animateY(int millis) {
        if (animator != null) animator.cancel();
        if (data == null) {
            pendingAnimMillis = millis;
            return;
        }
        phaseY = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, millis));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        phaseY = 1f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float textH = textPaint.getFontSpacing();
        float pad = textH / 2f;
        if (data == null || data.getXVals().isEmpty() || data.getDataSets().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The empty-chart text is fixed here, whereas the library's Chart draws a text that
            // can be changed through setNoDataText.
            canvas.drawText("暂无数据", w / 2f, h / 2f, textPaint);
            return;
        }
        ArrayList<String> xVals = data.getXVals();
        ArrayList<BarDataSet> sets = data.getDataSets();

        // y scale: a rounded step so that Y_STEPS steps cover the largest value
        float step = niceStep(Math.max(data.getYMax(), 0f) / Y_STEPS);
        float yMax = step * Y_STEPS;
        float labelW = 0f;
        for (int i = 0; i <= Y_STEPS; i++) {
            labelW = Math.max(labelW, textPaint.measureText(format.format(step * i)));
        }

        boolean yLeft = yLabels.getPosition() == YLabels.YLabelPosition.LEFT;
        boolean xBottom = xLabels.getPosition() == XLabels.XLabelPosition.BOTTOM;
        float legendH = textH + pad;
        float left = getPaddingLeft() + pad + (yLeft ? labelW + pad : 0f);
        float right = w - getPaddingRight() - pad - (yLeft ? 0f : labelW + pad);
        float top = getPaddingTop() + pad + (xBottom ? textH : 2 * textH) + (drawYValues ? textH : 0f);
        float bottom = h - getPaddingBottom() - pad - legendH - (xBottom ? textH + pad : 0f);
        if (right <= left || bottom <= top) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y axis steps and optional horizontal grid
        paint.setStrokeWidth(1f);
        textPaint.setTextAlign(yLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i <= Y_STEPS; i++) {
            float y = bottom - (bottom - top) * i / Y_STEPS;
            if (drawHorizontalGrid && i > 0) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            canvas.drawText(format.format(step * i), yLeft ? left - pad : right + pad,
                    y + textH / 3f, textPaint);
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(yLeft ? left : right, top, yLeft ? left : right, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // groups: sets.size() bars plus a gap of groupSpace percent of one bar
        int groups = xVals.size();
        float groupW = (right - left) / groups;
        float barW = groupW / (sets.size() + data.getGroupSpace() / 100f);
        float gap = groupW - barW * sets.size();
        float barInset = barW * 0.05f;
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (BarEntry e : set.getYVals()) {
                int g = e.getXIndex();
                if (g < 0 || g >= groups) continue;
                float x0 = left + g * groupW + gap / 2f + s * barW + barInset;
                float x1 = x0 + barW - 2 * barInset;
                if (drawBarShadow) {
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(x0, top, x1, bottom, paint);
                }
                float val = Math.max(e.getVal(), 0f);
                float yTop = bottom - (bottom - top) * (val / yMax) * phaseY;
                paint.setColor(set.getColor());
                canvas.drawRect(x0, yTop, x1, bottom, paint);
                if (drawYValues) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(format.format(e.getVal() * phaseY) + unit, (x0 + x1) / 2f,
                            yTop - textH / 4f, textPaint);
                }
            }
        }

        // x labels under (or over) each group
        float labelY = xBottom ? bottom + pad + textH * 0.8f : getPaddingTop() + pad + textH * 0.8f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int g = 0; g < groups; g++) {
            String label = String.valueOf(TextUtils.ellipsize(xVals.get(g) == null ? "" : xVals.get(g),
                    textPaint, xLabels.isCenterXLabelTextEnabled() ? groupW : groupW * 1.5f,
                    TextUtils.TruncateAt.END));
            float tw = textPaint.measureText(label);
            float x = left + g * groupW + (xLabels.isCenterXLabelTextEnabled() ? (groupW - tw) / 2f : gap / 2f);
            if (xLabels.isAvoidFirstLastClippingEnabled()) {
                x = Math.max(0f, Math.min(x, w - tw));
            }
            canvas.drawText(label, x, labelY, textPaint);
        }

        // legend (colour square + set label) at the bottom left, description at the bottom right
        float ly = h - getPaddingBottom() - pad;
        float lx = left;
        for (BarDataSet set : sets) {
            paint.setColor(set.getColor());
            canvas.drawRect(lx, ly - textH * 0.7f, lx + textH * 0.7f, ly, paint);
            lx += textH;
            String name = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(name, lx, ly, textPaint);
            lx += textPaint.measureText(name) + textH;
        }
        if (description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, w - getPaddingRight() - pad, ly, textPaint);
        }
    }

    /** Rounds raw up to 1, 2, 2.5 or 5 times a power of ten (1 for empty or zero data). */
    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) return 1f;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / mag;
        double nice = f <= 1 ? 1 : f <= 2 ? 2 : f <= 2.5 ? 2.5 : f <= 5 ? 5 : 10;
        return (float) (nice * mag);
    }
}
