/*
 * Binds nearby users as square cards showing avatar, nickname, age and a sex icon. Each bind
 * resizes the card from the current screen width, so two cards plus 40dp fill one screen width.
 */
package com.welverex.majiabao.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;

public class InvitationAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {
    public InvitationAdapter() {
        super(R.layout.item_find_one);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        int[] deviceWhs = SystemUtils.getDeviceWh(mContext);
        int screenWidth = deviceWhs[0];
        // The cast holds only while rl_content's parent in item_find_one is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // Height and width are half the screen width after 40dp in total is taken off, a square.
        // At 1080px and 3x density: (1080 - 120)/2 = 480px.
        layoutParams.height = (screenWidth - DpPxConversion.getInstance().dp2px(mContext, 40)) / 2;
        layoutParams.width = (screenWidth - DpPxConversion.getInstance().dp2px(mContext, 40)) / 2;
        rl_content.setLayoutParams(layoutParams);

        ImageView img_head = helper.getView(R.id.img_head);
        // The avatar is loaded again on every bind, so a recycled card gets the new user's image.
        Glide.with(mContext).load(item.getAvatar()).into(img_head);
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge());
        // Sex "1" shows the male icon; any other value, including null, shows the female one.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_man);
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_woman);
        }
    }
}
