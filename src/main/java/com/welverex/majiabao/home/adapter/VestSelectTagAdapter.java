/*
 * Styles tag strings as a multi-select set: a row gets pink text on the selected background when
 * its string is in the list given to setList, otherwise grey text on the unselected background.
 */
package com.welverex.majiabao.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;

import java.util.List;

public class VestSelectTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Selected strings, held by reference; null means nothing is selected.
     */
    private List<String> list;

    public VestSelectTagAdapter() {
        super(R.layout.item_tag_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
        if (list != null) {
            if (list.contains(item)) {
                helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.color_FF008A));
                helper.setBackgroundRes(R.id.tv_content, R.mipmap.bg_yz_type_selete);
            } else {
                helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.mj_color_c999999));
                helper.setBackgroundRes(R.id.tv_content, R.mipmap.bg_yz_type_un_selete);
            }

        } else {
            helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.mj_color_c999999));
            helper.setBackgroundRes(R.id.tv_content, R.mipmap.bg_yz_type_un_selete);
        }

    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
