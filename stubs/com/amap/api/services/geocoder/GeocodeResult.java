// Stand-in for the AMap search SDK (com.amap.api.services): the query and the addresses found for it
// (empty when none or on error).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery mQuery;
    private final List<GeocodeAddress> mAddressList;

    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addressList) {
        mQuery = query;
        mAddressList = addressList != null ? addressList : new ArrayList<GeocodeAddress>();
    }

    public GeocodeQuery getGeocodeQuery() {
        return mQuery;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return mAddressList;
    }
}
