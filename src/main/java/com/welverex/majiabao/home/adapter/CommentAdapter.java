/*
 * Binds LetterBean rows showing their content, in one of two modes fixed by the constructor flag.
 * With flag true every row gets the same background. With flag false at most one row, chosen
 * through setIndex, is highlighted and the rest are drawn plain.
 */
package com.welverex.majiabao.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.LetterBean;

public class CommentAdapter extends BaseQuickAdapter<LetterBean, BaseViewHolder> {

    private boolean flag;
    /**
     * -1 matches no position, so no row is highlighted until setIndex is called.
     */
    private int index = -1;

    public CommentAdapter(boolean flag) {
        super(R.layout.item_comment);
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, LetterBean item) {
        helper.setText(R.id.tv_item, item.getContent());

        if (flag) {
            helper.setBackgroundRes(R.id.tv_item, R.drawable.bg_moment_type);
        } else {
            // Compared with the holder's layout position, so setIndex must be given positions from
            // the same numbering.
            if (helper.getLayoutPosition() == index) {

                helper.setBackgroundRes(R.id.tv_item, R.drawable.bg_moment_type_other);

                helper.setTextColor(R.id.tv_item, mContext.getResources().getColor(R.color.color_18DFD9));
            } else {
                helper.setBackgroundRes(R.id.tv_item, R.drawable.bg_moment_type_white);

                helper.setTextColor(R.id.tv_item, mContext.getResources().getColor(R.color.color_c333333));
            }
        }

    }


    public void setIndex(int position) {
        this.index = position;
        // Rebinds every row so the previously highlighted one goes back to plain.
        notifyDataSetChanged();
    }
}
