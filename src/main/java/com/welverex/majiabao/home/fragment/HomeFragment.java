/*
 * Shows a two-column grid of moments fetched page by page from listMoments and filtered by tag,
 * which is set either by one of three header tabs ("1" to "3") or by the horizontal tag list (ids
 * 5 to 11). refresh resets the cursor and replaces the grid, while loadMore sends the last item's
 * _request_id and appends. Both set refreshType, so the reply closes the matching indicator.
 * Tapping a row opens its detail, tapping the avatar opens another user's profile, and tapping the
 * like icon calls love or cancellove and updates that row with the server's count. The list
 * reloads on every resume and after every tag change.
 */
package com.welverex.majiabao.home.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.home.activity.MomentsInfoActivity;
import com.welverex.majiabao.home.adapter.CommentAdapter;
import com.welverex.majiabao.home.adapter.HomeAdapter;
import com.welverex.majiabao.home.bean.LetterBean;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.moments.activity.EditActivity;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View view, view_tag_one, view_tag_two, view_tag_three;
    private ImageView img_add;
    SmartRefreshLayout refreshLayout;
    RecyclerView momentsRv, rcy_tag;
    /**
     * When true, the next request fetches the first page and replaces the grid; when false, the
     * reply is appended.
     */
    private boolean isRefresh;
    private HomeAdapter homeAdapter;
    private List<MomentsListBean.ListBean> list;
    private CommentAdapter commentAdapter;
    private TextView tv_tag_one, tv_tag_two, tv_tag_three;
    /**
     * Paging cursor: "0" asks for the first page; later it holds the _request_id of the last item
     * of the latest non-empty page.
     */
    private String _request_id = "0";
    /**
     * Page size, sent as _rows.
     */
    private String _rows = "20";
    /**
     * 1 is set by refresh() (also on each resume) and 2 by loadMore(). The initial 0, used by the
     * first load, runs neither branch of finishRefresh.
     */
    int refreshType = 0;
    /**
     * Filter sent with every list request and passed to EditActivity; "1" to "3" come from the
     * tabs and "5" to "11" from the tag list.
     */
    private String tag = "1";

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_home, null);
        img_add = view.findViewById(R.id.img_add);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        momentsRv = view.findViewById(R.id.moments_rv);
        rcy_tag = view.findViewById(R.id.rcy_tag);
        tv_tag_one = view.findViewById(R.id.tv_tag_one);
        tv_tag_two = view.findViewById(R.id.tv_tag_two);
        tv_tag_three = view.findViewById(R.id.tv_tag_three);
        view_tag_one = view.findViewById(R.id.view_tag_one);
        view_tag_two = view.findViewById(R.id.view_tag_two);
        view_tag_three = view.findViewById(R.id.view_tag_three);
        return view;
    }

    @Override
    protected void initData() {

        img_add.setOnClickListener(this);
        tv_tag_three.setOnClickListener(this);
        tv_tag_two.setOnClickListener(this);
        tv_tag_one.setOnClickListener(this);

        homeAdapter = new HomeAdapter();
        // The grid starts empty before binding, so the first reply fills it through setNewData.
        homeAdapter.setNewData(null);
        homeAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        momentsRv.setAdapter(homeAdapter);
        isRefresh = true;
        // The first load runs with refreshType 0, so its reply closes no indicator.
        getListMoments();
        ((SimpleItemAnimator) momentsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        /**
         * 点赞或进入个人主页
         */
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which getListMoments fills with
                // MomentsListBean.ListBean rows, so the cast matches.
                MomentsListBean.ListBean mEntity = (MomentsListBean.ListBean) adapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.img_love) {
                    // Any is_love other than "0" counts as liked and sends cancellove; equals is
                    // called on the value, so it must not be null.
                    if (mEntity.getIs_love().equals("0")) {
                        setLoveChange(mEntity.getId());
                    } else {
                        setUnLoveChange(mEntity.getId());
                    }
                } else if (viewId == R.id.img_head) {
                    // Comparing with the stored "user_uid" means a tap on the user's own avatar
                    // opens nothing.
                    if (!TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), mEntity.getUid())) {
                        Intent mIntent = new Intent(getActivity(), PersonDataActivity.class);
                        mIntent.putExtra("user_uid", mEntity.getUid());
                        startActivity(mIntent);
                    }
                }
            }
        });

        /**
         * 点击进入动态详情
         */
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean mEntity = (MomentsListBean.ListBean) adapter.getData().get(position);
                Intent mIntent = new Intent(getActivity(), MomentsInfoActivity.class);
                // The detail screen receives the moment id under "moments_id".
                mIntent.putExtra("moments_id", mEntity.getId());
                startActivity(mIntent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        commentAdapter = new CommentAdapter(false);
        commentAdapter.setNewData(getData());
        commentAdapter.bindToRecyclerView(rcy_tag);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_tag.setLayoutManager(mLinearLayoutManager);
        rcy_tag.setAdapter(commentAdapter);
        /**
         * 选择标签
         */
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LetterBean mEntity = (LetterBean) adapter.getData().get(position);
                // The tag id becomes the filter, so the item built with id 9 sets tag "9"; the
                // list then reloads from the first page.
                tag = String.valueOf(mEntity.getId());
                commentAdapter.setIndex(position);
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return reloads from the first page, also after a load-more.
        refresh();
    }

    /**
     * 获取标签数据
     */
    public List<LetterBean> getData() {
        // A fixed list of seven tags with ids 5 to 11, kept apart from the tab values "1" to "3".
        List<LetterBean> mList = new ArrayList<>();
        mList.add(new LetterBean(5, "#同城交友"));
        mList.add(new LetterBean(6, "#你的样子"));
        mList.add(new LetterBean(7, "#有什么话想对Ta说"));
        mList.add(new LetterBean(8, "#2020"));
        mList.add(new LetterBean(9, "#旅行的意义"));
        mList.add(new LetterBean(10, "#发呆ing"));
        mList.add(new LetterBean(11, "#我们"));
        return mList;
    }


    private void loadMore() {
        // false makes getListMoments send the stored cursor instead of "0".
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    private void refresh() {
        refreshType = 1;
        // Reset here as well, so that if the refresh reply fails or is empty, a following
        // load-more starts from "0" rather than from an old page's cursor.
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // The refresh indicator closes after a 1000 ms delay, while load-more closes at once.
            // The like replies also reach this method, and it then acts on whichever mode was set
            // last.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_add) {
            Intent mIntent = new Intent(getActivity(), EditActivity.class);
            // Passes the current filter to the editor under the "ineten_tag" key.
            mIntent.putExtra("ineten_tag", tag);
            startActivity(mIntent);
        } else if (v.getId() == R.id.tv_tag_one) {
            // Each tab shows only its own underline, makes its title dark at 18sp and the other
            // two grey at 16sp, sets tag, passes -1 to the tag list's setIndex and reloads.
            view_tag_one.setVisibility(View.VISIBLE);
            view_tag_two.setVisibility(View.GONE);
            view_tag_three.setVisibility(View.GONE);
            tv_tag_one.setTextColor(getActivity().getResources().getColor(R.color.color_c333333));
            tv_tag_two.setTextColor(getActivity().getResources().getColor(R.color.mj_color_c999999));
            tv_tag_three.setTextColor(getActivity().getResources().getColor(R.color.mj_color_c999999));
            tv_tag_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tv_tag_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv_tag_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tag = "1";
            commentAdapter.setIndex(-1);
            refresh();
        } else if (v.getId() == R.id.tv_tag_two) {
            view_tag_one.setVisibility(View.GONE);
            view_tag_two.setVisibility(View.VISIBLE);
            view_tag_three.setVisibility(View.GONE);
            tv_tag_one.setTextColor(getActivity().getResources().getColor(R.color.mj_color_c999999));
            tv_tag_two.setTextColor(getActivity().getResources().getColor(R.color.color_c333333));
            tv_tag_three.setTextColor(getActivity().getResources().getColor(R.color.mj_color_c999999));
            tv_tag_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv_tag_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tv_tag_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tag = "2";
            commentAdapter.setIndex(-1);
            refresh();
        } else if (v.getId() == R.id.tv_tag_three) {
            view_tag_one.setVisibility(View.GONE);
            view_tag_two.setVisibility(View.GONE);
            view_tag_three.setVisibility(View.VISIBLE);
            tv_tag_one.setTextColor(getActivity().getResources().getColor(R.color.mj_color_c999999));
            tv_tag_two.setTextColor(getActivity().getResources().getColor(R.color.mj_color_c999999));
            tv_tag_three.setTextColor(getActivity().getResources().getColor(R.color.color_c333333));
            tv_tag_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv_tag_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv_tag_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tag = "3";
            commentAdapter.setIndex(-1);
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取动态列表
     */
    private void getListMoments() {
        // String parameters posted to listMoments, with type fixed at "1".
        HashMap map = new HashMap<>();
        if (isRefresh) {
            // A refresh always asks for "0", whatever _request_id holds.
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", _request_id);
        }
        map.put("_rows", _rows);
        map.put("tag", tag);
        map.put("type", "1");
        // The mode of this request, kept for its reply: a later refresh or load-more changes the
        // field before this reply comes.
        final boolean refresh = isRefresh;
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                // A failed request only closes the indicator; the grid and the cursor keep their
                // state.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Gson mGson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                // The callback hands over an Object, which is cast to the JSON string and parsed
                // as BaseBean wrapping MomentsListBean.
                BaseBean<MomentsListBean> mModel = mGson.fromJson((String) response, type);
                // Any code other than "0" leaves the grid and the cursor unchanged.
                if (mModel.getCode().equals("0")) {
                    list = mModel.getData().getList();
                    List<MomentsListBean.ListBean> mList = list;
                    if (refresh) {
                        // A refresh reply replaces the grid, and a load-more reply appends to it.
                        homeAdapter.setNewData(list);
                    } else {
                        homeAdapter.addData(list);
                    }
                    // The loop stores only the id at index size-1, so a page of 20 items leaves
                    // the 20th item's _request_id as the cursor. An empty or null page keeps the
                    // old cursor, so the next load-more sends the same request again.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == (list.size() - 1)) {
                                _request_id = list.get(i).get_request_id();
                            }
                        }
                    }
                }
            }
        }, "post", map, "api/Third.Moments/listMoments");
    }

    /**
     * 取消动态点赞
     */
    private void setUnLoveChange(final String moments_id) {
        HashMap map = new HashMap<>();
        map.put("moments_id", moments_id);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Gson mGson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> mModel = mGson.fromJson((String) response, type);
                // Only code "0" changes the row; other codes and failures leave it as it was.
                if (mModel.getCode().equals("0")) {
                    // The row of that moment gets is_love "0" and the server's count.
                    homeAdapter.setIsLoveChangeById(moments_id, "0", mModel.getData().getLove_count());
                }
            }
        }, "post", map, "api/Third.Moments/cancellove");
    }

    /**
     * 操作动态点赞
     */
    private void setLoveChange(final String moments_id) {
        HashMap map = new HashMap<>();
        map.put("moments_id", moments_id);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Gson mGson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> mModel = mGson.fromJson((String) response, type);
                if (mModel.getCode().equals("0")) {
                    // Same as cancellove, but it marks the row "1" with the count the server
                    // returns after the like.
                    homeAdapter.setIsLoveChangeById(moments_id, "1", mModel.getData().getLove_count());
                }
            }
        }, "post", map, "api/Third.Moments/love");
    }
}
