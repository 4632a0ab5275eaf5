/*
 * An immutable pair of a type code and a list position, set once in the constructor and read
 * through getters.
 */
package com.pelbelia.common.event;

/**
 * 直播列表状态变化
 */
public class LiveEvent {

    private int mType;
    private int mPosition;

    public LiveEvent(int type, int position) {
        mType = type;
        mPosition = position;
    }

    public int getType() {
        return mType;
    }

    public int getPosition() {
        return mPosition;
    }
}
