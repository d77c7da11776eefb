/*
 * Holds one page of news with a result code, message, page and page count. Each item has an id,
 * title, content, time, logo and image URL, plus counts and this user's flags for favourites and
 * likes and a comment count. The favourite and like counts and flags have setters so a shown list
 * can reflect a tap at once; the comment count has none.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * One page of news from /v1/news/list/{page}, also used for the favourites list.
 */
public class TimeNewsBean {

    private int resultcode;
    private String msg;
    private int page;
    private int totalpage;
    /**
     * Left null when nothing fills it, so callers check before iterating.
     */
    private List<NewsBean> news;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getPage() {
        return page;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public static class NewsBean {
        private int id;
        private String title;
        private String content;
        private String createtime;
        private String logo;
        private String imageurl;
        private int favoritenum;
        private int favoriteself;// 1 = favourited by this user
        /**
         * No setter, so this count changes only when a fresh page is fetched.
         */
        private int commentnum;
        private int goodnum;
        private int goodself;// 1 = liked by this user

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getLogo() {
            return logo;
        }

        public String getImageurl() {
            return imageurl;
        }

        public int getFavoritenum() {
            return favoritenum;
        }

        public int getFavoriteself() {
            return favoriteself;
        }

        public int getCommentnum() {
            return commentnum;
        }

        public int getGoodnum() {
            return goodnum;
        }

        public int getGoodself() {
            return goodself;
        }

        /**
         * Keep count and flag in step: favouriting an item with favoritenum 10 and favoriteself 0
         * should leave 11 and 1, and removing it again gives back 10 and 0.
         */
        public void setFavoritenum(int favoritenum) {
            this.favoritenum = favoritenum;
        }

        public void setFavoriteself(int favoriteself) {
            this.favoriteself = favoriteself;
        }

        /**
         * The same pairing holds for likes: goodnum goes up by one as goodself turns to 1.
         */
        public void setGoodnum(int goodnum) {
            this.goodnum = goodnum;
        }

        public void setGoodself(int goodself) {
            this.goodself = goodself;
        }
    }
}
