/*
 * Serializable record of one account found by a search. The id and type are write-only here, while
 * the avatar, introduction and name have both getters and setters.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 公众号（搜索结果）
 */
public class OfficialAccountsVO implements Serializable {

    /**
     * A fixed version id keeps serialized copies compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String avatar;
    private String introduction;
    private String name;

    /**
     * This class gives no getter for the id, so a value set here is only reachable through
     * serialization.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Like the id, the type has a setter only.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
