package com.pelbelia.common.bean;

/**
 * The app server's configuration (Home.getConfig).
 */
public class ConfigBean {
}
