/*
 * A holder for one line: the sender's uid, nickname and avatar, plus the text. Unlike the other
 * beans it has setters, so code can build a line as well as parse one.
 */
package com.welverex.majiabao.chat.bean;

/**
 * One line of a chat room.
 */
public class RoomCommentBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String content;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
