/*
 * Carries three result lists (users, groups and messages) as one Serializable object, so they can
 * travel in an Intent extra or in fragment arguments. Each list starts empty, and each setter
 * replaces it by reference.
 */
package com.neusoft.snap.search;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultBean implements Serializable {

    private List<ContactsInfoVO> users = new ArrayList<>();
    private List<TalkGroupVO> groups = new ArrayList<>();
    private List<ReceivedMessageBodyBean> msgList = new ArrayList<>();

    public List<ContactsInfoVO> getUsers() {
        return users;
    }

    public void setUsers(List<ContactsInfoVO> users) {
        this.users = users;
    }

    public List<TalkGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(List<TalkGroupVO> groups) {
        this.groups = groups;
    }

    public List<ReceivedMessageBodyBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<ReceivedMessageBodyBean> msgList) {
        this.msgList = msgList;
    }
}
