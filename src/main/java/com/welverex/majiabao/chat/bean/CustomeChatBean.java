/*
 * Only wraps the nested MessageInfo, a message's text and its create_at time, both kept as
 * strings.
 */
package com.welverex.majiabao.chat.bean;

/**
 * Chat messages.
 */
public class CustomeChatBean {

    public static class MessageInfo {
        private String msg;
        private String create_at;

        public String getMsg() {
            return msg;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
