/*
 * JSON body of the news like and favorite requests; content is never set by its constructor.
 */
package com.lantavex.tongdaobocai.adapter;

/**
 * 社区点赞信息
 *
 */
class UserFavouriteAndGood {
    /**
     * usercode : string
     * content : string
     * newsid : 0
     */
    public String usercode;
    public String content;
    public int newsid;

    public UserFavouriteAndGood(String usercode, int newsid) {
        this.usercode = usercode;
        this.newsid = newsid;
    }
}
