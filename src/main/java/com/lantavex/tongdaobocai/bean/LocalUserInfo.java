/*
 * Holds the current user's and device's details in memory as one shared, lazily created instance
 * reached through getInstance. Fields begin with fixed defaults: user id "0", phone type
 * "android", salesman false, several strings empty, and phone, image, invite code and name null
 * until set. Nothing is saved, so values last only as long as the process, and there is no reset,
 * so clearing them means calling each setter.
 */
package com.lantavex.tongdaobocai.bean;

public class LocalUserInfo {

    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static LocalUserInfo localuserInfo = null;
    /**
     * userPhone, userImage, inviteCode and userName start null rather than empty, so a caller that
     * reads them before they are set must handle null.
     */
    private String userPhone = null;
    private String channel = "";
    /**
     * Starts as "0" rather than null, so getUserId returns a non-null string until something sets
     * null.
     */
    private String userId = "0";
    private String userImage = null;
    private String inviteCode = null;
    private String userName = null;
    private String phoneType = "android";
    private String manufacturersType = "";
    private String imei = "";
    private String inviteBackMoney = "";
    private String investBackMoney = "";
    private String userImageAdrees = "";
    /**
     * The setter for this flag is named setIsSalesman, while the getter is isSalesman.
     */
    private boolean isSalesman = false;
    private String appVersion = "";

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static LocalUserInfo getInstance() {
        if (localuserInfo == null) {
            localuserInfo = new LocalUserInfo();
        }
        return localuserInfo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImageAdrees() {
        return userImageAdrees;
    }

    public void setUserImageAdrees(String userImageAdrees) {
        this.userImageAdrees = userImageAdrees;
    }

    public boolean isSalesman() {
        return isSalesman;
    }

    public void setIsSalesman(boolean isSalesman) {
        this.isSalesman = isSalesman;
    }


    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getInvestBackMoney() {
        return investBackMoney;
    }

    public void setInvestBackMoney(String investBackMoney) {
        this.investBackMoney = investBackMoney;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setManufacturersType(String manufacturersType) {
        this.manufacturersType = manufacturersType;
    }

    public String getManufacturersType() {
        return manufacturersType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInviteBackMoney() {
        return inviteBackMoney;
    }

    public void setInviteBackMoney(String inviteBackMoney) {
        this.inviteBackMoney = inviteBackMoney;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

}
