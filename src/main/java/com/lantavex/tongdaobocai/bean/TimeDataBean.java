package com.lantavex.tongdaobocai.bean;

/**
 * Only declared as a list type in TimeFragment; it carries no data.
 */
public class TimeDataBean {
}
