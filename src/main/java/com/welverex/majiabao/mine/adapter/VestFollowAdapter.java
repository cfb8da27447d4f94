/*
 * Binds FansBean rows into the vest follow layout with avatar, nickname and a follow button, which
 * is hidden in fans mode as set through setFans. Clicks on both the avatar and the follow button
 * are reported through the adapter's child-click listener.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;

public class VestFollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public VestFollowAdapter() {
        super(R.layout.follow_item_mj);
    }

    /**
     * False by default, so the follow button shows until setFans(true). setFans does not refresh
     * rows that are already drawn.
     */
    private boolean isFans;

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        // The appended OSS image-processing query asks the storage service for a copy resized to
        // 150px high, so a smaller file is downloaded.
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").into(helper.getView(R.id.head_img));
        ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.color_c333333));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.addOnClickListener(R.id.head_img);
        helper.addOnClickListener(R.id.tv_follow);
        if (isFans){
            helper.setVisible(R.id.tv_follow,false);
        }else {
            helper.setVisible(R.id.tv_follow,true);
        }
    }
    public void setFans(boolean isFans){
        this.isFans =isFans;
    }
}
