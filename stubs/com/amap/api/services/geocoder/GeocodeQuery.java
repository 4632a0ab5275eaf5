// Stand-in for the AMap search SDK (com.amap.api.services): an address to look up, with the city it
// is in (a name or code; may be null).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String mLocationName;
    private final String mCity;

    public GeocodeQuery(String locationName, String city) {
        mLocationName = locationName;
        mCity = city;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getCity() {
        return mCity;
    }
}
