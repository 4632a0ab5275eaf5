/*
 * Read-only list option holding a name and a select state, both fixed at construction.
 */
package com.pelbelia.common.bean;

/**
 * 选择列表项，select：0 未选 1 选中 2 不可选
 */
public class ListDataBean {

    private String name;
    private int select;

    public ListDataBean(String name, int select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int isSelect() {
        return select;
    }
}
