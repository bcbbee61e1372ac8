/*
 * Makes each scroll row report to the hosting activity's shared mTouchView field. onTouchEvent
 * claims the field before the superclass handles the touch, and onScrollChanged forwards only
 * after the superclass update and only while the field still points at this view, so forwarding
 * depends on a touch having set it first.
 */
package com.telberel.myczproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.telberel.myczproject.activity.realInfo.MyRainListActivity;

/**
 * 旬报、季报表格的横向滚动：被触摸的一行把滚动位置交给 MyRainListActivity，由它带动表头和其余各行。
 * 只能放在 MyRainListActivity 里（构造时转换 context）。
 */
public class CHTableRainListScrollView extends HorizontalScrollView {

    /**
     * Set by every constructor by casting the context, so inflating this view under any other
     * context throws ClassCastException.
     */
    MyRainListActivity activity;

    public CHTableRainListScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (MyRainListActivity) context;
    }

    public CHTableRainListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MyRainListActivity) context;
    }

    public CHTableRainListScrollView(Context context) {
        super(context);
        activity = (MyRainListActivity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 记下正在滑动的这一行，其余行跟随它
        activity.mTouchView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 只有用户拖动的那一行带动其它行，被带动的行不再回传
        super.onScrollChanged(l, t, oldl, oldt);
        if (activity.mTouchView == this) {
            activity.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
