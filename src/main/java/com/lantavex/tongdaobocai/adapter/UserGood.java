/*
 * Request body pairing a user code with a comment id for a comment like.
 */
package com.lantavex.tongdaobocai.adapter;

/**
 * 评论点赞信息
 */
class UserGood {
    /**
     * usercode : string
     * commentid : 0
     */
    public String usercode;
    public int commentid;

    public UserGood(String usercode, int commentid) {
        this.usercode = usercode;
        this.commentid = commentid;
    }
}
