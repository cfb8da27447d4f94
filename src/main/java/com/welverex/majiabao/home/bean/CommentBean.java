/*
 * Holds one comment with the commenter's uid, nickname and avatar and the comment text. Every
 * field is a read-only string with no setters, so a comment cannot be edited once filled.
 */
package com.welverex.majiabao.home.bean;

/**
 * A comment on a city video.
 */
public class CommentBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    private String _request_id;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String get_request_id() {
        return _request_id;
    }
}
