/*
 * Holds four profile strings set once by the constructor. Only password and channelid are public,
 * so productid and mobile cannot be read from outside the class.
 */
package com.lantavex.tongdaobocai.utils;

public class UserInformation {
   public String password;

    public UserInformation(String password, String channelid, String productid, String mobile) {
        this.password = password;
        this.channelid = channelid;
        this.productid = productid;
        this.mobile = mobile;
    }
    public   String channelid;
    private String productid;
    private  String mobile;
}
