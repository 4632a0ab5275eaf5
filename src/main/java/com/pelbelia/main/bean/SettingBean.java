/*
 * Immutable pair of an int id and a display name for one settings row; both are fixed by the
 * constructor and have no setters.
 */
package com.pelbelia.main.bean;

/**
 * 设置列表的一项，id 决定点击后的操作
 */
public class SettingBean {

    private int id;
    private String name;

    public SettingBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
