/*
 * Immutable event holding a video id, a progress value and a total duration, all set once.
 */
package com.pelbelia.video.event;

public class VideoPlayProgressEvent {

    private String videoId;
    private int progress;
    private int totalDuration;

    /**
     * totalDuration is taken before progress, the reverse of the field order; both are ints, so
     * swapped arguments still compile.
     */
    public VideoPlayProgressEvent(String videoId,int totalDuration,int progress){
        this.videoId=videoId;
        this.progress=progress;
        this.totalDuration=totalDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalDuration() {
        return totalDuration;
    }
}
