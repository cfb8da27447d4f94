/*
 * Shows one of two user lists in a vertical list, picked by the type given to the constructor.
 * Type 2 asks the fans endpoint and tells the adapter it holds fans; any other value asks the
 * follow list endpoint. initView must inflate the list before initData binds the adapter to it.
 * onResume loads the list every time the page shows, and a successful unfollow loads it again. Row
 * and avatar taps go to openProfile, and the follow button goes to cancelAttention.
 */
package com.welverex.majiabao.moments.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.mine.adapter.VestFollowAdapter;
import com.welverex.majiabao.mine.bean.FansBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Whom the user follows (type 1, each with an unfollow button) or who follows the user (type 2);
 * a row opens that user's profile. Loaded again whenever the page shows.
 */
public class FansFollowFragment extends BaseFragment {

    /**
     * Fixed for the life of the fragment; it chooses both the endpoint in getList and the
     * adapter's fans mode, so the two always agree.
     */
    private final int type;
    private View view;
    private RecyclerView rcy_follow;
    private VestFollowAdapter adapter;

    public FansFollowFragment(int type) {
        this.type = type;
    }

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_fans_follow, null);
        rcy_follow = view.findViewById(R.id.rcy_follow);
        return view;
    }

    @Override
    protected void initData() {
        adapter = new VestFollowAdapter();
        // Only the value 2 turns on fans mode, so a type of 1 or any other number gets the follow
        // list layout.
        adapter.setFans(type == 2);
        // This uses the list view found in initView, so initView must already have run.
        adapter.bindToRecyclerView(rcy_follow);
        rcy_follow.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data list is indexed by the tapped position, so a tap opens the
                // profile of the row as it is now shown.
                openProfile((FansBean) adapter.getData().get(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean bean = (FansBean) adapter.getData().get(position);
                // Child clicks are told apart by view id. A child with any other id does nothing.
                if (view.getId() == R.id.head_img) {
                    openProfile(bean);
                } else if (view.getId() == R.id.tv_follow) {
                    // The unfollow call carries only the uid; the row stays until the reloaded
                    // list replaces it.
                    cancelAttention(bean.getUid());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initData brings back changes made on other screens, such as
        // a follow made on a profile page, when the user returns.
        getList();
    }

    private void openProfile(FansBean bean) {
        Intent intent = new Intent(getActivity(), PersonDataActivity.class);
        // PersonDataActivity reads the uid under the key user_uid.
        intent.putExtra("user_uid", bean.getUid());
        startActivity(intent);
    }

    private void getList() {
        HashMap<String, String> params = new HashMap<>();
        // The request always asks for the first 100 rows with request id 0, so a list longer than
        // 100 is cut off and there is no paging.
        params.put("_request_id", "0");
        params.put("_rows", "100");
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type listType = new TypeToken<BaseListBean<FansBean>>() {
                }.getType();
                BaseListBean<FansBean> baseBean = new Gson().fromJson((String) response, listType);
                // A code of "0" means success, and setNewData replaces the whole list. Any other
                // code leaves the old rows and shows the server's message.
                if ("0".equals(baseBean.getCode())) {
                    adapter.setNewData(baseBean.getData().getList());
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, type == 2 ? "api/User.Attention/fans" : "api/User.Attention/lists");
    }

    private void cancelAttention(String toUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // After a successful unfollow the whole list is fetched again rather than one
                    // row being removed.
                    getList();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/User.Attention/del");
    }
}
