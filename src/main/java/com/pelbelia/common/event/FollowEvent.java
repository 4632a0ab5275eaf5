/*
 * An immutable follow-state change for one target user id, posted by CommonHttpUtil.setAttention
 * with the parsed isattent value.
 */
package com.pelbelia.common.event;

/**
 * 关注状态变化
 */
public class FollowEvent {

    private String mToUid;
    private int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
