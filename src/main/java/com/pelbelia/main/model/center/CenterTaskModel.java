/*
 * Public-field record for the user-centre task screen. It holds login, avatar and VIP flag, the
 * balance and volume figures as strings, and the task list.
 */
package com.pelbelia.main.model.center;

import java.util.List;

public class CenterTaskModel {

    public String user_login;
    public String avatar;
    public int isvip; //是否是vip会员（0-普通会员；1-vip会员）
    public String credit_money; //账户余额
    public String valid_drill; //有效打码量
    public String percentage_code; //返点打码量
    public String percentage_code_branch; //返点打码量分站
    public List<TaskModel> task_list; //任务列表

    /**
     * Non-static inner class for one task. For non-VIP entries the two VIP-only fields keep the
     * Java defaults 0 and null.
     */
    public class TaskModel{

        public String content;
        public String name;
        public int type;
        public int is_complete; //仅vip会员有此字段：是否完成（0 - 未完成，1 - 已完成）
        public String completion_amount; //[仅vip会员有此字段]完成金额
    }
}
