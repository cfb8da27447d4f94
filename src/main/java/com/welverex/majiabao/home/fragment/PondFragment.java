/*
 * Shows four tabs of nearby users and loads each tab's rows from one server endpoint. A tap on a
 * title in onClick restyles the header, switches which RecyclerView is visible, stores the tab's
 * category in cate and calls getoneList. The first three tabs share the two-column grid and the
 * fourth uses the single-column list. getoneList copies cate into its request so each reply can be
 * checked against the tab selected when it arrives. Tapping a row opens a detail screen with the
 * row's uid, and a chat button on fourth-tab rows opens a chat screen named by a class string.
 */
package com.welverex.majiabao.home.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.adapter.InvitationAdapter;
import com.welverex.majiabao.home.adapter.NearbyAllAdapter;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * cate is the one value shared between onClick, which writes it, and the network callbacks, which
 * read it; every view field is bound once in initView.
 */
public class PondFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView rcy_one;
    RecyclerView rcy_two;
    private TextView tv_title_one;
    private TextView tv_title_two;
    private TextView tv_title_three;
    private TextView tv_title_four;
    private View view_one;
    private View view_two;
    private View view_three;
    private View view_four;


    private View view;
    private InvitationAdapter oneAdapter;
    private NearbyAllAdapter nearbyAllAdapter;
    /**
     * Category sent with each list request: "1", "2" and "3" for the first three titles, "0" for
     * the fourth. Starting at "1" makes the first load from initData fill the grid for tab one.
     */
    private String cate = "1";

    @Override
    protected View initView() {
        // The ids below are looked up in this inflated root, and initData uses the fields at once,
        // so each id must resolve in this layout.
        view = View.inflate(getActivity(), R.layout.fragment_pond_mj, null);
        rcy_one= view.findViewById(R.id.rcy_one);
        rcy_two= view.findViewById(R.id.rcy_two);
        tv_title_one= view.findViewById(R.id.tv_title_one);
        tv_title_two= view.findViewById(R.id.tv_title_two);
        tv_title_three= view.findViewById(R.id.tv_title_three);
        tv_title_four= view.findViewById(R.id.tv_title_four);
        view_one=  view.findViewById(R.id.view_one);
        view_two=  view.findViewById(R.id.view_two);
        view_three=  view.findViewById(R.id.view_three);
        view_four=  view.findViewById(R.id.view_four);

        return view;
    }

    @Override
    protected void initData() {
        // The four titles share this fragment as their listener, and onClick tells them apart by
        // view id.
        tv_title_one.setOnClickListener(this);
        tv_title_two.setOnClickListener(this);
        tv_title_three.setOnClickListener(this);
        tv_title_four.setOnClickListener(this);


        oneAdapter = new InvitationAdapter();
        // Both adapters start empty, so nothing shows until the first reply arrives.
        oneAdapter.setNewData(null);
        oneAdapter.bindToRecyclerView(rcy_one);
        rcy_one.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcy_one.setAdapter(oneAdapter);
        // The span count 2 here matches the grid's two columns set just above; the gap is 10dp
        // converted to pixels for the device.
        rcy_one.addItemDecoration(new GridSpacingItemDecoration(2, DpPxConversion.getInstance().dp2px(getActivity(), 10.0F), false));
        oneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转 个人信息详情页
                NearbyBean itemBean = (NearbyBean) adapter.getData().get(position);
                // The row is cast to NearbyBean, the type getoneList parses replies into, and its
                // uid goes under the user_uid extra.
                Intent intent = new Intent(getActivity(), PersonDataActivity.class);
                intent.putExtra("user_uid",  itemBean.getUid());
                startActivity(intent);
            }
        });



        nearbyAllAdapter = new NearbyAllAdapter();
        nearbyAllAdapter.setNewData(null);
        nearbyAllAdapter.bindToRecyclerView(rcy_two);
        rcy_two.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcy_two.setAdapter(nearbyAllAdapter);
        nearbyAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转 个人信息详情页
                NearbyBean itemBean = (NearbyBean) adapter.getData().get(position);
                // The target and extra match the grid's handler, so a row opens the same detail
                // screen from either list.
                Intent intent = new Intent(getActivity(), PersonDataActivity.class);
                intent.putExtra("user_uid",  itemBean.getUid());
                startActivity(intent);
            }
        });


        nearbyAllAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This fires for any registered child view of a row; only img_chat acts and every
                // other id is ignored.
                NearbyBean itemBean = (NearbyBean) adapter.getData().get(position);
                if (view.getId() == R.id.img_chat) {
                    //跳转 好友聊天页面
                    ComponentName componentName = new ComponentName(getActivity(), "com.welverex.sns.activity.VestFriendChatActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.putExtra("toUid", itemBean.getUid());
                    intent.putExtra("to_nickname",  itemBean.getNickname());
                    startActivity(intent);
                }
            }
        });

        // Loads the default tab into the grid; it runs after the adapters exist because the reply
        // writes into oneAdapter.
        getoneList();
    }


    /**
     * params is a new local map captured by both callbacks, so params.get("cate") keeps the value
     * sent while the cate field may move on. Example: tap title two (cate "2"), then title four
     * (cate "0") before the reply; the reply compares "2" with "0" and is ignored. Two taps on the
     * same title send two requests that both match, and the reply that arrives last is the one
     * shown.
     */
    private void getoneList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        // _request_id and _rows are fixed; only cate changes between requests.
        params.put("_rows", "3");
        params.put("cate", cate);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                // A reply for a tab no longer selected is dropped.
                if(t != null && TextUtils.equals(params.get("cate"), cate)) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the NearbyBean element type through generic erasure, so
                    // Gson builds NearbyBean rows, which the click handlers cast to.
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {}.getType();
                    // onSuccess treats its payload as the JSON text of the reply.
                    BaseListBean baseBeans = gson.fromJson((String)t, type);
                    // Any code other than "0" shows the server's msg and leaves the current list
                    // as it was, unlike onFail, which empties it.
                    if ("0".equals(baseBeans.getCode())) {
                        List<NearbyBean> data = (List<NearbyBean>) baseBeans.getData().getList();
                        // The reply is the selected tab's: only "0" fills the linear list; every
                        // other value fills the grid.
                        if (TextUtils.equals(cate, "0")) {
                            nearbyAllAdapter.setNewData(data);
                        }else
                            oneAdapter.setNewData(data);
                    } else {
                        Toast.makeText(getContext(), baseBeans.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            // A failure for the selected tab is shown and empties its list, so no other tab's rows
            // stay under its title.
            @Override
            public void onFail(Object msg) {
                if (TextUtils.equals(params.get("cate"), cate)) {
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    if (TextUtils.equals(cate, "0")) {
                        nearbyAllAdapter.setNewData(null);
                    } else
                        oneAdapter.setNewData(null);
                }
            }
        },"post", params, "api/Home.Citywide/lists");
    }




    /**
     * onStart and onResume add nothing to the base class, so returning to the screen does not
     * reload; loading happens only from initData and onClick.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each branch runs the same steps: restyle the titles, show only the matching underline
        // view, switch lists, set cate, then call getoneList. cate must be set before the call
        // because getoneList reads it into the request.
        if (v.getId() == R.id.tv_title_one){
            tv_title_one.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_title_two.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_three.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_four.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            // The selected title is drawn at 20sp in color_c333333 and the others at 16sp in
            // mj_color_c999999.
            tv_title_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.GONE);
            view_three.setVisibility(View.GONE);
            view_four.setVisibility(View.GONE);
            // Titles one to three share rcy_one, so a switch among them keeps the old rows showing
            // until the new reply replaces them or a failure clears them.
            rcy_two.setVisibility(View.GONE);
            rcy_one.setVisibility(View.VISIBLE);
            cate="1";
            getoneList();
        }else if (v.getId() == R.id.tv_title_two){
            tv_title_one.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_two.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_title_three.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_four.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_title_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view_one.setVisibility(View.GONE);
            view_two.setVisibility(View.VISIBLE);
            view_three.setVisibility(View.GONE);
            view_four.setVisibility(View.GONE);
            rcy_two.setVisibility(View.GONE);
            rcy_one.setVisibility(View.VISIBLE);
            cate="2";
            getoneList();
        }else if (v.getId() == R.id.tv_title_three){
            tv_title_one.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_two.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_three.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_title_four.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_title_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv_title_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view_one.setVisibility(View.GONE);
            view_two.setVisibility(View.GONE);
            view_three.setVisibility(View.VISIBLE);
            view_four.setVisibility(View.GONE);
            rcy_two.setVisibility(View.GONE);
            rcy_one.setVisibility(View.VISIBLE);
            cate="3";
            getoneList();
        }else if (v.getId() == R.id.tv_title_four){
            tv_title_one.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_two.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_three.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_title_four.setTextColor(getResources().getColor(R.color.color_c333333));

            tv_title_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title_four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            view_one.setVisibility(View.GONE);
            view_two.setVisibility(View.GONE);
            view_three.setVisibility(View.GONE);
            view_four.setVisibility(View.VISIBLE);
            // Only the fourth title swaps to rcy_two, and its cate "0" is the value getoneList
            // routes to the linear list's adapter.
            rcy_two.setVisibility(View.VISIBLE);
            rcy_one.setVisibility(View.GONE);
            cate="0";
            getoneList();
        }
    }
}
