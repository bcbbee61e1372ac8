package com.example.hanling.fangtest.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Common {

    /** Null, empty or blank text. */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** One random capital letter, the last part of a danger's picture name. */
    public static String getLetter() {
        return String.valueOf((char) ('A' + new Random().nextInt(26)));
    }

    /** Every NumberPicker inside the group, at any depth. */
    public static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> pickers = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                pickers.add((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                pickers.addAll(findNumberPicker((ViewGroup) child));
            }
        }
        return pickers;
    }

    /** The text field inside a NumberPicker, or null. */
    public static EditText findEditText(NumberPicker picker) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                return (EditText) picker.getChildAt(i);
            }
        }
        return null;
    }
}
