// Stand-in for RongCloud IMKit's IExtensionModule (SDK not served): a module that adds plugin buttons and
// emoticon tabs to the conversation input bar (RongExtension) and hears the kit's life-cycle events.
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public interface IExtensionModule {
    /** Called once, when the module is registered. */
    void onInit(String appKey);

    void onConnect(String token);

    void onDisconnect();

    /** An input bar was set up for a conversation. */
    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();

    void onReceivedMessage(Message message);

    /** May return null. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    /** May return null. */
    List<IEmoticonTab> getEmoticonTabs();
}
