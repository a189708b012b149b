/*
 * Pairs a year with its activity count, both as strings, and exposes them only through getters.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

/**
 * 党组织活动统计：某一年的活动次数
 */
public class MeetingCountDetailItemInfo {

    private String year;
    private String sum;

    public String getYear() {
        return year;
    }

    public String getSum() {
        return sum;
    }
}
