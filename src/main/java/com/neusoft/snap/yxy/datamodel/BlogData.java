/*
 * Wrapper for a list of blogs; the getter returns null if the list was never filled.
 */
package com.neusoft.snap.yxy.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * 博客列表数据
 */
public class BlogData implements Serializable {
    private List<Blog> blogList;

    public List<Blog> getBlogList() {
        return blogList;
    }
}
