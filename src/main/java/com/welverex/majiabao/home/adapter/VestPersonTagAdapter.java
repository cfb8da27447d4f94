package com.welverex.majiabao.home.adapter;

import com.chad.library.a.a.b_2;
import com.welverex.majiabao.R;

/**
 * Every tag uses the selected colour and background from QAActivity's area buttons. This adapter
 * has no unselected state.
 */
public class VestPersonTagAdapter extends b_2<String, com.chad.library.a.a.c_2> {
    public VestPersonTagAdapter() {
        super(R.layout.item_tag_vest);
    }

    @Override
    protected void convert(com.chad.library.a.a.c_2 helper, String item) {
        helper.a(R.id.tv_content, item);

        helper.d(R.id.tv_content, mContext.getResources().getColor(R.color.color_FF008A));
        helper.c(R.id.tv_content, R.mipmap.bg_yz_type_selete);
    }
}
