package com.lantavex.tongdaobocai.constant;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Values shared by every screen: the server addresses, the partner code and key, and the state of
 * the logged-in user.
 */
public class LocalData {
    //服务器地址,系统属性 tongdaobocai.server 可改,默认本机
    public static String BASE_HTTP_URL_BALL = System.getProperty("tongdaobocai.server", "http://127.0.0.1:8080");
    public static String BASE_HTTP_URL_UC = BASE_HTTP_URL_BALL;
    public static String partnercode = "tongdaobocai";
    public static String partnerkey;
    public static String Code;
    public static String UA;
    public static String deviceId;
    public static final MediaType TYPE = MediaType.parse("application/json; charset=utf-8");
    public static boolean ISFrist;
    public static boolean ISUPDATE;
    public static boolean login;
    public static int totalgold;
    public static String rechargeid;
    public static int screenWidth;
    public static Map<String, String> Header = new HashMap<>();
}
