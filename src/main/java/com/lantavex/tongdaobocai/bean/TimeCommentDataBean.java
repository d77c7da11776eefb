/*
 * Holds one page of comments on a news item, with its page number and page count. Each comment has
 * an id, author name and avatar, time, text, a like count, this user's like flag and an optional
 * reply. The like count and flag have setters, so a shown list can change them in place after a
 * like without fetching the page again.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * One page of comments from /v1/news/{newsId}/{page}.
 */
public class TimeCommentDataBean {

    private int resultcode;
    private int page;
    /**
     * Comparing page with this count tells whether more pages remain.
     */
    private int totalpage;
    private List<CommentsBean> comments;

    public int getResultcode() {
        return resultcode;
    }

    public int getPage() {
        return page;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public static class CommentsBean {
        private int id;
        private String username;
        private String logo;
        private String createtime;
        private String content;
        private int goodnum;
        private int goodself;// 0 = not liked by this user
        private SubcommentBean subcomment;// the reply shown under the comment, may be null

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getLogo() {
            return logo;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }

        public int getGoodnum() {
            return goodnum;
        }

        public int getGoodself() {
            return goodself;
        }

        /**
         * Count and flag change together: after a like, goodnum 4 becomes 5 and goodself turns
         * non-zero, without a new request.
         */
        public void setGoodnum(int goodnum) {
            this.goodnum = goodnum;
        }

        public void setGoodself(int goodself) {
            this.goodself = goodself;
        }

        /**
         * Null when the comment has no reply, so callers check before reading its name or text.
         */
        public SubcommentBean getSubcomment() {
            return subcomment;
        }

        public static class SubcommentBean {
            private String username;
            private String content;

            public String getUsername() {
                return username;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
