// Stand-in for the AMap search SDK (com.amap.api.services): looks an address up with Android's
// Geocoder on a background thread and reports on the main thread with code 1000 on success (the list
// may be empty) or another code on failure (1802 Geocoder missing, 1804 lookup error) with an empty
// list.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NO_SERVICE = 1802;
    public static final int CODE_ERROR = 1804;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        mContext = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GeocodeAddress> found = new ArrayList<>();
                int code = CODE_SUCCESS;
                if (!Geocoder.isPresent()) {
                    code = CODE_NO_SERVICE;
                } else {
                    try {
                        // The query's city is not passed on, so matches are not narrowed to that
                        // city as the AMap service narrows them.
                        List<Address> addresses = new Geocoder(mContext).getFromLocationName(query.getLocationName(), 10);
                        if (addresses != null) {
                            for (Address address : addresses) {
                                if (address.hasLatitude() && address.hasLongitude()) {
                                    // Coordinates stay as the platform geocoder gives them, not in
                                    // the GCJ-02 system AMap answers with.
                                    found.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude())));
                                }
                            }
                        }
                    } catch (Exception e) {
                        code = CODE_ERROR;
                    }
                }
                final int rCode = code;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onGeocodeSearched(new GeocodeResult(found), rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
