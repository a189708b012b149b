/*
 * Serializable, getter-only holder of a contact's user id, name and department name.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 名片消息中的联系人
 */
public class CardVO implements Serializable {

    /**
     * Fixed stream version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String departName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepartName() {
        return departName;
    }
}
