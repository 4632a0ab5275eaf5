/*
 * Carries one quiz question for a video, with its choices kept as raw JSON text in answer.
 * parseEntity turns that text into AnswerEntity items, each holding index, number and answer
 * strings. video_id is the only key here that is renamed on the wire.
 */
package com.pelbelia.video.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频答题：问题和选项，选项是JSON文本
 */
public class RewordEntity {

    private String id;
    private String videoId;
    private String problem;
    private String answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "video_id")
    public String getVideoId() {
        return videoId;
    }

    @JSONField(name = "video_id")
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Parses answer again on every call, since nothing is cached. When parseArray returns null, an
     * empty list is returned instead, so callers can iterate without a null check.
     */
    public List<AnswerEntity> parseEntity() {
        List<AnswerEntity> list = JSON.parseArray(answer, AnswerEntity.class);
        return list != null ? list : new ArrayList<AnswerEntity>();
    }

    /**
     * One choice parsed from the answer text; its fields stay strings exactly as they appear in
     * the JSON.
     */
    public static class AnswerEntity {

        private String index;
        private String number;
        private String answer;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
