/*
 * Plain field holder for one agent row that AgentAdapter shows.
 */
package com.pelbelia.main.agent;

public class AgentBean1 {
    public String avatar;
    public String user_nicename;
    public int agentclass;
    public String agentclass_name;
    public String role;
}
