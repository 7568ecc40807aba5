/*
 * Registers the gift feature with the RongIM input bar: for every conversation type it returns one
 * new IMGiftPlugin. It gives no emoticon tabs, and its lifecycle and message callbacks do nothing.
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

/**
 * 扩展功能模块
 */
public class GiftExtensionModule implements IExtensionModule {


    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String s) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Returns null instead of a list, so this module adds no emoticon tabs.
        return null;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new IMGiftPlugin());
        return pluginModules;
    }
}
