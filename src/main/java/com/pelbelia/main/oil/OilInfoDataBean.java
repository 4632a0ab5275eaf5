/*
 * Response wrapper for station prices: a status code and message plus a list of stations, each
 * with an id, a name and its fuel prices.
 */
package com.pelbelia.main.oil;

import java.util.List;

public class OilInfoDataBean {

    public List<OilResultBean> result;
    public int code;
    public String message;

    public class OilResultBean {
        public String gasId;
        public String gasName;
        public List<OilPriceListBean> oilPriceList;
    }

}
