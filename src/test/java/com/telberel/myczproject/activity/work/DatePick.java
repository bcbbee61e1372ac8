package com.telberel.myczproject.activity.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.example.hanling.fangtest.common.Common;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Picks a day in DialogCommon's date dialog, as a user does: tap the field, turn the wheels, OK. */
final class DatePick {
    static void pick(Activity activity, int fieldId, int daysFromToday) {
        activity.findViewById(fieldId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String[] ymd = LocalServer.current().time(daysFromToday, 0, "yyyy-M-d").split("-");
        List<NumberPicker> pickers = Common.findNumberPicker((ViewGroup) dialog.getWindow().getDecorView());
        for (int i = 0; i < 3; i++) {
            pickers.get(i).setValue(Integer.parseInt(ymd[i]));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !dialog.isShowing());
    }
}
