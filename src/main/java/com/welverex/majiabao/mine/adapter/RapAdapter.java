package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.b_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;

/**
 * Binds one moment comment: content, nickname and avatar. The create_at value is shown as
 * received, with no formatting.
 */
public class RapAdapter extends b_2<MomentsListBean.ListBean.CommentBean, com.chad.library.a.a.c_2> {

    public RapAdapter() {
        super(R.layout.item_rap);
    }
    @Override
    protected void convert(com.chad.library.a.a.c_2 helper, MomentsListBean.ListBean.CommentBean item) {
        ImageView img_head = helper.b(R.id.img_head);
        helper.a(R.id.tv_content,item.getContent());
        helper.a(R.id.tv_time,item.getCreate_at());
        helper.a(R.id.tv_name,item.getNickname());

        Glide.with(mContext).load(item.getAvatar()).into(img_head);

    }

}
