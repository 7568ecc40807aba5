/*
 * Static share helpers that take a context, platform name, title, link and image string, plus an
 * OkHttp Platform-to-type lookup.
 */
package com.zm.colameet.utils;

import android.content.Context;

import okhttp3.internal.platform.Platform;

public class ShareUtils {

    public static void showShare(Context context, String platform, String title, String url, String images) {
    }

    public static String getType(Platform platform) {
        return "";
    }
}
