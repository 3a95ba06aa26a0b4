/*
 * Stand-in for the AMap location client. startLocation hands the listener one fix on the main
 * thread, built from the device's last known position (GPS, then network) with the street and
 * number from android.location.Geocoder; when the device knows no position the fix carries error
 * code 12 and no coordinates. onDestroy drops a fix not yet handed on.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final int NO_POSITION = 12;
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation location = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** Releases the client: a fix not yet handed on is dropped. */
    public void onDestroy() {
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (last == null) {
            return new AMapLocation(NO_POSITION, 0, 0, null, null);
        }
        String street = "";
        String number = "";
        if (option.needAddress) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    street = address.getThoroughfare() == null ? "" : address.getThoroughfare();
                    number = address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new AMapLocation(0, last.getLatitude(), last.getLongitude(), street, number);
    }
}
