package com.pelbelia.common.event;

/**
 * 注册成功
 */
public class RegisterSuccessEvent {
}
