package com.pelbelia.main.live.msg;

/**
 * 进出直播间的观众
 */
public class TCSimpleUserInfo {
}
