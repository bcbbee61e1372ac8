// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting, not served on Maven Central):
// only the members the chart screens call, drawing the data on the canvas.
package com.github.mikephil.charting.components;

/** The x axis: the chart data's labels, every (space + 1)-th when they would crowd. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private int mSpaceBetweenLabels = 4;
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
