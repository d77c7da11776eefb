/*
 * Pairs a mobile number with its verification code; both are set by the constructor and are
 * publicly readable.
 */
package com.lantavex.tongdaobocai.utils;

public class UserVerifycode {
    public String mobile;
    public String verifycode;

    public UserVerifycode(String mobile, String verifycode) {
        this.mobile = mobile;
        this.verifycode = verifycode;
    }
}
