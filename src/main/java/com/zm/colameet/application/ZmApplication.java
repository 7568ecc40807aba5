/*
 * Runs once in onCreate before any screen. The order matters: Hawk is built before the stored
 * login is checked, and EasyHttp is initialised before its base URL and common parameters are set.
 * The IM kit is set up last.
 */
package com.zm.colameet.application;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.chat.imconfig.IMManager;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

/**
 * Sets up what the screens rely on: Hawk, EasyHttp (base URL and the stored login_token) and the IM kit.
 */
public class ZmApplication extends Application {
    /**
     * The application context, captured once in onCreate; it is null until then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Hawk.init(this).build();

        EasyHttp.init(this);
        // The backend's address is a setting (system property colameet.api.base), Url.APP_API_BASE by default.
        EasyHttp.getInstance().setBaseUrl(System.getProperty("colameet.api.base", Url.APP_API_BASE));
        // A stored login goes on with its token, as RegisterActivity adds it after registering.
        if (PhoneUtils.checkIsNotNull(UserHelper.getInstance().getUserId(this))) {
            HttpParams params = new HttpParams();
            // addCommonParams attaches login_token to every later EasyHttp request, so callers
            // need not pass it themselves.
            params.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
            EasyHttp.getInstance().addCommonParams(params);
        }
        IMManager.getInstance().init(this);
    }
}
