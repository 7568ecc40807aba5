// Stand-in for RongCloud's io.rong.common.FileUtils (SDK not served): the folder where the kit keeps media
// files of one kind (e.g. "video"), under the app's external files dir (internal files dir as fallback).
package io.rong.common;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static String getMediaDownloadDir(Context context, String dir) {
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(new File(base, "rong"), dir).getAbsolutePath();
    }
}
