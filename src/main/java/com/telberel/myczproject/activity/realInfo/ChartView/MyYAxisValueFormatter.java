/*
 * Formats each Y-axis tick of an MPAndroidChart chart with exactly one fraction digit, ignoring
 * the axis argument.
 */
package com.telberel.myczproject.activity.realInfo.ChartView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 雨量柱状图左轴的刻度：保留一位小数，如 2.4、12.0。
 */
public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        // Example: 5 prints as 5.0 and 0.07 as 0.1.
        mFormat = new DecimalFormat("0.0");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }
}
