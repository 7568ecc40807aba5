/*
 * Extension module that only supplies the gift-request plugin; every lifecycle hook is empty and
 * it offers no emoticon tabs.
 */
package com.zm.colameet.ui.chat.imconfig;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class WomanWantGiftExtensionModule implements IExtensionModule {


    @Override
    public void onInit(String appKey) {

    }

    @Override
    public void onConnect(String token) {

    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Builds a new list holding a new IMWomanWantGiftPlugin on each call, regardless of
        // conversation type.
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new IMWomanWantGiftPlugin());
        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Returns null rather than an empty list; no emoticon tabs come from this module.
        return null;
    }

    @Override
    public void onDisconnect() {

    }
}
