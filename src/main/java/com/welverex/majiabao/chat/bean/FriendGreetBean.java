/*
 * A getter-only row of the room list, parsed by XlMessageListFragment from
 * Third.Messagegroup/lists. Every value, counts included, is a string.
 */
package com.welverex.majiabao.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the message list: a chat room with its last message.
 */
public class FriendGreetBean implements MultiItemEntity {
    private String room_id;
    private String nickname;
    private String avatar;
    private String last_msg;
    private String update_at;
    private String msg_count;
    private String quality_anchor;

    public String getRoom_id() {
        return room_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    @Override
    public int getItemType() {
        // Always 2, so every row of this bean reports the same item type to a multi-type adapter.
        return 2;
    }
}
