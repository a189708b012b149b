/*
 * Pairs the selector string sel with its parameter object; both are read-only.
 */
package com.neusoft.snap.cordova;

/**
 * Cordova 通道参数 {sel, parameter}
 */
public class CordovaVO {
    private String sel;
    private CordovaParamVO parameter;

    public String getSel() {
        return sel;
    }

    public CordovaParamVO getParameter() {
        return parameter;
    }
}
