package com.telberel.myczproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.example.hanling.fangtest.common.Common;
import com.telberel.myczproject.server.LocalServer;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Picks in DialogCommon's date dialog, as a user does: tap the field, turn the wheels, OK. */
public final class DatePick {
    /** A day some days from the server's today. */
    public static void pick(Activity activity, int fieldId, int daysFromToday) {
        pick(activity, fieldId, LocalServer.current().time(daysFromToday, 0, "yyyy-M-d"));
    }

    /** "yyyy-M-d[ H]", "yyyy-M" or "yyyy": one wheel a part, in the dialog's order. */
    public static void pick(Activity activity, int fieldId, String value) {
        activity.findViewById(fieldId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String[] parts = value.split("[- ]");
        List<NumberPicker> pickers = Common.findNumberPicker((ViewGroup) dialog.getWindow().getDecorView());
        for (int i = 0; i < parts.length; i++) {
            pickers.get(i).setValue(Integer.parseInt(parts[i]));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !dialog.isShowing());
    }
}
