/*
 * Binds moment rows for a RecyclerView. convert fills each row and registers the child views whose
 * taps go to the activity's child-click listener. bindComments rebuilds the comment lines on every
 * bind and shows all of them only for moment ids in expanded. The public update methods change the
 * bean in the data list and then notify, so the next bind redraws from the new values. expanded
 * lives as long as the adapter and is emptied by setClearMap.
 */
package com.welverex.majiabao.moments.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Moment rows: author with follow button, text and first picture, love and comment counts, the
 * report button and the comments (the first two, all once 查看全部 is tapped).
 */
public class MomentsAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    /**
     * Comments shown before expanding. With 5 comments, 2 lines appear and the link reports 5.
     */
    private static final int SHOWN_COMMENTS = 2;
    /**
     * Ids of the moments whose comments are all shown.
     */
    private final Set<String> expanded = new HashSet<>();

    public MomentsAdapter() {
        super(R.layout.item_moments);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into(helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_time, item.getCreate_at());
        helper.setText(R.id.tv_content, item.getTitle());
        ImageView img_content = helper.getView(R.id.img_content);
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            img_content.setVisibility(View.VISIBLE);
            // Only the first image is shown, even when there are more.
            Glide.with(mContext).load(item.getImgs().get(0)).into(img_content);
        } else {
            img_content.setVisibility(View.GONE);
        }
        // A row is the viewer's own when its uid equals the stored "user_uid"; the follow button
        // is hidden for it.
        boolean own = TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), item.getUid());
        helper.setVisible(R.id.img_follow, !own);
        // Any is_attention other than "1", including null, shows the not-followed icon.
        helper.setImageResource(R.id.img_follow, TextUtils.equals(item.getIs_attention(), "1") ? R.mipmap.icon_home_follow_mj : R.mipmap.icon_home_un_follow_mj);
        TextView tv_love = helper.getView(R.id.tv_love);
        tv_love.setText(item.getLove_count());
        // Likewise, any is_love other than "1" shows the un-loved icon.
        tv_love.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(item.getIs_love(), "1") ? R.mipmap.icon_moment_love : R.mipmap.icon_moment_un_love, 0, 0, 0);
        helper.setText(R.id.tv_comments, item.getComment_count());
        bindComments(helper, item);
        // These ids go to the OnItemChildClickListener; tv_more is handled in bindComments
        // instead.
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.img_follow);
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.tv_comments);
        helper.addOnClickListener(R.id.img_report);
    }

    private void bindComments(BaseViewHolder helper, final MomentsListBean.ListBean item) {
        LinearLayout ll_comment = helper.getView(R.id.ll_comment);
        // Rows are recycled, so old comment lines must be removed first, or lines from an earlier
        // moment would stay.
        ll_comment.removeAllViews();
        List<MomentsListBean.ListBean.CommentBean> comments = item.getComment() == null
                ? new ArrayList<MomentsListBean.ListBean.CommentBean>() : item.getComment();
        boolean all = expanded.contains(item.getId());
        // For example, 5 comments collapsed give min(2, 5) = 2 lines and expanded give all 5; 1
        // comment gives 1 line either way.
        int shown = all ? comments.size() : Math.min(SHOWN_COMMENTS, comments.size());
        for (int i = 0; i < shown; i++) {
            TextView line = new TextView(mContext);
            line.setText(comments.get(i).getNickname() + "：" + comments.get(i).getContent());
            ll_comment.addView(line);
        }
        TextView tv_more = helper.getView(R.id.tv_more);
        // The link shows only when there are more than two comments and the moment is still
        // collapsed. Nothing here collapses it again.
        tv_more.setVisibility(comments.size() > SHOWN_COMMENTS && !all ? View.VISIBLE : View.GONE);
        tv_more.setText("查看全部" + comments.size() + "条评论");
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws every row, so the moment shows all its comments wherever it sits.
                expanded.add(item.getId());
                notifyDataSetChanged();
            }
        });
    }

    public void setIsLoveChange(MomentsAdapter adapter, int position, String isLove, String loveCount) {
        // Works on the passed adapter's data, so position must be a current index there.
        MomentsListBean.ListBean item = adapter.getData().get(position);
        item.setIs_love(isLove);
        item.setLove_count(loveCount);
        adapter.notifyItemChanged(position);
    }

    /**
     * The same for the row of that moment, found by id, as a reload may have moved it since the
     * tap.
     */
    public void setIsLoveChangeById(String momentsId, String isLove, String loveCount) {
        // Every row with that id is updated; an id that is not present changes nothing.
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getData().get(i).getId(), momentsId)) {
                setIsLoveChange(this, i, isLove, loveCount);
            }
        }
    }

    /**
     * Marks the author of the row at position followed ("1") or not ("0") on all of their rows.
     */
    public void setUpdateItemFollow(MomentsAdapter adapter, String attention, int position) {
        // The author comes from the tapped row, then every row by the same uid gets the new value.
        // For example, three posts by one user all switch together.
        String uid = adapter.getData().get(position).getUid();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (TextUtils.equals(uid, adapter.getData().get(i).getUid())) {
                adapter.getData().get(i).setIs_attention(attention);
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void setUpdateItemComment(int position, MomentsListBean.ListBean.CommentBean comment) {
        MomentsListBean.ListBean item = getData().get(position);
        List<MomentsListBean.ListBean.CommentBean> comments = item.getComment() == null
                ? new ArrayList<MomentsListBean.ListBean.CommentBean>() : item.getComment();
        // New comments go first, so with two shown the newest is always visible. A null list is
        // replaced by a new one stored on the item.
        comments.add(0, comment);
        item.setComment(comments);
        notifyItemChanged(position);
    }

    public void setUpdateItemCommentNum(MomentsAdapter adapter, int position) {
        MomentsListBean.ListBean item = adapter.getData().get(position);
        // Empty or null counts start from 0, so "" becomes "1" and "7" becomes "8". A non-numeric
        // count would throw NumberFormatException.
        int count = TextUtils.isEmpty(item.getComment_count()) ? 0 : Integer.parseInt(item.getComment_count());
        item.setComment_count(String.valueOf(count + 1));
        adapter.notifyItemChanged(position);
    }

    public void setClearMap() {
        expanded.clear();
    }
}
