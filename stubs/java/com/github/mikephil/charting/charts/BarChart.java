// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting, not served on Maven Central):
// only the members the chart screens call, drawing the data on the canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Each entry as a bar in its x index's slot, rising from the axis minimum (or from 0). */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleCount = 100;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Above this many entries no values are drawn. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int slots = Math.max(1, mData.getXVals().size());
        float slot = (mRight - mLeft) / slots;
        float base = yPos(Math.max(mYMin, Math.min(mYMax, 0f)));
        for (BarDataSet set : mData.getDataSets()) {
            float half = slot * (1 - set.getBarSpace()) / 2;
            boolean values = set.getEntryCount() <= mMaxVisibleCount;
            for (BarEntry e : set.getYVals()) {
                float x = xPos(e.getXIndex());
                if (mDrawBarShadow) {
                    mPaint.setColor(0xffd7d7d7);
                    canvas.drawRect(x - half, mTop, x + half, mBottom, mPaint);
                }
                float top = yPos(e.getVal());
                mPaint.setColor(set.getColor());
                canvas.drawRect(x - half, Math.min(top, base), x + half, Math.max(top, base), mPaint);
                if (values) {
                    drawValue(canvas, set, e, x, mDrawValueAboveBar ? Math.min(top, base) : Math.min(top, base) + px(12));
                }
            }
        }
    }
}
