// Stand-in for RongCloud's sight (short video) plugin (SDK not served): asks for camera/microphone
// permissions, records with SightRecordActivity and sends the result as a SightMessage.
package io.rong.sight;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.common.FileUtils;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;
import io.rong.sight.record.SightRecordActivity;

import java.io.File;

public class SightPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    private static final int REQUEST_SIGHT = 104;
    private static final int REQUEST_PERMISSION = 255;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_camera);
    }

    @Override
    public String obtainTitle(Context context) {
        return "小视频";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        if (PermissionCheckUtil.checkPermissions(currentFragment.getActivity(), PERMISSIONS)) {
            startRecord(currentFragment, extension);
        } else {
            extension.requestPermissionForPluginResult(PERMISSIONS, REQUEST_PERMISSION, this);
        }
    }

    private void startRecord(Fragment fragment, RongExtension extension) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SightRecordActivity.class);
        intent.putExtra(SightRecordActivity.EXTRA_DIR, FileUtils.getMediaDownloadDir(fragment.getActivity(), "video"));
        intent.putExtra(SightRecordActivity.EXTRA_MAX_DURATION, 10);
        extension.startActivityForPluginResult(intent, REQUEST_SIGHT, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGHT || resultCode != Activity.RESULT_OK || data == null || targetId == null) {
            return;
        }
        String path = data.getStringExtra(SightRecordActivity.RESULT_URL);
        if (path == null || !new File(path).exists()) {
            return;
        }
        SightMessage sight = SightMessage.obtain(Uri.fromFile(new File(path)), data.getIntExtra(SightRecordActivity.RESULT_TIME, 0));
        RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, sight), null, null,
                (IRongCallback.ISendMediaMessageCallback) null);
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                             String[] permissions, int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            startRecord(fragment, extension);
        } else if (fragment.getActivity() != null) {
            extension.showRequestPermissionFailedAlter(
                    PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
