/*
 * Response for member queries; its model carries one page of member results.
 */
package com.neusoft.snap.yxy.datamodel;

/**
 * Mem 返回结构
 */
public class MemResponse extends YxyBaseResponse {
    private MemModel model;

    public MemModel getModel() {
        return model;
    }

    public void setModel(MemModel model) {
        this.model = model;
    }
}
