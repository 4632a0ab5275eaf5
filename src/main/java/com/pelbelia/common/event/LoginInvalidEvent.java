package com.pelbelia.common.event;

/**
 * 登录失效、退出登录
 */
public class LoginInvalidEvent {
}
