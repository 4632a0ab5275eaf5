/*
 * A serializable inviter profile: avatar, nickname and mobile, plus the invited shareholder's
 * shops, each held as an id and name pair.
 */
package com.pelbelia.main.identity.bean;

import java.io.Serializable;
import java.util.List;

public class ShareholderMyRecommendBean implements Serializable {
    public String avatar;//	邀请人头像
    public String user_nicename;//	邀请人昵称
    public String mobile;//	邀请人手机号
    public List<ShareholderShop> share_list;//	邀请股东名下店铺信息

    public class ShareholderShop implements Serializable {
        public String shop_id;
        public String shop_name;
    }
}
