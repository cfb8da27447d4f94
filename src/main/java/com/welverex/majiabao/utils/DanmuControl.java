/*
 * Adds one line of text to the danmaku view given at construction. Nothing is added when the view
 * is null or the content is empty.
 */
package com.welverex.majiabao.utils;

import android.content.Context;
import android.text.TextUtils;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Puts comments on the danmaku view as "nickname：content", or the content alone when the
 * nickname is empty.
 */
public class DanmuControl {

    private final DanmakuView danmakuView;

    public DanmuControl(Context context, DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    public void addDanmu(String avatar, String nickname, String content) {
        if (danmakuView == null || TextUtils.isEmpty(content)) {
            return;
        }
        // For example, nickname "Ann" and content "hi" give "Ann：hi" with a full-width colon. An
        // empty nickname gives "hi".
        danmakuView.addDanmaku(TextUtils.isEmpty(nickname) ? content : nickname + "：" + content);
    }
}
