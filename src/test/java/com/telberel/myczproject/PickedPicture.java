package com.telberel.myczproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** A picture of the phone picked for a report form: the picker answers with Check_Photo_Finish. */
public final class PickedPicture {
    /** Picks one picture and waits until the form's counter (countId) shows it as 1/3. */
    public static void pick(Activity form, int countId) throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/p.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.sendBroadcast(new Intent("Check_Photo_Finish")
                .putStringArrayListExtra("photo", new ArrayList<>(Collections.singletonList(picture.getAbsolutePath()))));
        Wait.until(() -> "1/3".equals(((TextView) form.findViewById(countId)).getText().toString()));
    }
}
