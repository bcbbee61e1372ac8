/*
 * Builds a fixed-height title bar in code: a RelativeLayout at least 48dp tall holding a left
 * button, a centred white title and a right button, each with an id from resources. Both buttons
 * start GONE. They become visible only when their setter is called, and that setter also installs
 * a click handler that forwards to the caller's listener when it is not null.
 */
package com.telberel.myczproject.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;

/**
 * The title bar the screens draw themselves: a left (back) button, the title and an optional
 * right button.
 */
public class TitleView extends RelativeLayout {

    /**
     * The left and right listener interfaces have the same shape but are separate types, so a
     * caller cannot pass one where the other is expected.
     */
    public interface OnLeftButtonClickListener {
        void onClick(View button);
    }

    public interface OnRightButtonClickListener {
        void onClick(View button);
    }

    private final Button leftButton;
    private final Button rightButton;
    private final TextView titleText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.mainTextColor);
        // Converts 48dp to pixels. The cast truncates, so a density of 2.0 gives 96 and a density
        // of 1.33 gives 63 (from 63.84).
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);

        leftButton = new Button(context);
        leftButton.setId(R.id.titleview_left);
        // Every child takes the full bar height, so the centred title text sits vertically in the
        // middle of the strip.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, lp);
        leftButton.setVisibility(GONE);

        titleText = new TextView(context);
        titleText.setId(R.id.titleview_text);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        tp.addRule(CENTER_IN_PARENT);
        addView(titleText, tp);

        rightButton = new Button(context);
        rightButton.setId(R.id.titleview_right);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rp);
        rightButton.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /** A null or empty text shows the word 返回. */
    public void setLeftButton(String text, final OnLeftButtonClickListener listener) {
        leftButton.setText(TextUtils.isEmpty(text) ? getResources().getString(R.string.back) : text);
        leftButton.setVisibility(VISIBLE);
        // Each call replaces the earlier click listener. A null listener leaves the button
        // visible, but tapping it does nothing.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * The resource is resolved to a string first, so an empty string resource also falls back to
     * the back label.
     */
    public void setLeftButton(int resId, OnLeftButtonClickListener listener) {
        setLeftButton(getResources().getString(resId), listener);
    }

    /**
     * Unlike the left button, there is no fallback text; the label comes straight from the
     * resource id.
     */
    public void setRightButton(int resId, final OnRightButtonClickListener listener) {
        rightButton.setText(resId);
        rightButton.setVisibility(VISIBLE);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
