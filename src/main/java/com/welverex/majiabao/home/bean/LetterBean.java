/*
 * Immutable pair of a numeric tag id and its text, set once by the constructor and only read
 * afterwards.
 */
package com.welverex.majiabao.home.bean;

/**
 * A moment tag: its id and its text.
 */
public class LetterBean {
    private int id;
    private String content;

    public LetterBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
