/*
 * Shows the user's photos as image cells loaded with Glide at a size worked out from the device
 * width, with each cell's delete control hidden.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.utils.SystemUtils;

public class MyPhotosAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {


    public MyPhotosAdapter() {
        super(R.layout.item_mine_photos);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        // The width is read again on every bind. On a 1080px screen the override is 540 by 720
        // (540/3 = 180, times 4). Integer division drops remainders at each step.
        int width = SystemUtils.getDeviceWh(mContext)[0];
        ImageView imageView = helper.getView(R.id.img_photo);
        // half the screen width, 3:4 aspect ratio
        Glide.with(mContext).load(item.getImage_url()).override(width/2, width/2/3*4).into(imageView);
        helper.setVisible(R.id.iv_delete,false);
    }
}
