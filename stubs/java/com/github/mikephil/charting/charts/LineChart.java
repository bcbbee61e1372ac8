// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting, not served on Maven Central):
// only the members the chart screens call, drawing the data on the canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Each data set as a line through its entries (in x-index order), with optional circles. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = xPos(e.getXIndex()), y = yPos(e.getVal());
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            for (Entry e : set.getYVals()) {
                float x = xPos(e.getXIndex()), y = yPos(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getColor());
                    canvas.drawCircle(x, y, px(3), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(0xffffffff);
                        canvas.drawCircle(x, y, px(1.5f), mPaint);
                    }
                }
                // Values are drawn for every entry here, whereas MPAndroidChart skips them when
                // the data holds more entries than the chart's maximum visible count.
                drawValue(canvas, set, e, x, y);
            }
        }
    }
}
