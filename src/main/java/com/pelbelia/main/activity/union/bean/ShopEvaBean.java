/*
 * Plain data holder for one user review: reviewer identity, score, text, and a list of attached
 * pictures.
 */
package com.pelbelia.main.activity.union.bean;

import java.util.List;

public class ShopEvaBean {
    public String user_nicename;
    public String avatar;
    public String addtime;
    public String uid;//评论用户ID
    public String discuss_id;//评论ID
    public int discuss_grade;//评分
    public String discuss_content;//评论内容
    public List<Images> pic_url;//评论图片
    public class Images{
        public String pic_url;
    }
}
