/*
 * Plain holder for one video category, with its id and name both kept as strings and each exposed
 * through a getter and setter.
 */
package com.pelbelia.main.bean;

/**
 * 视频分类
 */
public class VideoTypeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
