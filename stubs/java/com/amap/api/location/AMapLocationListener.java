// Stand-in for AMap location's AMapLocationListener (AMap's positioning needs its servers and a key): receives
// each fix or failure from AMapLocationClient on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
