/*
 * Holds one contact entry as a plain mutable data object, where each field has a getter and setter
 * that only read or assign it, with no validation or defaults. An entry can list further entries
 * in members, so contacts can nest into a tree of any depth.
 */
package com.peldelia.mtcommon.bean;

import java.util.List;

public class AddressBook {
    private String avatarImgUrl;
    private String babyFlag;
    /**
     * Boxed Long, so it stays null until set; unboxing getBirthday() into a primitive long then
     * throws NullPointerException.
     */
    private Long birthday;
    /**
     * Kept apart from birthday; no setter updates the other, so the two can disagree.
     */
    private String birthdayFormat;
    private String gender;
    /**
     * Independent of gender; setting one leaves the other unchanged, and the same holds for
     * relationship and relationshipName.
     */
    private String genderName;
    private String imChatId;
    private String imVideoId;
    private String loginApp;
    /**
     * Package-private rather than private, so code in this package can read or replace it without
     * the accessors; null until set.
     */
    List<AddressBook> members;
    private String mobile;
    private String nickname;
    private String relationship;
    private String relationshipName;
    private String rfFlag;
    private String userId;

    public String getAvatarImgUrl() {
        return this.avatarImgUrl;
    }

    public String getBabyFlag() {
        return this.babyFlag;
    }

    public Long getBirthday() {
        return this.birthday;
    }

    public String getBirthdayFormat() {
        return this.birthdayFormat;
    }

    public String getGender() {
        return this.gender;
    }

    public String getGenderName() {
        return this.genderName;
    }

    public String getImChatId() {
        return this.imChatId;
    }

    public String getImVideoId() {
        return this.imVideoId;
    }

    public String getLoginApp() {
        return this.loginApp;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this entry.
     */
    public List<AddressBook> getMembers() {
        return this.members;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getRelationship() {
        return this.relationship;
    }

    public String getRelationshipName() {
        return this.relationshipName;
    }

    public String getRfFlag() {
        return this.rfFlag;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAvatarImgUrl(String avatarImgUrl) {
        this.avatarImgUrl = avatarImgUrl;
    }

    public void setBabyFlag(String babyFlag) {
        this.babyFlag = babyFlag;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setBirthdayFormat(String birthdayFormat) {
        this.birthdayFormat = birthdayFormat;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public void setImChatId(String imChatId) {
        this.imChatId = imChatId;
    }

    public void setImVideoId(String imVideoId) {
        this.imVideoId = imVideoId;
    }

    public void setLoginApp(String loginApp) {
        this.loginApp = loginApp;
    }

    /**
     * Stores the given reference as is, null included, so later changes by the caller also show up
     * here.
     */
    public void setMembers(List<AddressBook> members) {
        this.members = members;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setRelationshipName(String relationshipName) {
        this.relationshipName = relationshipName;
    }

    public void setRfFlag(String rfFlag) {
        this.rfFlag = rfFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
