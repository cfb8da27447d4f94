/*
 * Models a moments list reply: a list of moments, each with author, text, images, the caller's
 * love and follow flags, counts, comments and time. Counts and flags are strings. Only the love,
 * follow, comment-count and comment fields have setters, so those are what the UI updates in
 * place. The lists can be null, so readers check before use.
 */
package com.welverex.majiabao.moments.bean;

import java.util.List;

/**
 * A page of moments: {"list":[...]}.
 */
public class MomentsListBean {
    /**
     * Handed straight to the adapter as its new data.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One moment; is_love and is_attention are the caller's.
     */
    public static class ListBean {
        private String id;
        private String uid;
        private String nickname;
        private String avatar;
        private String title;
        /**
         * Image addresses; the adapter shows only the first and hides the image when this is null
         * or empty.
         */
        private List<String> imgs;
        private String is_love;
        private String love_count;
        private String is_attention;
        /**
         * Kept as a string; the adapter parses it to add one after a new comment.
         */
        private String comment_count;
        /**
         * Mutable list the adapter inserts new comments into at index 0. When it is null,
         * setComment stores a fresh list.
         */
        private List<CommentBean> comment;
        private String create_at;
        private String _request_id;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getIs_love() {
            return is_love;
        }

        public void setIs_love(String is_love) {
            this.is_love = is_love;
        }

        public String getLove_count() {
            return love_count;
        }

        public void setLove_count(String love_count) {
            this.love_count = love_count;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String get_request_id() {
            return _request_id;
        }

        /**
         * A comment on a moment.
         */
        public static class CommentBean {
            /**
             * Read-only; the adapter shows each comment as the nickname followed by the content.
             */
            private String nickname;
            private String avatar;
            private String content;
            private String create_at;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_at() {
                return create_at;
            }
        }
    }
}
