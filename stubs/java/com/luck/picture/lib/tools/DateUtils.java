// Stand-in for PictureSelector 2.x's DateUtils (library not served): media duration text.
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDurationTime(long duration) {
        long totalSeconds = Math.max(0, duration) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
