/*
 * Result of a WeChat code exchange; the fields have only getters, so they are filled by JSON
 * mapping rather than by code here.
 */
package com.neusoft.snap.account.wechat;

/** 授权码换来的结果：是否已绑定账号；已绑定时给出登录用的账号和密码串 */
public class WeChatBindBean {
    private boolean bindFlag;
    private String account;
    private String password;
    private String unionID;

    public boolean isBindFlag() {
        return bindFlag;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getUnionID() {
        return unionID;
    }
}
