/*
 * Asks the AMap location client for one high-accuracy fix with a resolved address and reports the
 * street address. startLocation builds and starts the client with this object as its listener. The
 * client later calls onLocationChanged, which stores the address and, depending on showMode,
 * writes it into the text view or shows it in a toast.
 */
package com.yg994.delivery.location;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yg994.delivery.net.ToastHelper;

public class LocationHelper implements AMapLocationListener {
    private ToastHelper toastHelper;
    private Context context;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public String address = null;

    /**
     * 1 writes to the text view and 2 shows a toast; any other value only stores address.
     */
    private int showMode;
    private TextView textView;

    public LocationHelper(Context context, int showMode) {
        this.context = context;
        this.showMode = showMode;
        toastHelper = new ToastHelper(context);
    }

    /**
     * Each call builds a new client and releases the one before. The options ask for one fix, the
     * latest available, with an address so the street fields are filled.
     */
    public void startLocation() {
        // the client of an earlier call is released
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A non-zero error code leaves address unchanged and shows nothing.
        if (amapLocation.getErrorCode() == 0) {
            address = amapLocation.getStreet() + amapLocation.getStreetNum();
            // Mode 1 needs setTextView to be called before the fix arrives.
            if (showMode == 1) {
                textView.setText(address);
            }
            if (showMode == 2) {
                toastHelper.show("你当前定位于：" + address);
            }
        }
    }
}
