// Stand-in for RongCloud IMKit's RongOperationPermissionUtils (SDK not served): whether a media action
// (recording, camera) may start now. The kit has no calls that could hold the microphone or camera, so it
// may whenever there is a context.
package io.rong.imkit.utils;

import android.content.Context;

public class RongOperationPermissionUtils {
    public static boolean isMediaOperationPermit(Context context) {
        return context != null;
    }
}
