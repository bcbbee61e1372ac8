package com.telberel.myczproject;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** What a picture the server sent shows: its middle pixel's colour. */
public final class Pixels {
    /** RRGGBB of the middle pixel, or -1 while the view holds no bitmap. */
    public static int colour(ImageView view) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }

    /** The same colour, give or take the rounding of a 16-bit decode. */
    public static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (a == -1 || Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }
}
