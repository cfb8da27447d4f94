/*
 * Getter-only apart from is_attention, which RoomPersonAdapter.setUpdateItemFollow changes in
 * place before it redraws the row.
 */
package com.welverex.majiabao.chat.bean;

/**
 * A member of a chat room; is_attention "1" when the caller follows them.
 */
public class RoomPersonBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String is_attention;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }
}
