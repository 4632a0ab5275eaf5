/*
 * Plain public-field holder for a page of goods reviews, plus a list of per-grade count entries.
 */
package com.pelbelia.main.shop.bean;

import java.util.List;

public class GoodsEvaluateBean {
    public List<GoodsEvaluateDataBean> data;
    public List<Discuss> discuss_sum;

    public class Discuss {
        public int sum;
        public int discuss_number;
    }
}
