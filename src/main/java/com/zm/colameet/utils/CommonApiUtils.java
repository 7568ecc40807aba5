/*
 * Sends three GET requests through EasyHttp and hands each parsed entity to a listener: user info
 * for a uid, province, city and area for a longitude and latitude, and app config. Each
 * constructor stores the context plus exactly one listener and leaves the other two null. An
 * instance therefore answers only the request that matches the listener it was built with; calling
 * another method still sends its request, but the result is dropped. Results arrive later, in
 * CustomCallBack.onPostSuccess, and only on success.
 */
package com.zm.colameet.utils;

import android.content.Context;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.LocationEntity;
import com.zm.colameet.entity.OtherConfigEntity;
import com.zm.colameet.entity.UserInfoEntity;

public class CommonApiUtils {
    private Context context;
    private UserInfoListener userInfoListener;
    private LocationListener locationListener;
    private ConfigListener configListener;

    public CommonApiUtils(Context context, UserInfoListener userInfoListener) {
        this.context = context;
        this.userInfoListener = userInfoListener;
    }

    public CommonApiUtils(Context context, LocationListener locationListener) {
        this.context = context;
        this.locationListener = locationListener;
    }

    public CommonApiUtils(Context context, ConfigListener configListener) {
        this.context = context;
        this.configListener = configListener;
    }

    /**
     * The uid is logged and sent as the only query parameter; UserInfoListener receives the result
     * only when this instance was built with it.
     */
    public void getUserInfo(String uid) {
        Log.i("data8888", uid);
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        EasyHttp.get("user/getuserinfo")
                .params(params)
                .execute(new CustomCallBack<String>(context, false) {
                    @Override
                    public void onPostSuccess(String s) {
                        Log.i("data8888", s);
                        // The response is converted before the null check, so it is parsed even
                        // when no listener is set.
                        UserInfoEntity userInfoEntity = GsonUtils.getBean(s, UserInfoEntity.class);
                        if (userInfoListener != null) {
                            userInfoListener.onUserInfoListener(userInfoEntity);
                        }
                    }
                });
    }

    /**
     * Reads the coordinates saved in Hawk under LOCATION_LON and LOCATION_LAT. Any value that
     * PhoneUtils.checkIsNotNull rejects is sent as "0", so the request always carries both
     * parameters.
     */
    public void getLocation() {
        HttpParams params = new HttpParams();
        String lon = Hawk.get("LOCATION_LON");
        String lat = Hawk.get("LOCATION_LAT");
        if (!PhoneUtils.checkIsNotNull(lon)) {
            lon = "0";
        }
        if (!PhoneUtils.checkIsNotNull(lat)) {
            lat = "0";
        }
        params.put("lon", lon);
        params.put("lat", lat);
        EasyHttp.get("index/locationgetprovcityarea")
                .params(params)
                .execute(new CustomCallBack<String>(context, false) {
                    @Override
                    public void onPostSuccess(String s) {
                        LocationEntity locationEntity = GsonUtils.fromJson(s, LocationEntity.class);
                        if (locationListener != null) {
                            locationListener.onLocationListener(locationEntity);
                        }
                    }
                });
    }

    /**
     * Makes the same request and uses the same listener as getLocation, but with coordinates from
     * the caller. A rejected lon or lat is replaced with "0" on its own, so "116.4" with an empty
     * lat sends lon=116.4 and lat=0.
     */
    public void getLocation2(String lon, String lat) {
        HttpParams params = new HttpParams();
        if (!PhoneUtils.checkIsNotNull(lon)) {
            lon = "0";
        }
        if (!PhoneUtils.checkIsNotNull(lat)) {
            lat = "0";
        }
        params.put("lon", lon);
        params.put("lat", lat);
        EasyHttp.get("index/locationgetprovcityarea")
                .params(params)
                .execute(new CustomCallBack<String>(context, false) {
                    @Override
                    public void onPostSuccess(String s) {
                        LocationEntity locationEntity = GsonUtils.fromJson(s, LocationEntity.class);
                        if (locationListener != null) {
                            locationListener.onLocationListener(locationEntity);
                        }
                    }
                });
    }


    /**
     * Sends no parameters; the ConfigListener that receives the result is non-null only when the
     * ConfigListener constructor was used.
     */
    public void configApi() {
        EasyHttp.get("other/getconfig")
                .execute(new CustomCallBack<String>(context, false) {
                    @Override
                    public void onPostSuccess(String s) {
                        OtherConfigEntity configEntity = GsonUtils.fromJson(s, OtherConfigEntity.class);
                        if (configListener != null) {
                            configListener.onConfigListener(configEntity);
                        }
                    }
                });
    }

    public interface UserInfoListener {
        void onUserInfoListener(UserInfoEntity entity);
    }

    public interface LocationListener {
        void onLocationListener(LocationEntity entity);
    }

    public interface ConfigListener {
        void onConfigListener(OtherConfigEntity entity);
    }
}
