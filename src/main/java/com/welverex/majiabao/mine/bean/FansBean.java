/*
 * Holds one user row with uid, nickname, avatar and is_attention. All are read-only strings with
 * no setters, so a follow change is not written back into this bean.
 */
package com.welverex.majiabao.mine.bean;

/**
 * A row of the follow and fans lists; is_attention "1" when the caller follows them too.
 */
public class FansBean {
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
}
