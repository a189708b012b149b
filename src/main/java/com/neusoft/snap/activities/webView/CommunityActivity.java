/*
 * Knowledge community page that reuses H5AppActivity by overriding its URL, title and cookie
 * hooks.
 */
package com.neusoft.snap.activities.webView;

import com.neusoft.nmaf.im.url.UrlBuilder;

/**
 * 知识社区：以登录会话打开社区首页；isKnowledgeHome 时打开 id 用户的主页
 */
public class CommunityActivity extends H5AppActivity {

    @Override
    protected String getPageUrl() {
        // Builds the base URL plus home/index. With isKnowledgeHome it becomes home/index?id=<id>,
        // and a missing id appends the text "null".
        String url = UrlBuilder.getRestBaseUrl() + "home/index";
        if (getIntent().getBooleanExtra("isKnowledgeHome", false)) {
            url += "?id=" + getIntent().getStringExtra("id");
        }
        return url;
    }

    @Override
    protected String getPageTitle() {
        String title = super.getPageTitle();
        // Falls back to "知识社区" when no H5_TITLE extra was given.
        return title == null ? "知识社区" : title;
    }

    @Override
    protected boolean needsLoginCookie() {
        // Always syncs the login cookie, whatever the cookie flags say.
        return true;
    }
}
