/*
 * Converts a Bitmap to PNG bytes for a share thumbnail; a null bitmap gives an empty array.
 */
package com.zm.colameet.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat sharing.
 */
public class Util {

    /**
     * The bitmap as PNG bytes (for a share thumbnail); recycles it afterwards when needRecycle.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The bytes are already in the
        // stream before any recycle, so recycling cannot lose them.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
