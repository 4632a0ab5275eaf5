/*
 * Holds one evaluated order as parsed into a bean. It keeps whatever Merchant_Bean carries and
 * adds the order id, an avatar and a nested DiscussBean with the evaluation's time, text and
 * pictures. Each picture is its own PicUrlBean object holding one pic_url string, so a set of
 * images arrives as a list of objects rather than a list of plain strings.
 */
package com.pelbelia.main.bean;

import com.pelbelia.main.aftersale.merchant.Merchant_Bean;

import java.util.List;

/**
 * 已评价订单；买家、电话和商品（DataBean）同售后申请
 */
public class Evaluate_Bean_tow extends Merchant_Bean {

    private String order_id;
    private String avatar;
    /**
     * Stays null until setDiscuss is called, so readers of the evaluation text or pictures must
     * handle its absence.
     */
    private DiscussBean discuss;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public DiscussBean getDiscuss() {
        return discuss;
    }

    public void setDiscuss(DiscussBean discuss) {
        this.discuss = discuss;
    }

    public static class DiscussBean {
        /**
         * Kept as the string received; nothing here parses it into a date or time.
         */
        private String addtime;
        private String discuss_content;
        /**
         * One entry per image; the field is null until setPic_url runs, and an empty list means no
         * pictures.
         */
        private List<PicUrlBean> pic_url;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getDiscuss_content() {
            return discuss_content;
        }

        public void setDiscuss_content(String discuss_content) {
            this.discuss_content = discuss_content;
        }

        public List<PicUrlBean> getPic_url() {
            return pic_url;
        }

        public void setPic_url(List<PicUrlBean> pic_url) {
            this.pic_url = pic_url;
        }

        public static class PicUrlBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }
        }
    }
}
