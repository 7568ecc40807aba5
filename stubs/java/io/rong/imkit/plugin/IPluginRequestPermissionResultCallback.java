// Stand-in for RongCloud IMKit's permission-result callback of plugins (SDK not served): a plugin that asked
// for permissions with RongExtension.requestPermissionForPluginResult gets the answer here.
package io.rong.imkit.plugin;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginRequestPermissionResultCallback {
    boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                      String[] permissions, int[] grantResults);
}
