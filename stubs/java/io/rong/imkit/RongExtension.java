// Stand-in for RongCloud IMKit's RongExtension (SDK not served): the conversation input bar. A voice toggle,
// a text field with an emoticon toggle, a plugin toggle and a send button (rc_container_layout), above a panel
// that shows either the emoticon tabs or the plugin buttons of the registered extension modules. Send posts
// the text as a TextMessage to the current conversation through RongIM.sendMessage. The voice toggle swaps
// the text field for a hold-to-talk button: holding records the microphone with MediaRecorder into a file
// under the app's files, releasing sends it as a VoiceMessage of the seconds held, the same way. Plugins start
// activities and ask for permissions through this view; the hosting ConversationFragment passes the results
// back.
package io.rong.imkit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zm.colameet.R;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private static final String TAG = "RongExtension";

    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText editText;
    private View panel;
    private LinearLayout emoticonPanel;
    private GridLayout pluginPanel;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final List<IExtensionModule> attachedModules = new ArrayList<>();
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    public RongExtension(Context context) {
        super(context);
        init();
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.rc_ext_extension_bar, this, true);
        editText = findViewById(R.id.rc_edit_text);
        panel = findViewById(R.id.rc_ext_panel);
        emoticonPanel = findViewById(R.id.rc_ext_emoticon_panel);
        pluginPanel = findViewById(R.id.rc_ext_plugin_panel);
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(emoticonPanel);
            }
        });
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(pluginPanel);
            }
        });
        findViewById(R.id.rc_send_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        final TextView talk = findViewById(R.id.rc_audio_input_toggle);
        findViewById(R.id.rc_voice_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean voice = talk.getVisibility() != VISIBLE;
                talk.setVisibility(voice ? VISIBLE : GONE);
                editText.setVisibility(voice ? GONE : VISIBLE);
            }
        });
        talk.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return startRecording(talk);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording(talk, event.getAction() == MotionEvent.ACTION_UP);
                }
                return true;
            }
        });
    }

    /** Starts recording the microphone, after asking for the permission if the app lacks it. */
    private boolean startRecording(TextView talk) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (!PermissionCheckUtil.checkPermissions(getContext(), permissions)) {
            if (fragment != null) {
                fragment.requestPermissions(permissions, 0);
            }
            return false;
        }
        try {
            File dir = new File(getContext().getFilesDir(), "voice");
            dir.mkdirs();
            voiceFile = File.createTempFile("voice", ".amr", dir);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot record: " + e);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return false;
        }
        recordStart = SystemClock.elapsedRealtime();
        talk.setText("松开 结束");
        return true;
    }

    /** Ends the recording; on release it is sent as a VoiceMessage of the seconds held. */
    private void stopRecording(TextView talk, boolean send) {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        talk.setText("按住 说话");
        if (send && targetId != null) {
            send(VoiceMessage.obtain(Uri.fromFile(voiceFile), seconds));
        }
    }

    private void togglePanel(View which) {
        boolean showing = panel.getVisibility() == VISIBLE && which.getVisibility() == VISIBLE;
        emoticonPanel.setVisibility(GONE);
        pluginPanel.setVisibility(GONE);
        if (showing) {
            panel.setVisibility(GONE);
        } else {
            which.setVisibility(VISIBLE);
            panel.setVisibility(VISIBLE);
        }
    }

    /** Hides the emoticon/plugin panel. */
    public void collapseExtension() {
        panel.setVisibility(GONE);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** Points the bar at a conversation and (re)builds the panels from the registered modules. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        detachModules();
        this.conversationType = type;
        this.targetId = targetId;
        plugins.clear();
        pluginPanel.removeAllViews();
        emoticonPanel.removeAllViews();
        List<IExtensionModule> modules = new ArrayList<>(RongExtensionManager.getInstance().getExtensionModules());
        for (IExtensionModule module : modules) {
            module.onAttachedToExtension(this);
            attachedModules.add(module);
        }
        for (IExtensionModule module : modules) {
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) {
                for (IPluginModule p : list) {
                    addPluginButton(p);
                }
            }
            List<IEmoticonTab> tabs = module.getEmoticonTabs();
            if (tabs != null) {
                for (IEmoticonTab tab : tabs) {
                    emoticonPanel.addView(tab.obtainTabPager(getContext()));
                }
            }
        }
    }

    private void addPluginButton(final IPluginModule plugin) {
        plugins.add(plugin);
        Context ctx = getContext();
        int size = dp(48);
        LinearLayout cell = new LinearLayout(ctx);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(dp(8), dp(8), dp(8), dp(8));
        ImageView icon = new ImageView(ctx);
        icon.setImageDrawable(plugin.obtainDrawable(ctx));
        cell.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(ctx);
        title.setText(plugin.obtainTitle(ctx));
        title.setTextColor(Color.parseColor("#444444"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        cell.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setContentDescription(plugin.obtainTitle(ctx));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExtension();
                plugin.onClick(fragment, RongExtension.this);
            }
        });
        pluginPanel.addView(cell);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void detachModules() {
        for (IExtensionModule module : attachedModules) {
            module.onDetachedFromExtension();
        }
        attachedModules.clear();
    }

    /** Called by the hosting fragment when its view goes away. */
    public void onDestroy() {
        detachModules();
    }

    /**
     * Sends the typed text as a TextMessage (the send button does this). Returns false if there is nothing to
     * send or no conversation.
     */
    public boolean sendText() {
        String text = editText.getText().toString();
        if (text.trim().isEmpty() || targetId == null) {
            return false;
        }
        editText.setText("");
        send(TextMessage.obtain(text));
        return true;
    }

    private void send(MessageContent content) {
        Message message = Message.obtain(targetId, conversationType, content);
        RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Burn-after-reading input mode; this bar has none. */
    public boolean isFireStatus() {
        return false;
    }

    public EditText getInputEditText() {
        return editText;
    }

    /** The plugin buttons in panel order. */
    public List<IPluginModule> getPluginModules() {
        return new ArrayList<>(plugins);
    }

    private int pluginRequestCode(int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (index < 0) {
            plugins.add(plugin);
            index = plugins.size() - 1;
        }
        return ((index + 1) << 8) | (requestCode & 0xff);
    }

    private IPluginModule pluginOf(int code) {
        int index = (code >> 8) - 1;
        return index >= 0 && index < plugins.size() ? plugins.get(index) : null;
    }

    /** Starts an activity whose result goes back to the plugin (request code kept to its low 8 bits). */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // IMKit's RongExtension throws IllegalArgumentException when the request code does not fit
        // in 8 bits (256 or more), but this stub does not check it and keeps only the low 8 bits,
        // so a request code of 300 comes back to the plugin as 300 & 0xff = 44.
        if (fragment == null) {
            Log.e(TAG, "no fragment to start " + intent + " from");
            return;
        }
        fragment.startActivityForResult(intent, pluginRequestCode(requestCode, plugin));
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        if (fragment == null) {
            Log.e(TAG, "no fragment to ask permissions from");
            return;
        }
        fragment.requestPermissions(permissions, pluginRequestCode(requestCode, plugin));
    }

    /** From the fragment's onActivityResult; true if a plugin took the result. */
    public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pluginOf(requestCode);
        if (plugin == null) {
            return false;
        }
        plugin.onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }

    /** From the fragment's onRequestPermissionsResult; true if a plugin took the answer. */
    public boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPluginModule plugin = pluginOf(requestCode);
        if (plugin instanceof IPluginRequestPermissionResultCallback) {
            return ((IPluginRequestPermissionResultCallback) plugin).onRequestPermissionResult(fragment, this,
                    requestCode & 0xff, permissions, grantResults);
        }
        return false;
    }

    public void showRequestPermissionFailedAlter(String content) {
        new AlertDialog.Builder(getContext())
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
