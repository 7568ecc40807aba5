// Stand-in for RongCloud's SightRecordActivity (SDK not served): recording is a device service, so this hands
// it to the system camera (ACTION_VIDEO_CAPTURE, limited to "maxRecordDuration" seconds), copies the video into
// "recordSightDir" and returns its path as "recordSightUrl" and its length in seconds as "recordSightTime".
// Without a camera app it finishes with RESULT_CANCELED.
package io.rong.sight.record;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import io.rong.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SightRecordActivity extends Activity {
    public static final String EXTRA_DIR = "recordSightDir";
    public static final String EXTRA_MAX_DURATION = "maxRecordDuration";
    public static final String RESULT_URL = "recordSightUrl";
    public static final String RESULT_TIME = "recordSightTime";
    private static final int REQUEST_CAPTURE = 1;

    private String dir;
    private int maxDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = getIntent().getStringExtra(EXTRA_DIR);
        if (dir == null) {
            dir = FileUtils.getMediaDownloadDir(this, "video");
        }
        maxDuration = getIntent().getIntExtra(EXTRA_MAX_DURATION, 10);
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri video = data == null ? null : data.getData();
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || video == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File out = new File(dir, "sight_" + System.currentTimeMillis() + ".mp4");
        try {
            copy(video, out);
        } catch (IOException e) {
            Log.e("SightRecordActivity", "cannot keep the recorded video: " + e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_URL, out.getAbsolutePath());
        result.putExtra(RESULT_TIME, durationSeconds(out));
        setResult(RESULT_OK, result);
        finish();
    }

    private void copy(Uri from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = getContentResolver().openInputStream(from);
             OutputStream os = new FileOutputStream(to)) {
            if (in == null) {
                throw new IOException("cannot read " + from);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }

    private int durationSeconds(File file) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(file.getAbsolutePath());
            String ms = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? maxDuration : (int) Math.max(1, Math.round(Long.parseLong(ms) / 1000.0));
        } catch (RuntimeException e) {
            return maxDuration;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
