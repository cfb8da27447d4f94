package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.b_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;

public class VestFollowAdapter extends b_2<FansBean, com.chad.library.a.a.c_2> {
    public VestFollowAdapter() {
        super(R.layout.follow_item_mj);
    }

    private boolean isFans;

    @Override
    protected void convert(com.chad.library.a.a.c_2 helper, FansBean item) {
        // The OSS resize query asks the image host for a copy 150px high, so full-size avatars are
        // not downloaded.
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").into((ImageView) helper.b(R.id.head_img));
        ((TextView)helper.b(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.color_c333333));
        helper.a(R.id.tv_name, item.getNickname());
        helper.a(R.id.head_img);
        helper.a(R.id.tv_follow);
        // Fan lists pass false for tv_follow and other lists pass true. setFans does not rebind,
        // so set it before data.
        if (isFans){
            helper.a(R.id.tv_follow,false);
        }else {
            helper.a(R.id.tv_follow,true);
        }
    }
    public void setFans(boolean isFans){
        this.isFans =isFans;
    }
}
