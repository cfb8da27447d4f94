/*
 * Styles tag strings as a single-select list: only the row whose layout position equals index gets
 * pink text on the selected background, and with the default 0 the first row starts highlighted.
 */
package com.welverex.majiabao.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;

public class VestTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int index = 0;

    public VestTagAdapter() {
        super(R.layout.item_tag_vest);
    }

    @Override
    protected void convert(BaseViewHolder mHelper, String item) {
        mHelper.setText(R.id.tv_content, item);
        if (index == mHelper.getLayoutPosition()) {
            mHelper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.color_FF008A));
            mHelper.setBackgroundRes(R.id.tv_content, R.mipmap.bg_yz_type_selete);
        } else {
            mHelper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.mj_color_c999999));
            mHelper.setBackgroundRes(R.id.tv_content, R.mipmap.bg_yz_type_un_selete);
        }
    }

    /**
     * A value that matches no row, such as -1, leaves every row grey; all rows are rebound, so the
     * old highlight clears too.
     */
    public void setIndex(int position) {
        index = position;
        notifyDataSetChanged();
    }

}
