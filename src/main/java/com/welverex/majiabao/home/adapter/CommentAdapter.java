package com.welverex.majiabao.home.adapter;

import com.chad.library.a.a.b_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.LetterBean;

/**
 * When flag is true every item gets one fixed background and index is ignored. Otherwise the row
 * at index is highlighted and all others are drawn white.
 */
public class CommentAdapter extends b_2<LetterBean, com.chad.library.a.a.c_2> {

    private boolean flag;
    /**
     * -1 matches no position, so nothing is highlighted until setIndex is called.
     */
    private int index = -1;

    public CommentAdapter(boolean flag) {
        super(R.layout.item_comment);
        this.flag = flag;
    }

    @Override
    protected void convert(com.chad.library.a.a.c_2 helper, LetterBean item) {
        helper.a(R.id.tv_item, item.getContent());

        if (flag) {
            helper.c(R.id.tv_item, R.drawable.bg_moment_type);
        } else {
            if (helper.getLayoutPosition() == index) {

                helper.c(R.id.tv_item, R.drawable.bg_moment_type_other);

                helper.d(R.id.tv_item, mContext.getResources().getColor(R.color.color_18DFD9));
            } else {
                helper.c(R.id.tv_item, R.drawable.bg_moment_type_white);

                helper.d(R.id.tv_item, mContext.getResources().getColor(R.color.color_c333333));
            }
        }

    }


    public void setIndex(int position) {
        this.index = position;
        // A full refresh, so the row that was highlighted before is also redrawn as unselected.
        notifyDataSetChanged();
    }
}
