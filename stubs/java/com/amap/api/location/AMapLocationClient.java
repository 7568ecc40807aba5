// Stand-in for AMap location's AMapLocationClient (AMap's positioning needs its servers and a key): positions
// with the platform LocationManager instead. startLocation() checks the location permission, answers with the
// newest last known fix of the mode's providers (GPS/network) when the cache is allowed, and otherwise asks the
// enabled providers for updates (once, or every interval ms), failing after httpTimeOut ms without a fix.
// Fixes are reverse-geocoded with android.location.Geocoder when setNeedAddress(true) and a geocoder is
// present (province = admin area, city = locality, ...); when it does not answer the address fields stay empty.
// Every result reaches the listener on the main thread, posted (never inside startLocation). Failures are an
// AMapLocation with a non-zero error code: 12 no permission, 13 no enabled provider / no fix in time,
// 10 no location service.
// In a Robolectric test: grant ACCESS_FINE_LOCATION, then either set a last known location
// (shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER or NETWORK_PROVIDER, loc)) before the app starts
// positioning, or simulate one afterwards (shadowOf(locationManager).simulateLocation(loc)); then idle the main
// looper. The Geocoder is made per fix and ShadowGeocoder's addresses are per instance, so there the address
// fields stay empty.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;
    /** Bumped by every start and stop, so results of an earlier run are dropped. */
    private int generation;
    private LocationManager locationManager;
    private LocationListener platformListener;
    private Runnable timeoutTask;

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option.clone() : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (destroyed) {
            return;
        }
        stopRequests();
        started = true;
        final int run = ++generation;

        if (!hasPermission()) {
            fail(run, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                    "定位权限被禁用,请授予应用定位权限");
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            fail(run, AMapLocation.ERROR_CODE_SERVICE_FAIL, "定位服务启动失败", "设备没有定位服务");
            return;
        }
        List<String> providers = providersForMode();
        // The cache here is the platform's last known fix, with no check on its age, whereas the
        // SDK answers from its own location cache.
        Location last = option.isLocationCacheEnable() ? newestLastKnown(providers) : null;
        if (last != null) {
            report(run, last);
            if (option.isOnceLocation()) {
                return;
            }
        }
        List<String> enabled = new ArrayList<>();
        for (String provider : providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            } catch (RuntimeException ignored) {
                // unknown provider on this device
            }
        }
        if (enabled.isEmpty()) {
            if (last == null) {
                fail(run, AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，定位服务没有开启",
                        "请在设备的设置中开启定位服务");
            }
            return;
        }
        platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (run != generation || !started) {
                    return;
                }
                cancelTimeout();
                if (option.isOnceLocation()) {
                    removeUpdates();
                }
                report(run, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        long interval = option.isOnceLocation() ? 0 : Math.max(1000, option.getInterval());
        int requested = 0;
        for (String provider : enabled) {
            try {
                locationManager.requestLocationUpdates(provider, interval, 0f, platformListener,
                        Looper.getMainLooper());
                requested++;
            } catch (RuntimeException ignored) {
                // SecurityException: GPS needs the fine permission, only the coarse one was granted
            }
        }
        if (requested == 0) {
            platformListener = null;
            if (last == null) {
                fail(run, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                        "定位权限被禁用,请授予应用定位权限");
            }
            return;
        }
        if (last == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timeoutTask = null;
                    if (run != generation || !started) {
                        return;
                    }
                    if (option.isOnceLocation()) {
                        removeUpdates();
                    }
                    fail(run, AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，获取位置超时",
                            "在" + option.getHttpTimeOut() + "毫秒内没有得到位置");
                }
            };
            // In the SDK httpTimeOut bounds a network request. Here it is the wait for a first
            // fix, raised to at least 1000 ms and armed only when no cached fix has answered.
            mainHandler.postDelayed(timeoutTask, Math.max(1000, option.getHttpTimeOut()));
        }
    }

    public void stopLocation() {
        started = false;
        generation++;
        stopRequests();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        destroyed = true;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providersForMode() {
        List<String> providers = new ArrayList<>();
        switch (option.getLocationMode()) {
            case Device_Sensors:
                providers.add(LocationManager.GPS_PROVIDER);
                break;
            case Battery_Saving:
                providers.add(LocationManager.NETWORK_PROVIDER);
                break;
            default:
                // The SDK, in Hight_Accuracy mode with gpsFirst set, waits for a GPS fix before
                // falling back to the network. Here gpsFirst only orders the providers: every
                // enabled one is asked at once, and the first fix from either is reported.
                if (option.isGpsFirst()) {
                    providers.add(LocationManager.GPS_PROVIDER);
                    providers.add(LocationManager.NETWORK_PROVIDER);
                } else {
                    providers.add(LocationManager.NETWORK_PROVIDER);
                    providers.add(LocationManager.GPS_PROVIDER);
                }
                break;
        }
        return providers;
    }

    private Location newestLastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (RuntimeException ignored) {
                // no permission for this provider, or it does not exist here
            }
        }
        return best;
    }

    private void stopRequests() {
        cancelTimeout();
        removeUpdates();
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    private void removeUpdates() {
        if (locationManager != null && platformListener != null) {
            try {
                locationManager.removeUpdates(platformListener);
            } catch (RuntimeException ignored) {
                // nothing to remove
            }
        }
        platformListener = null;
    }

    private void fail(int run, int code, String info, String detail) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        location.setLocationDetail(detail + " #" + code);
        deliver(run, location);
    }

    /** Turns a platform fix into an AMapLocation, with its address when asked and available, and delivers it. */
    private void report(final int run, Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        // Here every non-GPS fix, a cached one included, is typed LOCATION_TYPE_CELL. The SDK also
        // tells Wi-Fi, cached and other sources apart with types of their own.
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL);
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            deliver(run, location);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, localeFor(option.getGeoLanguage()));
        final double lat = fix.getLatitude();
        final double lon = fix.getLongitude();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                geocoder.getFromLocation(lat, lon, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        fillAddress(location, addresses);
                        deliver(run, location);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        deliver(run, location);
                    }
                });
            } catch (RuntimeException e) {
                deliver(run, location);
            }
            return;
        }
        // The blocking lookup may go to the network: off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fillAddress(location, geocoder.getFromLocation(lat, lon, 1));
                } catch (IOException | RuntimeException ignored) {
                    // no address: the fields stay empty
                }
                deliver(run, location);
            }
        }, "AMapLocationClient-geocoder").start();
    }

    /**
     * cityCode and adCode are never set by this stub, so they stay empty. The SDK fills both from
     * its own reverse geocoding.
     */
    private static void fillAddress(AMapLocation location, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address a = addresses.get(0);
        location.setCountry(a.getCountryName());
        location.setProvince(a.getAdminArea());
        String city = a.getLocality() != null ? a.getLocality()
                : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
        location.setCity(city);
        location.setDistrict(a.getSubLocality());
        location.setStreet(a.getThoroughfare());
        location.setStreetNum(a.getSubThoroughfare());
        location.setPoiName(a.getFeatureName());
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            location.setAddress(a.getAddressLine(0));
        } else {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{a.getCountryName(), a.getAdminArea(), city, a.getSubLocality(),
                    a.getThoroughfare(), a.getSubThoroughfare()}) {
                if (part != null && (sb.indexOf(part) < 0)) {
                    sb.append(part);
                }
            }
            location.setAddress(sb.toString());
        }
    }

    private static Locale localeFor(AMapLocationClientOption.GeoLanguage language) {
        if (language == AMapLocationClientOption.GeoLanguage.ZH) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if (language == AMapLocationClientOption.GeoLanguage.EN) {
            return Locale.ENGLISH;
        }
        return Locale.getDefault();
    }

    /** Hands the result to the listener on the main thread, unless this run was stopped meanwhile. */
    private void deliver(final int run, final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run != generation || !started || listener == null) {
                    return;
                }
                if (option.isOnceLocation()) {
                    // A single-shot run ends with its one result.
                    started = false;
                    stopRequests();
                }
                listener.onLocationChanged(location);
            }
        });
    }
}
