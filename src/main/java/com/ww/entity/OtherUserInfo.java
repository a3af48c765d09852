/*
 * Carries the details of an account registered through an outside sign-in: provider type, the id
 * on that provider, its access token, a nickname and an email. All are strings set and read
 * through plain accessors.
 */
package com.ww.entity;

/**
 * 第三方账号注册信息
 */
public class OtherUserInfo {

    private String sns_type;
    private String sns_id;
    /**
     * The token is stored and returned exactly as given; nothing in this class checks or changes
     * it.
     */
    private String access_token;
    private String nickname;
    private String email;

    public String getSns_type() {
        return sns_type;
    }

    public void setSns_type(String sns_type) {
        this.sns_type = sns_type;
    }

    public String getSns_id() {
        return sns_id;
    }

    public void setSns_id(String sns_id) {
        this.sns_id = sns_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
