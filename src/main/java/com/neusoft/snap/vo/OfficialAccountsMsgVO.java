/*
 * Serializable, read-only record of one pushed article: its title, brief, avatar and a numeric
 * time.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 公众号推送的一篇文章
 */
public class OfficialAccountsMsgVO implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String brief;
    private String avatar;
    /**
     * Kept as a long, and stays 0 when no time was supplied.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }
}
