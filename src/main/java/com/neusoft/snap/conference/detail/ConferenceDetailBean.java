/*
 * Holds the conference detail response: a wrapper with a single data object that carries the
 * conference fields and its member list. No setters are declared, so the screens only read these
 * values through the getters.
 */
package com.neusoft.snap.conference.detail;

import java.io.Serializable;
import java.util.List;

/**
 * 会议详情
 */
public class ConferenceDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, together with MembersBean, so a loaded conference can be handed on as one
     * object. confId is the numeric key, while confNumber is the number the detail screen displays
     * to users.
     */
    public static class DataBean implements Serializable {
        private int confId;
        private String confNumber;
        private String confName;
        private String confPassword;
        private int confParties;
        private int duration;//分钟
        private long startTime;//毫秒
        private String retain;//"1" 保留会议组
        private String status;//"2" 正在召开
        private String userId;//创建者
        /**
         * The detail screen iterates this list to build the participant line, and each entry adds
         * only its name there.
         */
        private List<MembersBean> members;

        public int getConfId() {
            return confId;
        }

        public String getConfNumber() {
            return confNumber;
        }

        public String getConfName() {
            return confName;
        }

        public String getConfPassword() {
            return confPassword;
        }

        public int getConfParties() {
            return confParties;
        }

        public int getDuration() {
            return duration;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getRetain() {
            return retain;
        }

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Only name is displayed; userId is kept alongside it.
         */
        public static class MembersBean implements Serializable {
            private String userId;
            private String name;

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
