package com.pelbelia.main.live.bean;

public class MyCommunityBean {
    public String addtime;
    public String wxname;
    public String machineid;
    public String groupname;
    /**
     * 1 is trial and 2 is normal.
     */
    public int type;//(1试用，2正常)
    public String id;
}
