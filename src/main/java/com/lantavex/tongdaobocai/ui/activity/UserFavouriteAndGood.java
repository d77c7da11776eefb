/*
 * Gson body for the favourite and like posts, holding the user code and news id. content is never
 * set, so a default Gson omits it.
 */
package com.lantavex.tongdaobocai.ui.activity;

class UserFavouriteAndGood {
    public String usercode;
    public int newsid;

    public UserFavouriteAndGood(String usercode, int newsid) {
        this.usercode = usercode;
        this.newsid = newsid;
    }

    public String content;
}
