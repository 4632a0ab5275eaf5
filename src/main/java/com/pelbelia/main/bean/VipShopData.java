/*
 * Wraps a response with an integer code, a message and a list of VipShopBean entries in info.
 */
package com.pelbelia.main.bean;

import java.util.List;

public class VipShopData {
    public int code;
    public String msg;
    public List<VipShopBean> info;
}
