/*
 * Writes the fields of a profile to the shared preferences helper under fixed keys. A null profile
 * writes nothing.
 */
package com.welverex.majiabao.utils;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.chat.bean.UserInfoBean;

/**
 * Saves the signed-in user's profile under the keys that the screens read.
 */
public class UserInfoUtils {

    private static final UserInfoUtils INSTANCE = new UserInfoUtils();

    public static UserInfoUtils getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        SPUtils sp = SPUtils.getInstance();
        // user_uid is the same key the settings screen removes at sign out and the update screen
        // reads to load the profile.
        sp.putString("user_uid", bean.getUid());
        sp.putString("nickName", bean.getNickname());
        sp.putString("user_avator", bean.getAvatar());
        sp.putString("user_sex", bean.getSex());
        sp.putString("user_age", bean.getAge());
        sp.putString("user_sign", bean.getText_signature());
        sp.putString("user_tags", bean.getTags());
    }
}
