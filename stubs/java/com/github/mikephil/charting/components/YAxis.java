// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting, not served on Maven Central):
// only the members the chart screens call, drawing the data on the canvas.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/** A y axis: its range (fixed, or taken from the data), label count and label format. */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private Float mAxisMax;
    private Float mAxisMin;
    private boolean mStartAtZero = true;
    private float mSpaceTop = 10f;
    private int mLabelCount = 6;
    private YAxisValueFormatter mFormatter;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setAxisMaxValue(float max) {
        mAxisMax = max;
    }

    public void setAxisMinValue(float min) {
        mAxisMin = min;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    /** Room above the highest value, in percent of the range, when no maximum is set. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    /** The lowest value shown, given the data's lowest. */
    public float getAxisMin(float dataMin) {
        if (mAxisMin != null) {
            return mAxisMin;
        }
        return mStartAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The highest value shown, given the data's range. */
    public float getAxisMax(float dataMin, float dataMax) {
        if (mAxisMax != null) {
            return mAxisMax;
        }
        float range = Math.abs(dataMax - getAxisMin(dataMin));
        return dataMax + (range == 0 ? 1f : range * mSpaceTop / 100f);
    }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) {
            return mFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("0.##").format(value);
    }
}
