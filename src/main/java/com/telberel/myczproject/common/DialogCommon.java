/*
 * Shows a dialog of number pickers and, on OK, writes the picked value as text into the view given
 * to setValueView. The setters keep the title and target view for the next open, so call them
 * before opening; each open builds a new dialog and keeps it in the dialog field. Start values
 * come in Calendar form, and the optional Handler learns whether the user confirmed or cancelled.
 */
package com.telberel.myczproject.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date picker dialog of the query screens. It writes the pick into the value view:
 * type 1 "yyyy-MM-dd", 2 "yyyy-MM-dd HH", 4 "yyyy-MM", 5 "yyyy". Months are 0-based, as Calendar
 * gives them.
 */
public class DialogCommon {
    private final Activity activity;
    private View itemLayout;
    private TextView valueView;
    private String title;
    private AlertDialog dialog;

    public DialogCommon(Activity activity) {
        this.activity = activity;
    }

    /** The row that was clicked. */
    public void setItemLayout(View itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setValueView(View valueView) {
        // The cast happens here, so passing a view that is not a TextView throws at once rather
        // than when OK is pressed.
        this.valueView = (TextView) valueView;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Same dialog with no Handler, so the only result is the text written into the value view.
     */
    public void showTimepickerDialogCommon(int type, int year, int month, int day, int hour, int minute) {
        openTimepickerDialogCommon(type, year, month, day, hour, minute, null);
    }

    /** As showTimepickerDialogCommon; the handler gets what 0 after OK, 1 after cancel. */
    public void openTimepickerDialogCommon(final int type, int year, int month, int day, int hour, int minute,
                                           final Handler handler) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker yearPicker = picker(layout, 1900, 2100, year);
        // Every type except 5 shows a month picker, so a type such as 3 gives "yyyy-MM" like type
        // 4; the 0-based month is shifted, e.g. 0 starts the picker at 1.
        final NumberPicker monthPicker = type == 5 ? null : picker(layout, 1, 12, month + 1);
        // A day of 0 or less starts at 1; monthPicker is never null when this picker exists,
        // because types 1 and 2 always get one.
        final NumberPicker dayPicker = type == 1 || type == 2 ? picker(layout, 1, 31, Math.max(day, 1)) : null;
        final NumberPicker hourPicker = type == 2 ? picker(layout, 0, 23, hour) : null;
        Common.SetNumberPickerTxt(layout);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        StringBuilder value = new StringBuilder().append(yearPicker.getValue());
                        if (monthPicker != null) {
                            // Locale.ROOT keeps ASCII digits whatever the device language, and
                            // %02d pads, so month 3 becomes "-03".
                            value.append(String.format(Locale.ROOT, "-%02d", monthPicker.getValue()));
                        }
                        if (dayPicker != null) {
                            Calendar c = Calendar.getInstance();
                            // Day 1 is set so the calendar cannot roll into the next month before
                            // the month length is read.
                            c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                            int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                            // A day past the month's end is cut to its last day: month 2 of a
                            // non-leap year with day 31 writes day 28.
                            value.append(String.format(Locale.ROOT, "-%02d", Math.min(dayPicker.getValue(), last)));
                        }
                        if (hourPicker != null) {
                            value.append(String.format(Locale.ROOT, " %02d", hourPicker.getValue()));
                        }
                        // Without a value view the text is dropped, but the Handler is still told
                        // of OK.
                        if (valueView != null) {
                            valueView.setText(value.toString());
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Start values outside the range are clamped, e.g. year 1850 starts at 1900 and hour 30 at
        // 23.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Keeps the picker's text field from taking focus, so the soft keyboard stays closed and
        // values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
