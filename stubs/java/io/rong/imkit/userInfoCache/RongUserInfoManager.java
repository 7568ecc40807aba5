// Stand-in for RongCloud IMKit's user-info cache (SDK not served): user infos by id, filled by
// RongIM.refreshUserInfoCache and, on a miss, by the app's RongIM.UserInfoProvider.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided = true;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    /** Cached info, else whatever the provider returns at once (it may refresh the cache later); may be null. */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = cache.get(userId);
        if (info != null) {
            return info;
        }
        RongIM.UserInfoProvider p = provider;
        if (p != null) {
            // The provider is asked here on the caller's thread; IMKit asks it on a worker thread
            // and returns null until the info arrives.
            info = p.getUserInfo(userId);
            if (info != null && cacheProvided) {
                cache.put(userId, info);
            }
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            cache.put(info.getUserId(), info);
        }
    }

    public void clear() {
        cache.clear();
    }
}
