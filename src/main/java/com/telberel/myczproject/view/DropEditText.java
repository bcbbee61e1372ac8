/*
 * An EditText that also works as a combo box. The constructor puts a down arrow in the right
 * compound-drawable slot and anchors a modal ListPopupWindow to the field. A tap on the arrow area
 * or a click opens the popup, and onItemClick writes the picked row's text back and closes it.
 */
package com.telberel.myczproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * 可输入、也可从下拉列表选择的输入框：点击右侧箭头（或框内）弹出列表，选中的行的文字写入输入框。
 */
public class DropEditText extends EditText implements AdapterView.OnItemClickListener {
    private ListPopupWindow mPopup;

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(this);
    }

    /** 下拉列表的数据，每行是一个 TextView */
    public void setAdapter(BaseAdapter adapter) {
        mPopup.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable. An ACTION_UP whose x falls inside
        // the right padding, which includes the arrow, opens the list and consumes the event, so
        // the field does not also handle the tap.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            showDropDown();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        showDropDown();
        return super.performClick();
    }

    public void showDropDown() {
        if (!mPopup.isShowing()) {
            mPopup.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row view that is not a TextView falls back to String.valueOf of the adapter item. The
        // cursor is then moved to the end of the new text.
        setText(view instanceof TextView ? ((TextView) view).getText()
                : String.valueOf(parent.getAdapter().getItem(position)));
        setSelection(getText().length());
        mPopup.dismiss();
    }
}
