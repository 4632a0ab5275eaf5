/*
 * Bundles the refill page data: banner image-and-link pairs, the list of selectable amounts, and
 * the user's phone and binding status.
 */
package com.pelbelia.main.bean;

import java.util.List;

public class PrepaidRefillDataBean {
    public List<PrepaidRefillBannerBean> banner;
    public List<PrepaidRefillBean> money_list;
    public PrepaidRefillUserBean users;

    public class PrepaidRefillUserBean{
        public String mobile;
        public String is_mobile; // 0-没有绑定手机 1-绑定了手机
    }

    public class PrepaidRefillBannerBean{
     public String img;
     public String url;
    }
}
