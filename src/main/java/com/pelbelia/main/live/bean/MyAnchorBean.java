package com.pelbelia.main.live.bean;

public class MyAnchorBean {
    public String uid;
    public String nickname;
    public String avatar;
    public String mobile;
    /**
     * Role codes run from 1 to 3.
     */
    public int role;//（用户类型：1：服务商，2：线下渠道商，3：线下个体）
    public String user_nicename;
}
