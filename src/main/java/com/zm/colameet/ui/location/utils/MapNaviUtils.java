/*
 * Builds a route-planning URI for one of two map apps and starts it as an ACTION_VIEW intent
 * pinned to that app's package. Both open methods follow the same steps. A start point is added
 * only when hasStart finds the coordinates are not both zero. A destination follows, with its name
 * falling back to a default through nameOr. Then start() launches the intent, handling a
 * non-Activity context and a missing handler. Callers can use the isInstalled checks first to
 * decide which open method to offer. Those checks use the application context, so they take no
 * context argument.
 */
package com.zm.colameet.ui.location.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zm.colameet.R;
import com.zm.colameet.application.ZmApplication;
import com.zm.colameet.utils.PhoneUtils;

/**
 * Hands a route to an installed map app: Gaode (AMap) or Baidu. Coordinates are the ones the
 * server stores for meetings (GCJ-02, as picked on the AMap based place picker). A start of 0,0
 * (or no start name) means "from where I am now", which both apps fill in themselves.
 */
public class MapNaviUtils {

    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    private MapNaviUtils() {
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    /**
     * Returns false instead of throwing when the application context is not set yet.
     * getPackageInfo throws NameNotFoundException for an absent package, and that also becomes
     * false.
     */
    private static boolean isInstalled(String packageName) {
        Context context = ZmApplication.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gaode route planning (amapuri://route/plan), driving, to dlat/dlon named dname.
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // The app name is encoded because spaces or non-ASCII characters in it would otherwise
        // break the query string.
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(context.getString(R.string.app_name)));
        // The slat, slon and sname keys are left out entirely rather than sent as zeros. Leaving
        // them out is what makes the app start from its own current position.
        if (hasStart(slat, slon)) {
            uri.append("&slat=").append(slat)
                    .append("&slon=").append(slon)
                    .append("&sname=").append(Uri.encode(nameOr(sname, "起点")));
        }
        uri.append("&dlat=").append(dlat)
                .append("&dlon=").append(dlon)
                .append("&dname=").append(Uri.encode(nameOr(dname, "终点")))
                // dev=0: the coordinates are already GCJ-02; t=0: driving
                .append("&dev=0&t=0");
        start(context, uri.toString(), PN_GAODE_MAP);
    }

    /**
     * Baidu route planning (baidumap://map/direction), driving, to dlat/dlon named dname.
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (hasStart(slat, slon)) {
            // The whole origin value is encoded, so its '|', ':' and ',' separators travel
            // percent-encoded. With an empty sname and 31.2,121.5 the value before encoding is
            // name:起点|latlng:31.2,121.5. The trailing & is appended only together with an origin.
            uri.append("origin=").append(Uri.encode("name:" + nameOr(sname, "起点") + "|latlng:" + slat + "," + slon))
                    .append("&");
        }
        uri.append("destination=").append(Uri.encode("name:" + nameOr(dname, "终点") + "|latlng:" + dlat + "," + dlon))
                // Tells Baidu the points are GCJ-02 so it converts them to its own system.
                .append("&coord_type=gcj02")
                .append("&mode=driving")
                .append("&src=").append(Uri.encode("andr." + context.getPackageName()));
        start(context, uri.toString(), PN_BAIDU_MAP);
    }

    private static boolean hasStart(double lat, double lon) {
        // Only the exact point 0,0 counts as no start. A start on the equator, such as lat 0 and
        // lon 121.5, is still sent.
        return lat != 0 || lon != 0;
    }

    private static String nameOr(String name, String fallback) {
        // Null and "" both take the fallback. A string of spaces does not.
        return TextUtils.isEmpty(name) ? fallback : name;
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package stops any other app that handles the same scheme from taking the
        // intent. If the named app has no matching activity, startActivity throws
        // ActivityNotFoundException, which is caught below.
        intent.setPackage(packageName);
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Installed but too old to know the scheme (or removed meanwhile).
            PhoneUtils.showCustomToast(context, "地图打开失败，请更新地图应用");
        }
    }
}
