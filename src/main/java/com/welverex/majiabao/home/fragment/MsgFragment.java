/*
 * Builds a three-tab message screen: a MagicIndicator title bar over a ViewPager whose pages are a
 * message list and two FansFollowFragment lists created with 1 and 2. initView finds both views,
 * initData builds the indicator, and bindView creates the pages and the pager adapter.
 * ViewPagerHelper.bind keeps the selected title and the pager in step, and each title tap moves
 * the pager. CHANNELS supplies both the titles and the indicator's count, so its order has to
 * match the order of pages added in bindView.
 */
package com.welverex.majiabao.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.chat.fragment.XlMessageListFragment;
import com.welverex.majiabao.moments.adapter.ExamplePagerAdapter;
import com.welverex.majiabao.moments.fragment.FansFollowFragment;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abstracts.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abstracts.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abstracts.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MsgFragment extends BaseFragment {
    /**
     * Title i labels page i of baseFragments, so adding or reordering a tab means changing both
     * lists together.
     */
    private final static String[] CHANNELS = new String[]{"消息", "我喜欢的", "喜欢我的"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Filled in bindView and handed to the pager adapter along with the titles.
     */
    private List<BaseFragment> baseFragments = new ArrayList<>();

    private View view;
    MagicIndicator magicIndicator;
    ViewPager viewPager;


    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_msg, null);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        return view;
    }

    @Override
    protected void initData() {
        initMagicIndicator();
    }

    @Override
    public void bindView() {
        super.bindView();
        baseFragments.add(new XlMessageListFragment());
        baseFragments.add(new FansFollowFragment(1));
        baseFragments.add(new FansFollowFragment(2));
        // Uses the child fragment manager, so the three pages live inside this fragment rather
        // than the activity.
        ExamplePagerAdapter mExamplePagerAdapter = new ExamplePagerAdapter(mDataList, baseFragments, getChildFragmentManager());
        viewPager.setAdapter(mExamplePagerAdapter);
        viewPager.setCurrentItem(0);
    }


    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles across the full width instead of making the bar
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title taps only move the pager; the indicator follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width given by setLineWidth (100)
                // whatever the title's width, offset 3 dp from the bottom.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(100);
                indicator.setColors(Color.parseColor("#333333"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Bound after the navigator is set, so pager scrolling drives the indicator's line and
        // selected title colour.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
