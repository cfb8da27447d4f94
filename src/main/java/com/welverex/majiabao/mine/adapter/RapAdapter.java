/*
 * Binds the comments on a moment into rows showing the commenter's avatar, nickname, text and
 * creation time. The time string is shown as the bean gives it, with no formatting.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;

public class RapAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {

    public RapAdapter() {
        super(R.layout.item_rap);
    }
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        ImageView img_head = helper.getView(R.id.img_head);
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_time,item.getCreate_at());
        helper.setText(R.id.tv_name,item.getNickname());

        // No click listeners are registered, so these rows only display data.
        Glide.with(mContext).load(item.getAvatar()).into(img_head);

    }

}
