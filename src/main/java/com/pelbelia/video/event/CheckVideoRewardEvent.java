/*
 * Immutable event pairing a video id with a boolean answer result; both values are fixed in the
 * constructor and have no setters.
 */
package com.pelbelia.video.event;

public class CheckVideoRewardEvent {

    private String videoId;
    private boolean answerSuc;
    public CheckVideoRewardEvent(String videoId,boolean answerSuc){
        this.videoId=videoId;
        this.answerSuc=answerSuc;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isAnswerSuc() {
        return answerSuc;
    }
}
