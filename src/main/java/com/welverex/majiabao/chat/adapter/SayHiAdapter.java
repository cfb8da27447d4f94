/*
 * Renders each message as a sent-text row with its body, a time string and the avatar stored in
 * preferences rather than one from the message.
 */
package com.welverex.majiabao.chat.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.CustomeChatBean;
import com.welverex.majiabao.utils.TimeUtils;

public class SayHiAdapter extends BaseQuickAdapter<CustomeChatBean.MessageInfo, BaseViewHolder> {
    public SayHiAdapter() {
        super(R.layout.item_user_friend_chat_send_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomeChatBean.MessageInfo messageInfo) {
        // create_at must hold a numeric epoch value, because a null or non-numeric string makes
        // Long.parseLong throw and stops this row from binding.
        String send=TimeUtils.getInstance().getFriendChatTime(Long.parseLong(messageInfo.getCreate_at()));
        helper.setText(R.id.content,messageInfo.getMsg());
        ImageView img = helper.getView(R.id.img);
        // Every row shows this same stored avatar.
        String headImage = SPUtils.getInstance().getString("user_avator", "");
         Glide.with(mContext).load(headImage).into(img);
        helper.setText(R.id.time, send);

    }
}
