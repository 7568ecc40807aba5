/*
 * Reads the signed-in user from the login entity stored as JSON in Hawk and answers its id and
 * avatar URL. One process-wide instance from getInstance keeps the last parsed entity next to the
 * JSON it came from. getLoginEntity reads Hawk on every call and parses only when that text has
 * changed; getUserInfos, getUserId and getUserPic all go through it. saveLoginEntity writes new
 * text, which the next read notices by comparison, and clears the avatar stored under its own key.
 */
package com.zm.colameet.utils;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.zm.colameet.api.Url;
import com.zm.colameet.entity.LoginRegisterEntity;

/**
 * The signed-in user. The login/register entity is kept as its JSON text in Hawk under
 * Url.SHARED_PREFERENCES_KEY_LOGIN_MODEL; logout and token expiry delete that key directly, so
 * every read goes back to Hawk.
 */
public class UserHelper {

    private static final String KEY_HEAD_PIC = "head_p";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UserHelper instance;

    // Last parsed entity and the JSON it came from, so the same text is not parsed again.
    private String cachedJson;
    /**
     * Both cache fields are read and written only inside the synchronized getLoginEntity, so they
     * always change as a pair.
     */
    private LoginRegisterEntity cachedEntity;

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the data of auth/login or auth/reg (the JSON text of the login entity). A new
     * session drops the avatar cached for the previous one.
     */
    public void saveLoginEntity(String json) {
        Hawk.put(Url.SHARED_PREFERENCES_KEY_LOGIN_MODEL, json);
        Hawk.delete(KEY_HEAD_PIC);
    }

    /**
     * The stored login entity, or null when nobody is signed in (or the stored text is not a
     * login entity).
     */
    public synchronized LoginRegisterEntity getLoginEntity() {
        // Hawk is read on every call, so a key deleted or rewritten elsewhere is seen at once;
        // only the parsing is cached.
        String json = Hawk.get(Url.SHARED_PREFERENCES_KEY_LOGIN_MODEL);
        if (!PhoneUtils.checkIsNotNull(json)) {
            cachedJson = null;
            cachedEntity = null;
            return null;
        }
        // The same text returns the same entity object, so callers share one instance until the
        // stored JSON changes. Whatever GsonUtils.fromJson returns for that text is kept, null
        // included.
        if (!json.equals(cachedJson)) {
            cachedEntity = GsonUtils.fromJson(json, LoginRegisterEntity.class);
            cachedJson = json;
        }
        return cachedEntity;
    }

    /**
     * The signed-in user's summary from the login entity, or null when nobody is signed in.
     */
    public LoginRegisterEntity.UserArBean getUserInfos() {
        LoginRegisterEntity entity = getLoginEntity();
        return entity == null ? null : entity.getUserAr();
    }

    /**
     * The signed-in user's id (uid, or id when the entity has no uid); "" when nobody is signed
     * in.
     */
    public String getUserId(Context context) {
        LoginRegisterEntity.UserArBean user = getUserInfos();
        if (user == null) {
            return "";
        }
        if (PhoneUtils.checkIsNotNull(user.getUid())) {
            return user.getUid();
        }
        // A user with neither uid nor id gives "", the same answer as nobody signed in.
        return PhoneUtils.checkIsNotNull(user.getId()) ? user.getId() : "";
    }

    /**
     * The signed-in user's avatar URL: the latest one cached by the profile screen ("head_p"),
     * else the one of the login entity; "" when unknown.
     */
    public String getUserPic() {
        String pic = Hawk.get(KEY_HEAD_PIC);
        if (PhoneUtils.checkIsNotNull(pic)) {
            return pic;
        }
        LoginRegisterEntity.UserArBean user = getUserInfos();
        if (user != null && PhoneUtils.checkIsNotNull(user.getCoverPath())) {
            return user.getCoverPath();
        }
        return "";
    }
}
