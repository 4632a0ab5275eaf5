// Stand-in for the AMap search SDK (com.amap.api.services): the addresses found for a query (empty
// when none or on error).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> mAddressList;

    public GeocodeResult(List<GeocodeAddress> addressList) {
        mAddressList = addressList != null ? addressList : new ArrayList<GeocodeAddress>();
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return mAddressList;
    }
}
