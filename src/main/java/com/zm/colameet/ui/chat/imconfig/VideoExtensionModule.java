/*
 * Sight extension module whose input-bar contribution is replaced by one new IMVideoPlugin per
 * call, for every conversation type; IMManager registers it.
 */
package com.zm.colameet.ui.chat.imconfig;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightExtensionModule;

import java.util.ArrayList;
import java.util.List;

public class VideoExtensionModule extends SightExtensionModule {



    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new IMVideoPlugin());
        return pluginModules;
    }


}
