/*
 * Binds sections that each have a title and a nested vertical list of strings, drawn by
 * MeetTwoAdapter, whose rows can be copied.
 */
package com.welverex.majiabao.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.VestStartBean;

public class MeetAdapter extends BaseQuickAdapter<VestStartBean, BaseViewHolder> {
    public MeetAdapter() {
        super(R.layout.item_meet_one);
    }

    @Override
    protected void convert(BaseViewHolder helper, VestStartBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        // A new inner adapter and layout manager are made on each bind, so a recycled row always
        // shows the strings of its current item.
        MeetTwoAdapter meetTwoAdapter = new MeetTwoAdapter();
        RecyclerView rcy_content = helper.getView(R.id.rcy_content);
        meetTwoAdapter.setNewData(item.getContent());
        meetTwoAdapter.bindToRecyclerView(rcy_content);
        rcy_content.setLayoutManager(new LinearLayoutManager(mContext));
        rcy_content.setAdapter(meetTwoAdapter);
        //去掉更新动画
        ((SimpleItemAnimator) rcy_content.getItemAnimator()).setSupportsChangeAnimations(false);
    }
}
