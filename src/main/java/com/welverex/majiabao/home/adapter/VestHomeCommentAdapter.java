/*
 * Binds comments as a name-and-text line. A fixed "me" label is used when the comment's uid equals
 * the uid stored under "user_uid", and the nickname otherwise.
 */
package com.welverex.majiabao.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.CommentBean;

public class VestHomeCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public VestHomeCommentAdapter() {
        super(R.layout.item_home_comment_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {

        // The stored uid is read on each bind, so a changed value takes effect at the next rebind.
        if (TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), item.getUid())) {
            helper.setText(R.id.tv_nickname, "我：");
        } else {
            helper.setText(R.id.tv_nickname, item.getNickname() + "：");
        }

        helper.setText(R.id.tv_content, item.getContent());
    }
}
