/*
 * Holds a shareholder's inviter details together with the list of their shops.
 */
package com.pelbelia.main.identity.bean;

import java.util.List;

public class ShareholderMyInfoBean {
    public ShareholderMyRecommendBean invitation;
    public List<ShareholderShopInfoBean> share;
}
