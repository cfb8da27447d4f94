/*
 * Draws a grid of square photo cells. Position 0 is an add-photo entry, and at most one cell shows
 * a delete overlay. The host picks that cell with setIndex, which redraws every row, and gets
 * delete-button clicks through the adapter's child-click listener.
 */
package com.welverex.majiabao.mine.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.utils.ScreenUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.view.CircleImageView;

public class PhotoAdapterMj extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {
    public PhotoAdapterMj() {
        super(R.layout.item_photo_mj);
    }

    /**
     * Position of the cell whose delete overlay is shown. The starting value -1 matches no
     * position, so no overlay appears.
     */
    private int index=-1;

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        CircleImageView imageView = helper.getView(R.id.iv_image);
        RelativeLayout rl_layout = helper.getView(R.id.layout);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A square cell: (w - 40dp)/3, where w is ScreenUtils.getScreenSize(mContext)[0]. With w = 1080 and 40dp = 120px
        // this gives 320px.
        layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0]-DpPxConversion.getInstance().dp2px(mContext,40))/3;
        layoutParams.height = layoutParams.width;
        // The same params object, already given the square size, is set on the outer layout so the
        // whole cell takes that size.
        rl_layout.setLayoutParams(layoutParams);

        // the first cell is the "add photo" entry
        if(helper.getLayoutPosition()==0){
            imageView.setImageResource(R.mipmap.my_photo_add);

        }else {
            // Other positions load their item's image_url. The item bound at position 0 has its
            // image ignored.
            Glide.with(mContext).load(item.getImage_url()).into(imageView);
        }
        helper.addOnClickListener(R.id.img_del);
        // Both branches set visibility, because recycled holders keep the previous row's state.
        if(index==helper.getLayoutPosition()){
            helper.setVisible(R.id.rl_del,true);
        }else {
            helper.setVisible(R.id.rl_del,false);
        }
    }

    public void setIndex(int p){
        this.index = p;
        notifyDataSetChanged();
    }
}
