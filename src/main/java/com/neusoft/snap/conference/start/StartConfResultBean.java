/*
 * Models the join response: data holds the creator id and a nested reservation object whose only
 * field is a host start URL. It has read-only getters, so callers reach the URL through data, then
 * resvData.
 */
package com.neusoft.snap.conference.start;

/**
 * 加入会议接口的返回结果
 */
public class StartConfResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String creatorId;
        private ResvDataBean resvData;

        public String getCreatorId() {
            return creatorId;
        }

        public ResvDataBean getResvData() {
            return resvData;
        }
    }

    public static class ResvDataBean {
        private String protocolHostStartUrl;

        public String getProtocolHostStartUrl() {
            return protocolHostStartUrl;
        }
    }
}
