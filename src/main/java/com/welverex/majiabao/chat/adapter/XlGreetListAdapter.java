package com.welverex.majiabao.chat.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.FriendGreetBean;

import java.util.List;

public class XlGreetListAdapter extends BaseMultiItemQuickAdapter<FriendGreetBean, BaseViewHolder> {

    private Activity activity;

    public XlGreetListAdapter(@Nullable List<FriendGreetBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Only item type 2 has a registered layout here.
        addItemType(2, R.layout.caise_friend_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendGreetBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);

        // An empty avatar skips loading, so the resize query is never appended to an empty URL, and
        // clears the image a reused row still shows.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            // server-side resize of the avatar to a height of 150px
            Glide.with(activity).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_img);
        } else {
            iv_img.setImageDrawable(null);
        }

        ImageView view = helper.getView(R.id.vip_flag_img);
        view.setVisibility(View.GONE);

        // Name, message and time are cleared when empty, so a reused row does not keep the
        // previous item's text.
        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.tv_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        if (!TextUtils.isEmpty(item.getLast_msg())) {
            helper.setText(R.id.tv_message, item.getLast_msg());
        } else {
            helper.setText(R.id.tv_message, "");
        }
        if (!TextUtils.isEmpty(item.getUpdate_at())) {
            helper.setText(R.id.tv_time, item.getUpdate_at());
        } else {
            helper.setText(R.id.tv_time, "");
        }

        // Only the exact string "1" shows the anchor tag. Null or any other value hides it.
        if ("1".equals(item.getQuality_anchor())) {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }

        // Integer.parseInt throws on non-numeric text. The badge shows only counts above zero: "3"
        // shows 3, while "0" or empty hides it.
        if (!TextUtils.isEmpty(item.getMsg_count())) {
            if (Integer.parseInt(item.getMsg_count()) > 0) {
                helper.setVisible(R.id.tv_number, true);
                helper.setText(R.id.tv_number, item.getMsg_count());
            } else {
                helper.setVisible(R.id.tv_number, false);
            }
        } else {
            helper.setVisible(R.id.tv_number, false);
        }

    }
}
