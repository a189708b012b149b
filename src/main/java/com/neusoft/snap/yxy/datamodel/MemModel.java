/*
 * One page of member results: the rows of the current page plus allDataCount, the total number of
 * matches across all pages.
 */
package com.neusoft.snap.yxy.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * Mem 分页数据
 */
public class MemModel implements Serializable {
    private List<MemItemModel> curPageData;
    private int allDataCount;

    public List<MemItemModel> getCurPageData() {
        return curPageData;
    }

    public void setCurPageData(List<MemItemModel> curPageData) {
        this.curPageData = curPageData;
    }

    public int getAllDataCount() {
        return allDataCount;
    }

    public void setAllDataCount(int allDataCount) {
        this.allDataCount = allDataCount;
    }
}
