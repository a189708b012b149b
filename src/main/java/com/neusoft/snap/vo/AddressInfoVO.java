/*
 * Holds a place's name and address as two strings with getters only.
 */
package com.neusoft.snap.vo;

/**
 * 位置消息的地点（fmfb.info 中的 JSON）
 */
public class AddressInfoVO {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
