/* Stand-in for the AMap location SDK (a device service and a remote one, not to be had here). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
