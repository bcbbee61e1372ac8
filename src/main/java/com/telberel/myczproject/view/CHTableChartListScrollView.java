/*
 * A horizontal scroll view tied to the line-chart activity: each constructor casts its context to
 * that activity and keeps it, and touch events fall through to the superclass.
 */
package com.telberel.myczproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.telberel.myczproject.activity.realInfo.MyJinRunLineChartActivity;

public class CHTableChartListScrollView extends HorizontalScrollView {

	/**
	 * Set in every constructor, so inflating this view under any other context type throws
	 * ClassCastException at the cast.
	 */
	MyJinRunLineChartActivity activity;

	public CHTableChartListScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		activity = (MyJinRunLineChartActivity) context;
	}

	public CHTableChartListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (MyJinRunLineChartActivity) context;
	}

	public CHTableChartListScrollView(Context context) {
		super(context);
		activity = (MyJinRunLineChartActivity) context;
	}

	// Scroll changes are deliberately ignored; the superclass handling is not invoked.
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
	}

	/**
	 * Hands touches straight to HorizontalScrollView, so dragging still scrolls the content.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
