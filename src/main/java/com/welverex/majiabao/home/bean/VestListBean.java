/*
 * Read-only title and content pair for one posted question; both are plain strings with no
 * setters.
 */
package com.welverex.majiabao.home.bean;

/**
 * A posted question of third.Tantan/test.
 */
public class VestListBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
