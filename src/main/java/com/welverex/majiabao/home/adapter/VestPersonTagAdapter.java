/*
 * Binds tag strings and draws every one in the selected style, with the highlight text color and
 * the selected background. No row keeps any selection state, so there is nothing to toggle.
 */
package com.welverex.majiabao.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;

public class VestPersonTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public VestPersonTagAdapter() {
        super(R.layout.item_tag_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);

        helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.color_FF008A));
        helper.setBackgroundRes(R.id.tv_content, R.mipmap.bg_yz_type_selete);
    }
}
