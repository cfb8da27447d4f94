/*
 * Binds moment cards with nickname, trimmed title, love icon and count, first image and avatar,
 * and sizes each card from the screen width. Clicks on the love icon and the avatar go to the
 * adapter's child-click listener. After a love request, setIsLoveChange or setIsLoveChangeById
 * writes the new state into the row's bean and rebinds that row.
 */
package com.welverex.majiabao.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.view.CircleImageView;

public class HomeAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {
    public HomeAdapter() {
        super(R.layout.item_home_room);
    }
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {

        int[] deviceWhs = SystemUtils.getDeviceWh(mContext);
        int screenWidth = deviceWhs[0];

        CircleImageView img_content = helper.getView(R.id.img_content);
        CircleImageView img_head = helper.getView(R.id.img_head);
        LinearLayout ll_item = helper.getView(R.id.ll_item);
        LinearLayout ll_person_info = helper.getView(R.id.ll_person_info);
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_content, item.getTitle().trim());

        // Only "1" shows the filled icon; any other value, null included, shows the empty one.
        if (TextUtils.equals(item.getIs_love(), "1")) {
            helper.setImageResource(R.id.img_love, R.mipmap.icon_moment_love);
        } else {
            helper.setImageResource(R.id.img_love, R.mipmap.icon_moment_un_love);
        }

        helper.setText(R.id.tv_love_number, item.getLove_count());

        //1/2 站位

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_item.getLayoutParams();
        ll_person_info.setVisibility(View.VISIBLE);
        // Card width is half the screen after 15dp is taken off each side; height is four thirds
        // of that plus 30dp. At 1080px and 3x density: (1080 - 90)/2 = 495, then 495/3*4 = 660,
        // plus 90 gives 750px. The division by 3 runs first, so any remainder is dropped before
        // multiplying.
        layoutParams.width = (screenWidth - DpPxConversion.getInstance().dp2px(mContext, 15) * 2) / 2;
        layoutParams.height = layoutParams.width / 3 * 4 + DpPxConversion.getInstance().dp2px(mContext, 30);
        // These params were cast to RelativeLayout ones, which holds only while ll_item's parent
        // in the item layout is a RelativeLayout.
        ll_item.setLayoutParams(layoutParams);

        if (item.getImgs() != null && item.getImgs().size() > 0) {
            Glide.with(mContext).load(item.getImgs().get(0)).into(img_content);
        }

        Glide.with(mContext).load(item.getAvatar()).into(img_head);

        // Child clicks are reported with the row position, which the caller passes back to
        // setIsLoveChange.
        helper.addOnClickListener(R.id.img_love);
        helper.addOnClickListener(R.id.img_head);

    }
    public void setIsLoveChange(HomeAdapter adapter, int position, String isLove, String loveCount) {
        adapter.getData().get(position).setIs_love(isLove);
        adapter.getData().get(position).setLove_count(loveCount);
        // Only this row is rebound through convert, which redraws its icon and count.
        notifyItemChanged(position);
    }

    /**
     * The same for the row of that moment, found by id, as a reload may have moved it since the
     * tap.
     */
    public void setIsLoveChangeById(String momentsId, String isLove, String loveCount) {
        // The scan goes on after a match, so every row with that id is updated; if nothing
        // matches, nothing changes.
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getData().get(i).getId(), momentsId)) {
                setIsLoveChange(this, i, isLove, loveCount);
            }
        }
    }
}
