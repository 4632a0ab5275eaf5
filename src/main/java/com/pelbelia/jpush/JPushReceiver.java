package com.pelbelia.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.event.LuckeyRoomEvent;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息（夺宝房间消息）
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only JPush custom messages are forwarded and other actions are ignored. The message text
        // is passed on as-is and is null if the extra is absent.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            EventBus.getDefault().post(new LuckeyRoomEvent(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
        }
    }
}
