/*
 * Every field is a string, including age and the two counts, so a caller that wants numbers must
 * parse them. tags is one string, not a list. There are no setters, so values come only from
 * parsing.
 */
package com.welverex.majiabao.chat.bean;

/**
 * A user as the server answers it; token only on login, relation_attention "1" when the caller follows them.
 */
public class UserInfoBean {
    private String uid;
    /**
     * The caller's own token; other users' answers leave it null.
     */
    private String token;
    private String nickname;
    private String avatar;
    private String sex;
    private String age;
    private String city;
    private String profession;
    private String constellation;
    private String text_signature;
    private String tags;
    private String attention_count;
    private String fans_count;
    private String relation_attention;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getProfession() {
        return profession;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getTags() {
        return tags;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getRelation_attention() {
        return relation_attention;
    }
}
