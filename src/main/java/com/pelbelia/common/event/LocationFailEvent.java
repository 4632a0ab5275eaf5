package com.pelbelia.common.event;

/**
 * 定位失败
 */
public class LocationFailEvent {
}
