/*
 * Holds a signed-in user's open id, login type, nickname and avatar URL as read-only fields.
 * @Expose marks all four fields for Gson, which UserDataMan uses to save the user as JSON and
 * restore it, with the no-argument constructor used for the restore.
 */
package com.tormevex.user;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user as the sign-in service reports it.
 */
public class User {
    @Expose
    private String openId;
    @Expose
    private String loginType;
    @Expose
    private String nickname;
    @Expose
    private String headImgUrl;

    public User() {
    }

    public User(String openId, String loginType, String nickname, String headImgUrl) {
        this.openId = openId;
        this.loginType = loginType;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
