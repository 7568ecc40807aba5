// Stand-in for RongCloud IMKit's RongExtensionManager (SDK not served): the registered input-bar extension
// modules. RongIM.init registers the DefaultExtensionModule once; registering a module calls its onInit.
package io.rong.imkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<>();
    private String appKey;
    private boolean defaultsRegistered;

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    static synchronized void init(String appKey) {
        INSTANCE.appKey = appKey;
        if (!INSTANCE.defaultsRegistered) {
            INSTANCE.defaultsRegistered = true;
            INSTANCE.registerExtensionModule(new DefaultExtensionModule());
        }
    }

    /** Drops every module (a new process); the next init registers the default one again. */
    static synchronized void reset() {
        INSTANCE.modules.clear();
        INSTANCE.defaultsRegistered = false;
    }

    /** The live list (safe to iterate while modules are unregistered). */
    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null || modules.contains(module)) {
            return;
        }
        module.onInit(appKey);
        modules.add(module);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    void onConnect(String token) {
        for (IExtensionModule m : modules) {
            m.onConnect(token);
        }
    }

    void onDisconnect() {
        for (IExtensionModule m : modules) {
            m.onDisconnect();
        }
    }
}
