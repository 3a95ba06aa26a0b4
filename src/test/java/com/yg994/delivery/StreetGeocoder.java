/*
 * A Robolectric shadow for Geocoder that ignores the coordinates and maxResults and answers every
 * reverse lookup with one Chinese-locale address made of a fixed street and house number.
 */
package com.yg994.delivery;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder service for the tests: every position lies at 天河路 385号. */
@Implements(Geocoder.class)
public class StreetGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Only thoroughfare and subThoroughfare are set; the other address fields stay unset.
        Address address = new Address(Locale.CHINA);
        address.setThoroughfare("天河路");
        address.setSubThoroughfare("385号");
        return Collections.singletonList(address);
    }
}
