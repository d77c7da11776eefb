/*
 * The same comment body without a commentid field. requestNetWork uses it when the comment id is
 * zero or below, so the JSON carries no commentid key.
 */
package com.lantavex.tongdaobocai.ui.activity;

class UserInitializeNoId {

    public String usercode;
    public int newsid;
    public String content;
    public String suffix;
    public String filebytes;

    public UserInitializeNoId(String usercode, int newsid, String content, String
            suffix, String filebytes) {
        this.usercode = usercode;
        this.newsid = newsid;
        this.content = content;
        this.suffix = suffix;
        this.filebytes = filebytes;
    }

}
