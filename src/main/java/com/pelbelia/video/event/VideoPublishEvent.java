/*
 * Mutable event that gathers publish inputs for a video: a file, path, title, save type, music id
 * and goods and label beans. Each field has its own getter and setter and nothing is validated, so
 * unset fields stay null or 0.
 */
package com.pelbelia.video.event;

import com.pelbelia.video.bean.GoodsBean;
import com.pelbelia.video.bean.LabelBean;

import java.io.File;

public class VideoPublishEvent {
    /**
     * The name flie is part of the public accessor names getFlie and setFlie, so renaming it
     * changes those methods.
     */
    private File flie;
    private String videoPath;
    private String videoTitle;
    /**
     * saveType and musicId read 0 when never set, the same as an explicit 0.
     */
    private int saveType;
    private int musicId;
    private GoodsBean goodsBean;
    private LabelBean labelBean;

    public GoodsBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(GoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }


    public LabelBean getLabelBean() {
        return labelBean;
    }

    public void setLabelBean(LabelBean labelBean) {
        this.labelBean = labelBean;
    }


    public File getFlie() {
        return flie;
    }

    public void setFlie(File flie) {
        this.flie = flie;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }
}
