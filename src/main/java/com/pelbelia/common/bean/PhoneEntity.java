/*
 * Read-only contact holding a name and a phone number, both set once by the constructor.
 */
package com.pelbelia.common.bean;

/**
 * 通讯录联系人
 */
public class PhoneEntity {

    private String name;
    private String phone;

    public PhoneEntity(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
