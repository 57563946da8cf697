// Stand-in for the AMap location SDK's AMapLocationListener (location device/service), written from its callers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
