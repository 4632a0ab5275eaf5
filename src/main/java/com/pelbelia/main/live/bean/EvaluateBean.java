/*
 * Groups one product's review data: the single review, counts per grade, review pictures and the
 * reviewer's profile.
 */
package com.pelbelia.main.live.bean;

import java.util.List;

public class EvaluateBean {
    public Product product_discuss;
    public List<Discuss> discuss_arr;
    public List<Picture> pic_url_arr;
    public DiscussUser discuss_user;

    public class Product {
        public String uid;//用户id
        public int discuss_grade;//评价
        public String discuss_content;//评价内容
        public String discuss_id;
        public String discuss_number;//评价编号
    }

    /**
     * One entry per grade. sum gives how many reviews carry the grade code in discuss_number.
     */
    public class Discuss {
        public int sum;//评论数量
        public int discuss_number;//1好评;2中评;3差评
    }

    public class Picture {
        public String pic_url;//评论图片
    }

    public class DiscussUser {
        public String avatar;//头像
        public String user_nicename;//昵称
    }
}
