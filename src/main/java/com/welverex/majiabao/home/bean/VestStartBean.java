/*
 * Pairs one title with a list of content strings; both are read-only, with no setters.
 */
package com.welverex.majiabao.home.bean;

import java.util.List;

public class VestStartBean {
    private String title;
    private List<String> content;

    public String getTitle() {
        return title;
    }

    public List<String> getContent() {
        return content;
    }
}
