/*
 * The app's user record. It holds identity and session fields (id, token, outside sign-in type and
 * id), registration inputs (mobile, password, captcha), profile, location, education and job
 * details, and account values such as points, commission, reward and level. It extends UserGetInfo
 * and is Serializable, but Java serialization writes the inherited fields only if UserGetInfo is
 * itself Serializable. The public isSnsLogin flag does not follow the getter and setter pattern;
 * it is read and written directly. The level name is exposed only through getMedalName and
 * hasMedal.
 */
package com.ww.entity;

import java.io.Serializable;

/**
 * 用户信息(实名字段见 UserGetInfo)
 */
public class UserInfo extends UserGetInfo implements Serializable {

    private String id;
    /**
     * token and password are plain Strings that are not transient, so Java serialization writes
     * them with the rest of the object. getPassword returns the value exactly as set, and nothing
     * in this class clears it.
     */
    private String token;
    private String sns_type;
    private String sns_id;
    private String mobile;
    private String password;
    private String captcha;
    private String nickname;
    private String email;
    /**
     * is_email_confimed and verify_status are Strings, so checks must compare text rather than
     * read a boolean.
     */
    private String is_email_confimed;
    private String verify_status;
    private String avatar;
    private String signature;
    private String province;
    private String district;
    private String degree;
    private String college;
    private String college_province;
    private String position;
    private String company;
    private String job_desc;
    /**
     * points, commission and reward are numbers held as text; parse them before sums or
     * comparisons.
     */
    private String points;
    private String commission;
    private String reward;
    private String level_img;

    /**
     * 第三方账号注册时为 true，只用于组织注册请求
     */
    public boolean isSnsLogin;

    /**
     * Nothing in this class assigns level_name. It stays null unless it is filled from outside the
     * accessors, for example by reflection. getMedalName and hasMedal are its only readers.
     */
    private String level_name;

    public String getMedalName() {
        return level_name;
    }

    /**
     * False for both null and an empty name. A true result means getMedalName returns at least one
     * character.
     */
    public boolean hasMedal() {
        return level_name != null && level_name.length() > 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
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

    public String getIs_email_confimed() {
        return is_email_confimed;
    }

    public void setIs_email_confimed(String is_email_confimed) {
        this.is_email_confimed = is_email_confimed;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCollege_province() {
        return college_province;
    }

    public void setCollege_province(String college_province) {
        this.college_province = college_province;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob_desc() {
        return job_desc;
    }

    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getLevel_img() {
        return level_img;
    }

    public void setLevel_img(String level_img) {
        this.level_img = level_img;
    }
}
