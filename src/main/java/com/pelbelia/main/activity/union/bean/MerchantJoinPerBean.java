package com.pelbelia.main.activity.union.bean;

public class MerchantJoinPerBean {
    public String address;//地址
    public String name;//名字
    public String sex;//性别
    public String nationality;//民族
    public String birth;//出生年月日
    public String cer_no;//身份证号
    /**
     * Two separate verification identifiers are carried side by side.
     */
    public String auth_tion_id;//身份证验证ID
    public String request_id;//身份证验证ID
    public String credit;//信誉度
    /**
     * status is a String, so compare it as text "0" to "3", not as an int.
     */
    public String status;//状态 0未提交 1待审核 2审核成功 3 审核失败
    public String uid;//用户ID
    public String real_name;//真实姓名
    public String owner;//法人
    public String addtime;
    public String uptime;
    public String url;//认证照片
}
