/*
 * Binds FansBean rows for the followed-users list into the fans item layout, filling in nickname
 * and avatar. The action button keeps the layout's own text and style, and the host handles its
 * clicks through the child-click listener.
 */
package com.welverex.majiabao.mine.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.CircleImageView;

public class MyFollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public MyFollowAdapter() {
        super(R.layout.item_my_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        CircleImageView imageView = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item.getAvatar()).into(imageView);
        helper.addOnClickListener(R.id.tv_un_follow);

    }
}
