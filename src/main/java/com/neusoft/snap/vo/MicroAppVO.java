/*
 * Serializable record of one micro app. All five values are set once by the constructor, and only
 * the name, logo and redirect address can be read back.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 微应用
 */
public class MicroAppVO implements Serializable {
    private String appId;
    private String name;
    private String introduction;
    private String logoUrl;
    private String redirectUri;

    /**
     * Values are stored as given, with no null checks, so a null argument comes back as null from
     * its getter.
     */
    public MicroAppVO(String appId, String name, String introduction, String logoUrl, String redirectUri) {
        this.appId = appId;
        this.name = name;
        this.introduction = introduction;
        this.logoUrl = logoUrl;
        this.redirectUri = redirectUri;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
