/*
 * Response whose model is a plain list of NotifyMsgItem entries, with no paging data.
 */
package com.neusoft.snap.yxy.datamodel;

import java.util.List;

public class NotifyMsgResp extends YxyBaseResponse {
    private List<NotifyMsgItem> model;

    public List<NotifyMsgItem> getModel() {
        return model;
    }

    public void setModel(List<NotifyMsgItem> model) {
        this.model = model;
    }
}
