/*
 * Adds an emoji tab to the RongIM input bar that types into whichever input field is currently
 * attached. Each attached extension's EditText is pushed onto a stack, and on detach the previous
 * one becomes the target again. onInit must run before any attach, because it creates the stack.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class IMEmotionExtensionModule implements IExtensionModule {
    private Stack<EditText> stack;
    private EditText mEditText;

    @Override
    public void onInit(String appKey) {
        stack = new Stack<>();
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        mEditText = extension.getInputEditText();
        // Nested extensions stack up, so the newest input field receives the emoji.
        stack.push(mEditText);
    }

    @Override
    public void onDetachedFromExtension() {
        // If the stack is already empty, a detach does nothing; after a pop the target becomes the
        // new top, or null when nothing is left.
        if(stack.size() > 0) {
            stack.pop();
            mEditText = stack.size() > 0 ? stack.peek() : null;
        }
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        IEmoticonTab tab = new EmojiTab();
        ((EmojiTab) tab).setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                EditText editText = mEditText;
                // A null target, meaning no extension is attached, makes emoji and delete clicks
                // do nothing.
                if (editText != null) {
                    // 在光标出插入
                    int index = editText.getSelectionStart();
                    Editable editable = editText.getText();
                    editable.insert(index, emoji);
                }
            }

            @Override
            public void onDeleteClick() {
                EditText editText = mEditText;
                if (editText != null) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN /* 只有按下操作 */, KeyEvent.KEYCODE_DEL);
                    // Sends a single key-down delete to the field, so it deletes the same way the
                    // keyboard's delete key would.
                    editText.dispatchKeyEvent(keyEvent);
                }
            }
        });
        List<IEmoticonTab> list = new ArrayList<>();
        list.add(tab);
        return list;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Gives no plugins; this module only adds the emoji tab.
        return null;
    }
}
