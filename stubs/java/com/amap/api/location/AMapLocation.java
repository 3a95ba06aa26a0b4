/* Stand-in for the AMap location SDK: one fix, with its error code (0 for a fix) and street. */
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String street;
    private final String streetNum;

    AMapLocation(int errorCode, double latitude, double longitude, String street, String streetNum) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.street = street;
        this.streetNum = streetNum;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
