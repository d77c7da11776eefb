/*
 * Gson body for a comment that names a commentid. requestNetWork fills it with the user code, news
 * id, trimmed text and empty suffix and filebytes strings.
 */
package com.lantavex.tongdaobocai.ui.activity;

class UserInitialize {

    public String usercode;
    public int newsid;


    public UserInitialize(String usercode, int newsid, int commentid, String content, String
            suffix, String filebytes) {
        this.usercode = usercode;
        this.newsid = newsid;
        this.commentid = commentid;
        this.content = content;
        this.suffix = suffix;
        this.filebytes = filebytes;
    }

    public int commentid;
    public String content;
    public String suffix;
    public String filebytes;
}
