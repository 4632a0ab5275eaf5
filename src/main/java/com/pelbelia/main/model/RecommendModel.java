/*
 * Public-field record for a referral page. It holds the user's own identity, VIP flag and team
 * size, an inner MyRecommendInfoModel describing the user's referrer, and the list of
 * RecommendInfoModel entries.
 */
package com.pelbelia.main.model;

import java.util.List;

public class RecommendModel {

    public String user_nicename;
    public String avatar;
    public int recommend;
    public String user_login;
    public int role;
    public int isvip; //是否是会员（0-普通会员；1-vip会员）
    public String nickname; //昵称
    public int team; //下级人数

    public MyRecommendInfoModel my_recommender; //推荐人信息
    public List<RecommendInfoModel> data;

    /**
     * Non-static inner class, so creating one needs an enclosing RecommendModel instance.
     */
    public class MyRecommendInfoModel{

        public String user_nicename; //用户昵称
        public String avatar; //用户头像地址
        public int role;
        public String nickname; //昵称
        public String mobile; //手机号码
        public int isvip; //是否会员(0-不是，1-是)
    }
}
