/*
 * Groups a count with a list of quota option beans.
 */
package com.pelbelia.main.game.bean;

import java.util.List;

public class LuckyQuotaDataBean {
    public int sum;
    public List<LuckyQuotaBean> list;
}
