// Stand-in for RongCloud IMKit's DefaultExtensionModule (SDK not served): the stock input-bar module, with
// the image plugin and an emoji tab that types into the attached input.
package io.rong.imkit;

import android.view.KeyEvent;
import android.widget.EditText;

import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    private EditText input;

    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        input = extension.getInputEditText();
    }

    @Override
    public void onDetachedFromExtension() {
        input = null;
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new ImagePlugin());
        return list;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        EmojiTab tab = new EmojiTab();
        tab.setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                if (input != null) {
                    input.getText().insert(Math.max(0, input.getSelectionStart()), emoji);
                }
            }

            @Override
            public void onDeleteClick() {
                if (input != null) {
                    input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        List<IEmoticonTab> list = new ArrayList<>();
        list.add(tab);
        return list;
    }
}
