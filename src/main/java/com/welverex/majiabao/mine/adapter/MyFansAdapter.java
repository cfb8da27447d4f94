/*
 * Binds FansBean rows into the follow-list item layout, showing each nickname and avatar and
 * styling one action button whose look depends on the mode given to setType. Clicks on that button
 * are registered with the base adapter, so the hosting screen receives them through its
 * child-click listener.
 */
package com.welverex.majiabao.mine.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.CircleImageView;

public class MyFansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {


    public MyFansAdapter() {
        super(R.layout.item_my_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        CircleImageView imageView = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item.getAvatar()).into(imageView);
        helper.addOnClickListener(R.id.tv_un_follow);
        // Mode 2 shows whether each fan is followed back. Any other mode, including the default 0,
        // shows an unfollow button. Every branch sets the background, colour and text, because
        // recycled holders keep the previous row's styling.
        if(type==2) {
            // is_attention "1" shows the mutual-follow label (互粉). Any other value, null included,
            // offers 关注 to follow back.
            if (TextUtils.equals(item.getIs_attention(), "1")) {
                helper.setBackgroundRes(R.id.tv_un_follow, R.drawable.bg_fans_hufen);
                helper.setTextColor(R.id.tv_un_follow, mContext.getResources().getColor(R.color.color_E4E4E4));
                helper.setText(R.id.tv_un_follow, "互粉");
            } else {
                helper.setBackgroundRes(R.id.tv_un_follow, R.drawable.bg_mine_un_follow);
                helper.setTextColor(R.id.tv_un_follow, mContext.getResources().getColor(R.color.color_FF008A));
                helper.setText(R.id.tv_un_follow, "关注");
            }
        }else {
            helper.setBackgroundRes(R.id.tv_un_follow, R.drawable.bg_mine_un_follow);
            helper.setTextColor(R.id.tv_un_follow, mContext.getResources().getColor(R.color.color_FF008A));
            helper.setText(R.id.tv_un_follow, "取消关注");
        }
    }

    /**
     * Stays 0 until setType is called. setType does not refresh rows, so call it before data is
     * bound or refresh afterwards.
     */
    private int type;
    public void setType(int type){
        this.type =type;
    }


}
