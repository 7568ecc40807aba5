// Stand-in for PictureSelector 2.x's SdkVersionUtils (library not served): platform version checks.
package com.luck.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    /** True on Android 10 (API 29) and later. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
