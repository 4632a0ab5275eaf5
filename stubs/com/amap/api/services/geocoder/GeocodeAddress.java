// Stand-in for the AMap search SDK (com.amap.api.services): one address found for a query, with its
// coordinate.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String mFormatAddress;
    private final LatLonPoint mLatLonPoint;

    public GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
        mFormatAddress = formatAddress;
        mLatLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }
}
