/*
 * Binds one row per member: the avatar through Glide, the name, and follow and report buttons. The
 * buttons are hidden when the row's uid equals the saved "user_uid". The host screen handles
 * clicks on them through BaseQuickAdapter's child-click listener, since the adapter only registers
 * the view ids.
 */
package com.welverex.majiabao.chat.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.RoomPersonBean;
import com.welverex.majiabao.view.CircleImageView;

/**
 * The members of a chat room, each with follow and report buttons (not on one's own row).
 */
public class RoomPersonAdapter extends BaseQuickAdapter<RoomPersonBean, BaseViewHolder> {

    public RoomPersonAdapter() {
        super(R.layout.item_room_person);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomPersonBean bean) {
        CircleImageView headView = helper.getView(R.id.img_head);
        Glide.with(mContext).load(bean.getAvatar()).into(headView);
        helper.setText(R.id.tv_name, bean.getNickname());
        // With no saved uid the compare is against "", so every row with a uid shows both buttons.
        boolean own = TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), bean.getUid());
        helper.setVisible(R.id.img_follow, !own);
        helper.setVisible(R.id.img_report, !own);
        // Only "1" shows the followed icon; "0", null or anything else shows the un-followed one.
        helper.setImageResource(R.id.img_follow, TextUtils.equals(bean.getIs_attention(), "1") ? R.mipmap.icon_home_follow_mj : R.mipmap.icon_home_un_follow_mj);
        helper.addOnClickListener(R.id.img_follow);
        helper.addOnClickListener(R.id.img_report);
    }

    /**
     * Changes the item of the adapter passed in, not necessarily this one, and redraws only that
     * row. A position outside the data throws IndexOutOfBoundsException.
     */
    public void setUpdateItemFollow(RoomPersonAdapter adapter, String attention, int position) {
        adapter.getData().get(position).setIs_attention(attention);
        adapter.notifyItemChanged(position);
    }
}
