package com.pelbelia.jpush.utils;

/**
 * 聊天消息文字
 */
public class ImTextRender {

    /**
     * A null message renders as an empty string. Any other text is returned unchanged.
     */
    public static CharSequence renderChatMessage(String content) {
        return content == null ? "" : content;
    }
}
