// Stand-in for RongCloud IMKit's PermissionCheckUtil (SDK not served): runtime-permission checks for plugins.
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.content.ContextCompat;

public class PermissionCheckUtil {

    /** True if every permission is granted to the app. */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A message naming the permissions that were not granted, by their labels where the system has them. */
    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            boolean denied = grantResults == null || i >= grantResults.length
                    || grantResults[i] != PackageManager.PERMISSION_GRANTED;
            if (!denied) {
                continue;
            }
            String label = permissions[i];
            try {
                PermissionInfo info = context.getPackageManager().getPermissionInfo(permissions[i], 0);
                CharSequence l = info.loadLabel(context.getPackageManager());
                if (l != null && l.length() > 0) {
                    label = l.toString();
                }
            } catch (Exception ignored) {
            }
            if (names.indexOf(label) < 0) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(label);
            }
        }
        return "需要以下权限才能继续：" + names;
    }
}
