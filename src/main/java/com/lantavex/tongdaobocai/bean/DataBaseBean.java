/*
 * Mutable holder for one stored message: a type number, title, time and body, each with a getter
 * and setter, so a row can be copied into it one column at a time.
 */
package com.lantavex.tongdaobocai.bean;

/**
 * One row of the local "message" table.
 */
public class DataBaseBean {

    private int type;
    private String title;
    /**
     * Kept as text like its TEXT column, so no date parsing happens here.
     */
    private String time;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
