/*
 * Same fields as the like and favorite body, holding a user code and a news id for a cancel
 * request.
 */
package com.lantavex.tongdaobocai.adapter;

/**
 * 社区取消收藏信息
 *
 */
class UserFavouriteCancle {
    /**
     * usercode : string
     * content : string
     * newsid : 0
     */
    public String usercode;
    public String content;
    public int newsid;

    public UserFavouriteCancle(String usercode, int newsid) {
        this.usercode = usercode;
        this.newsid = newsid;
    }
}
