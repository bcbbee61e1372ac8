/*
 * A horizontal pager that asks its PagerAdapter only for the current page plus limit pages on each
 * side, stores them by position in mItems, and destroys the rest as the position moves.
 * setAdapter, setCurrentItem and setOffscreenPageLimit all end in populate, which rebuilds that
 * window and requests layout; onLayout then places each child at its page offset from the current
 * one. Touch handling tracks only horizontal distance: releasing a drag past a quarter of the
 * width moves one page, with no scroll animation.
 */
package com.example.hanling.fangtest.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 不预加载的翻页控件：只建当前页及其左右 offscreenPageLimit 页（默认 0，即只建当前页），
 * 左右滑动翻页。页面由 PagerAdapter 提供（可用 FragmentStatePagerAdapter）。
 */
public class NoPreloadViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private PagerAdapter mAdapter;
    /**
     * Maps each page position to the object instantiateItem returned; only positions inside the
     * current window are kept.
     */
    private final Map<Integer, Object> mItems = new HashMap<Integer, Object>();
    private int mCurItem;
    private int mOffscreenPageLimit = 0;
    private OnPageChangeListener mListener;

    /**
     * The distance in pixels a finger must move before a gesture counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;

    public NoPreloadViewPager(Context context) {
        this(context, null);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        // Old pages are destroyed through the old adapter, inside its own startUpdate/finishUpdate
        // pair, before the new adapter is installed.
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (Map.Entry<Integer, Object> e : mItems.entrySet()) {
                mAdapter.destroyItem(this, e.getKey(), e.getValue());
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        // A new adapter always starts at page 0, and no onPageSelected is sent for it.
        mCurItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /** 当前页左右各保留几页；0 表示只保留当前页。 */
    public void setOffscreenPageLimit(int limit) {
        // Negative limits are clamped to 0. The window is rebuilt immediately, so lowering the
        // limit destroys the extra pages at once.
        mOffscreenPageLimit = Math.max(0, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Out-of-range targets are clamped, e.g. 7 on a 5-page adapter becomes 4. If that page is
        // already current, nothing happens and no listener call is made.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        populate();
        if (mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    /** 建立范围内的页，销毁范围外的页。 */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (count == 0) {
            return;
        }
        // Example: page 0 with limit 1 on 5 pages gives the window 0..1, and page 4 gives 3..4.
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        // Pages outside the window are destroyed before new ones are built, and the iterator's
        // remove keeps the map consistent during the loop.
        Iterator<Map.Entry<Integer, Object>> it = mItems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> e = it.next();
            if (e.getKey() < start || e.getKey() > end) {
                mAdapter.destroyItem(this, e.getKey(), e.getValue());
                it.remove();
            }
        }
        for (int i = start; i <= end; i++) {
            if (!mItems.containsKey(i)) {
                mItems.put(i, mAdapter.instantiateItem(this, i));
            }
        }
        // The adapter expects all instantiate and destroy calls to fall between startUpdate and
        // finishUpdate, so setPrimaryItem and finishUpdate come last.
        mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    /**
     * Finds the page position of a child view by asking the adapter which stored object owns it;
     * returns -1 when none matches.
     */
    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> e : mItems.entrySet()) {
            if (mAdapter.isViewFromObject(child, e.getValue())) {
                return e.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers and forces every child to exactly that size, so each
        // page fills the pager.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int ws = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = mAdapter == null ? -1 : positionOf(child);
            // Each page is offset by whole widths from the current one. With width 1080 and
            // current page 2, page 3 sits at 1080 and page 1 at -1080; children not matched to a
            // page sit at 0.
            int left = pos < 0 ? 0 : (pos - mCurItem) * width;
            child.layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal movement passes the slop, the gesture is taken from the children
                // and handled in onTouchEvent.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Returning true on down keeps the rest of the gesture's events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    startDrag();
                }
                if (mDragging && mListener != null && getWidth() > 0) {
                    // positionOffset is the distance moved as a fraction of the width and is
                    // non-negative in either direction.
                    mListener.onPageScrolled(mCurItem, Math.abs(dx) / getWidth(), (int) Math.abs(dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = ev.getX() - mDownX;
                if (mDragging) {
                    mDragging = false;
                    if (mListener != null) {
                        mListener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    }
                    // Example: width 1080 gives a threshold of 270 px, so a release 300 px left of
                    // the down point moves to the next page and one 200 px away stays.
                    // setCurrentItem clamps at the first and last page.
                    if (moved < -getWidth() / 4f) {
                        setCurrentItem(mCurItem + 1);
                    } else if (moved > getWidth() / 4f) {
                        setCurrentItem(mCurItem - 1);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Reports DRAGGING only on the first transition, so repeated moves past the slop send it once
     * per gesture.
     */
    private void startDrag() {
        if (!mDragging) {
            mDragging = true;
            if (mListener != null) {
                mListener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
            }
        }
    }
}
