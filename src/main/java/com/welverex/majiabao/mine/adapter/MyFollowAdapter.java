package com.welverex.majiabao.mine.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.b_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.CircleImageView;

/**
 * Uses the same item_my_follow layout as MyFansAdapter but never changes tv_un_follow's text or
 * style, so the button stays as the layout defines it.
 */
public class MyFollowAdapter extends b_2<FansBean, com.chad.library.a.a.c_2> {

    public MyFollowAdapter() {
        super(R.layout.item_my_follow);
    }

    @Override
    protected void convert(com.chad.library.a.a.c_2 helper, FansBean item) {
        helper.a(com.welverex.majiabao.R.id.tv_name, item.getNickname());
        CircleImageView imageView = helper.b(com.welverex.majiabao.R.id.iv_img);
        Glide.with(mContext).load(item.getAvatar()).into(imageView);
        helper.a(com.welverex.majiabao.R.id.tv_un_follow);

    }
}
