/*
 * Binds each room comment to an item_room_comment row by loading the avatar with Glide, showing
 * the comment text and labelling the sender. The current user's uid is read from SPUtils on every
 * bind and compared with the comment's uid, so the user's own comments read "我：" in one colour and
 * others show their nickname in another.
 */
package com.welverex.majiabao.chat.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.RoomCommentBean;
import com.welverex.majiabao.view.CircleImageView;

public class RoomCommentAdapter extends BaseQuickAdapter<RoomCommentBean, BaseViewHolder> {
    public RoomCommentAdapter() {
        super(R.layout.item_room_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomCommentBean bean) {
        String userUid = SPUtils.getInstance().getString("user_uid", "");
        CircleImageView headView=helper.getView(R.id.img_head);
        Glide.with(mContext).load(bean.getAvatar()).into( headView);
        if (TextUtils.equals(userUid, bean.getUid())) {
            // Both branches set the text and the colour, so a recycled row never keeps the other
            // branch's colour.
            helper.setText(R.id.tv_name,"我：");
            helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.color_FFFF4636));
        } else {
            helper.setText(R.id.tv_name, bean.getNickname() + "：");
            helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.mj_color_c999999));
        }
        helper.setText(R.id.tv_content,bean.getContent());

    }
}
