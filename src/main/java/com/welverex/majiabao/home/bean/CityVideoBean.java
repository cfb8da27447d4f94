/*
 * Holds one city video filled from outside: the poster's uid, nickname, avatar and signature, the
 * video and image addresses, the comment and love counts, and the two flags, all kept as strings.
 * Only the two counts and the two flags have setters. Those are the values code can change on the
 * spot after a like, follow or comment; the rest stay read-only once filled.
 */
package com.welverex.majiabao.home.bean;

/**
 * A city video; is_love and is_attention are the caller's.
 */
public class CityVideoBean {
    private String video_id;
    private String uid;
    private String nickname;
    private String avatar;
    private String text_signature;
    private String video_url;
    private String image_url;
    /**
     * Counts are strings, so any arithmetic must parse them first and cope with empty or null
     * values.
     */
    private String comment_num;
    private String love_num;
    private String is_love;
    private String is_attention;

    public String getVideo_id() {
        return video_id;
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

    public String getText_signature() {
        return text_signature;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getLove_num() {
        return love_num;
    }

    public void setLove_num(String love_num) {
        this.love_num = love_num;
    }

    public String getIs_love() {
        return is_love;
    }

    public void setIs_love(String is_love) {
        this.is_love = is_love;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }
}
