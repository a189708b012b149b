/*
 * Serializable bean for the signed-in user's profile. Most fields are plain strings with getter
 * and setter pairs. Authentication status and user type are read-only codes, and a flag for outer
 * contacts is exposed through isHasOuters. Nothing is initialised, so string and list getters
 * return null and type returns 0 until the fields are filled.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;
import java.util.List;

/** 当前用户的个人资料（登录和用户信息接口的 result） */
public class PersonalInfoVO implements Serializable {
    private String userId;
    private String userName;
    /**
     * A list because a user can have several avatar images; the getter returns the stored list
     * itself.
     */
    private List<String> avatars;
    private String birthday;
    private String dept;
    private String email;
    /**
     * Only a setter exists, so this value is written but no accessor in the class exposes it.
     */
    private String emailValidated;
    private String gender;
    private String hobbies;
    private String hometown;
    private String introduce;
    private String mobilephone;
    private String pos;
    private String speciality;
    /**
     * A status code kept as a string; its known values are listed on the getter.
     */
    private String authentication;
    /**
     * Stays 0 when not supplied, which is not the restricted value.
     */
    private int type;
    /**
     * Read through isHasOuters and has no setter, so it defaults to false.
     */
    private boolean hasOuters;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getAvatars.
     */
    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailValidated(String emailValidated) {
        this.emailValidated = emailValidated;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    /** "0"/"3" 未认证，"1" 已认证，"2" 审核中 */
    public String getAuthentication() {
        return authentication;
    }

    /** 1 = 受限用户 */
    public int getType() {
        return type;
    }

    public boolean isHasOuters() {
        return hasOuters;
    }
}
