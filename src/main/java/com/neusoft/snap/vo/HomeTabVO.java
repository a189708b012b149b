/*
 * Serializable pair of a tab title and the page address or keyword that the tab opens.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 首页标签：url 为页面地址，或 "work"、"shequ"、"organization"
 */
public class HomeTabVO implements Serializable {
    public String title;
    public String url;
}
