package com.pelbelia.main.agent;

/**
 * One IndustryAdapter row. Here agentclass is a String, unlike the int in AgentBean1.
 */
public class IndustryBean {
    public String avatar;
    public String user_nicename;
    public String agentclass;
    public String role;
    public String first;
    public String centre;
    public String high;
}
