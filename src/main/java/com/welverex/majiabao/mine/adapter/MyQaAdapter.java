/*
 * Lays out cells for the user's Q&A videos, sizing each from the screen width minus 40dp. Each
 * cell shows a cover image, and clicks on its play control reach the host through the adapter's
 * child-click listener.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.CityVideoBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.view.CircleImageView;

public class MyQaAdapter extends BaseQuickAdapter<CityVideoBean, BaseViewHolder> {


    public MyQaAdapter() {
        super(R.layout.item_my_qa);
    }


    @Override
    protected void convert(BaseViewHolder helper, CityVideoBean item) {
        int width = SystemUtils.getDeviceWh(mContext)[0];
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        // The cast requires rl_content to sit directly in a LinearLayout; any other parent makes
        // it throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        layoutParams.weight = (width-(DpPxConversion.getInstance().dp2px(mContext,40)))/2;
        // This takes half the remaining width and scales it by 4/3, with integer division at each
        // step. A 1080px screen with 40dp = 120px gives 960/2 = 480, then 480/3 = 160, then 160*4
        // = 640.
        layoutParams.height = (width-(DpPxConversion.getInstance().dp2px(mContext,40)))/2/3*4;
        rl_content.setLayoutParams(layoutParams);
        CircleImageView imageView = helper.getView(R.id.img_cove);
        Glide.with(mContext).load(item.getImage_url()).into(imageView);
        helper.addOnClickListener(R.id.img_play);
    }
}
