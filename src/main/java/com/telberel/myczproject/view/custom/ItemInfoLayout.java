/*
 * Builds a row of three TextViews (left, content, right), added in that order and styled from XML
 * attributes, with setters and getters to change or read each text later. The only constructor
 * takes an AttributeSet, so text, color, bold, size, an optional right-side drawable and its
 * padding all come from the inflated attributes.
 */
package com.telberel.myczproject.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;

/**
 * 左中右三段文字的Layout
 */
public class ItemInfoLayout extends LinearLayout {
	private TextView mLeftView, mContentView, mRightView;

	/** 文字默认大小 */
	private int textSize = 12;

	public ItemInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mLeftView = new TextView(context);

		mContentView = new TextView(context);

		mRightView = new TextView(context);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Attributes are read by position in the ItemInfoLayout styleable array: 0 is the left
		// text, 1 the right text and 2 the content text, and colors, bold flags and sizes follow
		// the same left, right, content order.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ItemInfoLayout);
		CharSequence leftText = typedArray
				.getText(0);
		CharSequence contentText = typedArray
				.getText(2);
		CharSequence rightText = typedArray
				.getText(1);
		int defTextColor = context.getResources().getColor(
				R.color.mainTextColor);
		int leftColor = typedArray.getColor(
				3, defTextColor);
		int contentColor = typedArray.getColor(
				5, defTextColor);
		int rightColor = typedArray.getColor(
				4, defTextColor);

		boolean leftBold = typedArray.getBoolean(
				6, false);
		boolean contentBold = typedArray.getBoolean(
				8, false);
		boolean rightBold = typedArray.getBoolean(
				7, false);

		// Turns the 12 sp default into pixels and overwrites the field, so from here on it holds
		// px. At a scaled density of 2.0, 12 sp becomes 24 px, and the int cast truncates any
		// fraction.
		textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize, dm);
		// getDimensionPixelSize yields pixels, which is why setTextSize below is called with
		// COMPLEX_UNIT_PX rather than sp.
		float leftSize = typedArray.getDimensionPixelSize(
				9, textSize);
		float contentSize = typedArray.getDimensionPixelSize(
				11, textSize);
		float rightSize = typedArray.getDimensionPixelSize(
				10, textSize);
		Drawable rightDrawable = typedArray
				.getDrawable(12);
		int padding = typedArray.getDimensionPixelSize(
				13, 0);
		// Must follow every read from typedArray, since a recycled TypedArray may not be used
		// again.
		typedArray.recycle();

		mLeftView.setText(leftText);
		mLeftView.setTextColor(leftColor);
		mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
		if (leftBold) {
			// Fake bold is drawn by the Paint without changing the typeface, so it works with any
			// font.
			mLeftView.getPaint().setFakeBoldText(true);
		}

		mContentView.setText(contentText);
		mContentView.setTextColor(contentColor);
		mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
		if (contentBold) {
			mContentView.getPaint().setFakeBoldText(true);
		}

		mRightView.setText(rightText);
		mRightView.setTextColor(rightColor);
		mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
		if (rightBold) {
			mRightView.getPaint().setFakeBoldText(true);
		}

		// The padding is only applied when a drawable exists, and it places that drawable at the
		// end of the right text.
		if (rightDrawable != null) {
			mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
			mRightView.setCompoundDrawablePadding(padding);
		}

		addView(mLeftView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addView(mContentView,new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addView(mRightView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置内容
	 * @param content
	 */
	public void setContent(String content) {
		mContentView.setText(content);
	}

	public String getContent() {
		// Returns the current text of the middle view, including any value set through setContent.
		return mContentView.getText().toString();
	}

	public void setLeftText(String content) {
		mLeftView.setText(content);
	}
	public String getLeftText() {
		return mLeftView.getText().toString();
	}
	

	public void setRightText(String content) {
		mRightView.setText(content);
	}
	public String getRightText() {
		return mRightView.getText().toString();
	}
	

}
