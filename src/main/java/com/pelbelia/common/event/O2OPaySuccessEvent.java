package com.pelbelia.common.event;

/**
 * O2O 支付成功
 */
public class O2OPaySuccessEvent {
}
