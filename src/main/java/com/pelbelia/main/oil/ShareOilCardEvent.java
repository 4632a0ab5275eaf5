package com.pelbelia.main.oil;

/**
 * 油卡分享或绑定之后发送，油卡页面收到后刷新数据
 */
public class ShareOilCardEvent {
}
