package com.neusoft.snap.conference.reservation;

/**
 * 预约会议接口的返回结果（页面不读取其中字段）
 */
public class ReserveConferenceBean {
}
