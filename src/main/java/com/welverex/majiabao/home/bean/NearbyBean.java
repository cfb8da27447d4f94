/*
 * Holds one listed user's uid, nickname, avatar, age, sex and signature as read-only strings. Age
 * and sex are kept as strings, so callers must parse or map them themselves.
 */
package com.welverex.majiabao.home.bean;

/**
 * A user of the pond lists.
 */
public class NearbyBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String age;
    private String sex;
    private String text_signature;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getText_signature() {
        return text_signature;
    }
}
