/*
 * An immutable payment result made of a business type, a result code and a message, all set in the
 * constructor.
 */
package com.pelbelia.common.event;

/**
 * 支付结果：mType 支付业务类型，resultType 1 成功 2 待确认 3 失败
 */
public class OtherPayEvent {

    private int mType;
    private int mResultType;
    private String mMsg;

    public OtherPayEvent(int type, int resultType, String msg) {
        mType = type;
        // resultType is stored exactly as passed, with no check limiting it to the codes listed in
        // the class comment.
        mResultType = resultType;
        mMsg = msg;
    }

    public int getmType() {
        return mType;
    }

    public int getResultType() {
        return mResultType;
    }

    public String getMsg() {
        return mMsg;
    }
}
