// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting, not served on Maven Central):
// only the members the chart screens call, drawing the data on the canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A chart with an x axis of labels and a left y axis: draws the axes, their labels, the data sets
 * (by the subclass) and the legend. The x position of an entry is its x index among the labels.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    private String mDescription = "Description";
    private boolean mTouchEnabled = true;
    private boolean mDrawGridBackground = true;
    private OnChartValueSelectedListener mListener;
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    // the plot area and the y range of the last layout
    protected float mLeft, mTop, mRight, mBottom, mYMin, mYMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Ignored in this stub; in MPAndroidChart it sets how quickly a drag's momentum slows down.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * Ignored in this stub, which never drags; in MPAndroidChart it turns dragging of the chart on
     * or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub, which never zooms; in MPAndroidChart it turns scaling of the chart on
     * or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub; in MPAndroidChart it lets a drag move the highlight along the values.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub; in MPAndroidChart it makes a pinch scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Draws at once (no animation in this stand-in). */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The right axis only keeps its settings here and is never drawn or used for the range, unlike
     * MPAndroidChart, which draws it by default.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    protected float px(float dp) {
        return dp * mDensity;
    }

    /** The x pixel of the middle of an x index's slot. */
    protected float xPos(int xIndex) {
        int n = Math.max(1, mData.getXVals().size());
        return mLeft + (mRight - mLeft) * (xIndex + 0.5f) / n;
    }

    protected float yPos(float value) {
        float range = mYMax - mYMin == 0 ? 1f : mYMax - mYMin;
        return mBottom - (mBottom - mTop) * (value - mYMin) / range;
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(px(12));
            canvas.drawText("No chart data available.", px(10), getHeight() / 2f, mPaint);
            return;
        }
        float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        if (dataMin > dataMax) {
            dataMin = 0;
            dataMax = 1;
        }
        mYMin = mAxisLeft.getAxisMin(dataMin);
        mYMax = mAxisLeft.getAxisMax(dataMin, dataMax);

        float legendHeight = px(mLegend.getTextSize()) + px(8);
        float xLabelHeight = px(mXAxis.getTextSize()) + px(6);
        mPaint.setTextSize(px(mAxisLeft.getTextSize()));
        float yLabelWidth = 0;
        int count = mAxisLeft.getLabelCount();
        for (int i = 0; i < count; i++) {
            yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(mAxisLeft.getFormattedLabel(label(i, count))));
        }
        mLeft = getPaddingLeft() + (mAxisLeft.isEnabled() ? yLabelWidth + px(6) : px(4));
        mRight = getWidth() - getPaddingRight() - px(8);
        mTop = getPaddingTop() + px(8);
        mBottom = getHeight() - getPaddingBottom() - legendHeight - xLabelHeight;

        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        drawYAxis(canvas, count);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(mLeft, mTop, mRight, mBottom);
        drawData(canvas);
        canvas.restore();
        drawLegend(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(px(9));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, mRight, mBottom - px(4), mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private float label(int i, int count) {
        return mYMin + (mYMax - mYMin) * i / (count - 1);
    }

    private void drawYAxis(Canvas canvas, int count) {
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        mPaint.setTextSize(px(mAxisLeft.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            float v = label(i, count);
            float y = yPos(v);
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(mAxisLeft.getFormattedLabel(v), mLeft - px(4), y + mPaint.getTextSize() / 3, mPaint);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        List<String> labels = mData.getXVals();
        if (!mXAxis.isEnabled() || labels.isEmpty()) {
            return;
        }
        mPaint.setTextSize(px(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0;
        for (String s : labels) {
            widest = Math.max(widest, mPaint.measureText(s));
        }
        float slot = (mRight - mLeft) / labels.size();
        float need = widest + mXAxis.getSpaceBetweenLabels() * mPaint.measureText("0");
        int step = Math.max(1, (int) Math.ceil(need / Math.max(1f, slot)));
        for (int i = 0; i < labels.size(); i += step) {
            float x = xPos(i);
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(labels.get(i), x, mBottom + mPaint.getTextSize() + px(2), mPaint);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mTop, x, mBottom, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = mLeft;
        float form = px(mLegend.getFormSize());
        float y = getHeight() - getPaddingBottom() - px(4);
        mPaint.setTextSize(px(mLegend.getTextSize()));
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            float mid = y - mPaint.getTextSize() / 3;
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStrokeWidth(px(2));
                canvas.drawLine(x, mid, x + form * 2, mid, mPaint);
                mPaint.setStrokeWidth(0);
                x += form * 2;
            } else {
                canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, mPaint);
                x += form;
            }
            x += px(3);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + px(mLegend.getXEntrySpace()) + px(6);
        }
    }

    /** Draws an entry's value above its point when its data set asks for values. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry e, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mPaint.setColor(mData.getValueTextColor());
        mPaint.setTextSize(px(mData.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mAxisLeft.getFormattedLabel(e.getVal()), x, y - px(3), mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** A tap selects the entry of the first data set nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getDataSets().isEmpty()) {
            return false;
        }
        // Only a finger lift is handled, and nothing is drawn as a highlight, unlike
        // MPAndroidChart, whose touch handling also drags, zooms and draws the selected value's
        // highlight.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            Entry best = null;
            for (Entry e : mData.getDataSets().get(0).getYVals()) {
                if (best == null || Math.abs(xPos(e.getXIndex()) - event.getX()) < Math.abs(xPos(best.getXIndex()) - event.getX())) {
                    best = e;
                }
            }
            if (best == null) {
                mListener.onNothingSelected();
            } else {
                mListener.onValueSelected(best, 0, new Highlight(best.getXIndex(), 0));
            }
        }
        return true;
    }
}
