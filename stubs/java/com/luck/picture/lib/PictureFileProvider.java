// Stand-in for PictureSelector 2.x's own FileProvider (library not served): shares the camera's output file
// and played media with other apps as content:// URIs, once declared in the manifest with the authority
// "<package>.picture.fileprovider" and the paths in @xml/picture_file_paths. The app's manifest does not declare
// it, so uriFor returns null and the callers fall back (camera: thumbnail result; player: a toast).
package com.luck.picture.lib;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class PictureFileProvider extends FileProvider {
    public static String authority(Context context) {
        return context.getPackageName() + ".picture.fileprovider";
    }

    /** A content URI for file, or null when the provider is not declared or does not cover the file. */
    public static Uri uriFor(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, authority(context), file);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
