package com.telberel.myczproject.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The wheel whose changes OnWheelChangedListener and OnWheelScrollListener report. */
public class WheelView extends View {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
