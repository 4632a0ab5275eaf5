/*
 * Holds a video label's name, thumbnail and description as plain properties. It has no JSON
 * annotations, so each field maps to its own property name.
 */
package com.pelbelia.video.bean;

/**
 * 视频标签
 */
public class LabelBean {

    private String name;
    private String thumb;
    private String des;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
