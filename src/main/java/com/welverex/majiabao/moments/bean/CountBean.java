/*
 * Holds counts from a reply as read-only strings. The moments love handling reads love_count.
 */
package com.welverex.majiabao.moments.bean;

/**
 * Counts answered after a like or a comment.
 */
public class CountBean {
    private String love_num;
    private String comment_num;
    private String love_count;

    public String getLove_num() {
        return love_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getLove_count() {
        return love_count;
    }
}
