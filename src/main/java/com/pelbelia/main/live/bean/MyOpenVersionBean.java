package com.pelbelia.main.live.bean;

import java.util.List;

public class MyOpenVersionBean {
    /**
     * These are counts that sit alongside the anchor list.
     */
    public int corporate_sum;
    public int shop_sum;
    public int op_shop_sum;
    public int op_corporate_sum;
    public List<MyAnchorBean> list;
}
