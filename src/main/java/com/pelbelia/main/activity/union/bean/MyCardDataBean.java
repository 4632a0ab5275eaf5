package com.pelbelia.main.activity.union.bean;

import java.util.List;

/**
 * One shop and its card entries; list holds MyCardInfoBean items.
 */
public class MyCardDataBean {
    //shop_id  店家id shop_name 店家名称 shop_picture 店家头像  list 项目内容
    public String shop_id;
    public String shop_name;
    public String shop_picture;
    public List<MyCardInfoBean> list;
}
