/*
 * Holds a position as longitude then latitude, set once in the constructor.
 */
package com.pelbelia.common.event;

/**
 * 定位成功
 */
public class LocationEvent {

    private double mLng;
    private double mLat;

    public LocationEvent(double lng, double lat) {
        mLng = lng;
        mLat = lat;
    }
}
