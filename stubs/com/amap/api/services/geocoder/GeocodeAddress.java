// Stand-in for the AMap search SDK (com.amap.api.services): the coordinate of one address found for
// a query.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Coordinate only, unlike AMap.
 */
public class GeocodeAddress {
    private final LatLonPoint mLatLonPoint;

    public GeocodeAddress(LatLonPoint latLonPoint) {
        mLatLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }
}
