package com.telberel.myczproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.telberel.myczproject.activity.work.MaterialManagement.MaterialInfoActivity;

/**
 * The material table's scrolling columns (head and every row). The one the user drags becomes
 * the activity's mTouchView, and its scroll is handed to MaterialInfoActivity.onScrollChanged,
 * which moves all the others along. Created only inside MaterialInfoActivity.
 */
public class CHTableMaterialViewScrollView extends HorizontalScrollView {

    MaterialInfoActivity activity;

    public CHTableMaterialViewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (MaterialInfoActivity) context;
    }

    public CHTableMaterialViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MaterialInfoActivity) context;
    }

    public CHTableMaterialViewScrollView(Context context) {
        super(context);
        activity = (MaterialInfoActivity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 记录当前触摸的是哪一行，只有它的滚动会同步给其它行
        activity.mTouchView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (activity.mTouchView == this) {
            activity.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
