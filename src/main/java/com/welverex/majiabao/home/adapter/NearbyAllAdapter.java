/*
 * Binds nearby users as list rows with avatar, nickname, age with a suffix, sex icon and
 * signature. Taps on the chat icon go to the adapter's child-click listener with the row position.
 */
package com.welverex.majiabao.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.NearbyBean;

public class NearbyAllAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {
    public NearbyAllAdapter() {
        super(R.layout.item_all_nearby);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        ImageView img_head = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(img_head);
        helper.setText(R.id.tv_nickname, item.getNickname());
        // String concatenation makes the argument a String whatever type the bean returns for age.
        helper.setText(R.id.tv_age, item.getAge()+"岁");
        // "1" selects the male icon; every other value selects the female one.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_man);
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_woman);
        }
        helper.setText(R.id.tv_sign, item.getText_signature());
        helper.addOnClickListener(R.id.img_chat);


    }
}
