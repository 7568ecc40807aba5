/*
 * Short-video plugin for the chat input bar, built on SightPlugin. A click captures the
 * conversation type, target id and burn-after-reading state. It then either starts the recorder or
 * requests camera, audio and storage permissions and resumes in onRequestPermissionResult. The
 * recorder runs as SightRecordActivity, and onActivityResult turns the recorded file into a
 * SightMessage sent as a media message to the captured target. context is set only in
 * obtainDrawable, and startSightRecord relies on it for the download directory.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zm.colameet.R;

import io.rong.common.FileUtils;
import io.rong.common.rlog.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;
import io.rong.sight.SightPlugin;
import io.rong.sight.record.SightRecordActivity;

import java.io.File;

public class IMVideoPlugin extends SightPlugin {

    /**
     * Passed to startActivityForPluginResult and matched again in onActivityResult, so only the
     * recorder's result is handled.
     */
    private static final int REQUEST_SIGHT = 104;
    private static final String TAG = "SightPlugin";
    /**
     * Burn state captured at click time; only onClick writes it, so the value used when sending is
     * the one from the click that started recording.
     */
    private boolean isDestruct;
    protected Context context;
    protected Conversation.ConversationType conversationType;
    protected String targetId;


    @Override
    public Drawable obtainDrawable(Context context) {
        this.context = context;
        return ContextCompat.getDrawable(context, R.drawable.selector_img_bg);
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // Nothing happens when RongOperationPermissionUtils refuses media operations for this
        // activity.
        if (RongOperationPermissionUtils.isMediaOperationPermit(currentFragment.getActivity())) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            this.conversationType = extension.getConversationType();
            this.targetId = extension.getTargetId();
            this.isDestruct = extension.isFireStatus();
            if (PermissionCheckUtil.checkPermissions(currentFragment.getActivity(), permissions)) {
                this.startSightRecord(currentFragment, extension);
            } else {
                // Uses 255 as the request code; onRequestPermissionResult starts recording if the
                // listed permissions are then all granted.
                extension.requestPermissionForPluginResult(permissions, 255, this);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result is ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_SIGHT && data != null) {
            String path = data.getStringExtra("recordSightUrl");
            File file = new File(path);
            if (file.exists()) {
                // The duration defaults to 0 when the recorder supplied none.
                int time = data.getIntExtra("recordSightTime", 0);
                SightMessage rcMessage = SightMessage.obtain(Uri.fromFile(file), time);
                // Burn mode sets a destruct time of 10 and uses the rc_message_content_burn string
                // as push content; otherwise the push content is null.
                if (this.isDestruct) {
                    rcMessage.setDestructTime(10L);
                }

                Message message = Message.obtain(this.targetId, this.conversationType, rcMessage);
                RongIM.getInstance().sendMediaMessage(message, this.isDestruct ? RongContext.getInstance().getString(R.string.rc_message_content_burn) : null, null, (IRongCallback.ISendMediaMessageCallback) null);
            }
        }

    }
    private void startSightRecord(Fragment currentFragment, RongExtension extension) {
        if (currentFragment.getActivity() != null) {
            File recordSightPath = null;
            // Without write permission no recordSightDir is passed, and the recorder uses its own
            // default.
            if (ContextCompat.checkSelfPermission(currentFragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                recordSightPath = new File(FileUtils.getMediaDownloadDir(context, "video"));
                // mkdirs also returns false when the directory already exists, so this log line
                // does not by itself mean the path is unusable.
                if (!recordSightPath.mkdirs()) {
                    RLog.e("SightPlugin", "Created folders UnSuccessfully");
                }
            }

            Intent intent = new Intent(currentFragment.getActivity(), SightRecordActivity.class);
            if (recordSightPath != null) {
                intent.putExtra("recordSightDir", recordSightPath.getAbsolutePath());
            }

            // Caps the recording through the maxRecordDuration extra, set to 10.
            intent.putExtra("maxRecordDuration", 10);
            extension.startActivityForPluginResult(intent, REQUEST_SIGHT, this);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            startSightRecord(fragment, rongExtension);
        } else if (fragment.getActivity() != null) {
            rongExtension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }

        // Always returns true, whether recording starts or the failure alert is shown; the alert
        // is skipped when the fragment has no activity.
        return true;
    }

    @Override
    public String obtainTitle(Context context) {
        return "小视频";
    }


}
