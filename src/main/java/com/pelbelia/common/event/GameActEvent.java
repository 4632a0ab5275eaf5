/*
 * An immutable game choice, a type code and a URL, both set once in the constructor and only read
 * afterwards.
 */
package com.pelbelia.common.event;

/**
 * 选择游戏，type 1 红包雨，其他打开 gameUrl
 */
public class GameActEvent {

    private int mType;
    private String mGameUrl;

    public GameActEvent(int type, String gameUrl) {
        mType = type;
        mGameUrl = gameUrl;
    }

    public int getType() {
        return mType;
    }

    public String getGameUrl() {
        return mGameUrl;
    }
}
