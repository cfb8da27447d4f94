/*
 * Shows the profile of one other user, whose id arrives in the "user_uid" intent extra and is sent
 * as to_uid in every request. The header and info panel come from getUserInfo, which initData
 * calls and onStart calls again whenever the screen becomes visible. Three tabs switch between the
 * info panel, a two-column grid of the user's videos and a list of their moments, and each list
 * tab reloads its data every time it is chosen. The follow button picks add or delete from
 * isFollow, which only a successful profile load or follow call changes. Moment rows can open a
 * report sheet, a comment popup whose row position is kept for a later EventBus comment event, or
 * a like/unlike request.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.activity.MeetActivity;
import com.welverex.majiabao.home.bean.CityVideoBean;
import com.welverex.majiabao.mine.adapter.MyQaAdapter;
import com.welverex.majiabao.moments.adapter.MomentsAdapter;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.pop.CustomEditTextBottomPopup;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each request below posts form parameters through HttpManager; the UI changes only when the
 * parsed response code is "0", and every onSuccess callback touches views directly.
 */
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_report;
    private ImageView img_back;
    private ImageView img_chat;
    private ImageView img_follow;

    private RecyclerView rcy_comment;
    private RecyclerView rcy_video;
    private ImageView img_bg;
    private TextView tv_city;
    private TextView tv_profession;
    private TextView tv_nickname;
    private ImageView img_sex;

    private TextView tv_age;
    private TextView tv_constellation;
    private TextView tv_sign;

    private TextView tv_video;
    private TextView tv_comment;
    private TextView tv_info;

    private TextView tv_follow;
    private TextView tv_fans;

    private View view_info;
    private View view_comment;
    private View view_video;
    private LinearLayout ll_userinfo;
    /**
     * Mirrors whether the viewer already follows this user, so a tap on img_follow sends the
     * opposite request; it is false until a profile or follow response sets it.
     */
    private boolean isFollow;
    private BaseDialog dialog;
    /**
     * Read from the intent in initData; if the extra is absent it stays null and null is what goes
     * into each to_uid parameter.
     */
    String uid;
    /**
     * Row index of the moment whose comment popup was opened last; setUpdateItem writes the
     * incoming comment into this row.
     */
    private int mCommentPosition;

    @Override
    public int initContentView() {
        return R.layout.activity_person_data_mj;
    }

    @Override
    public void initView() {
        super.initView();
        img_report = findViewById(R.id.img_report);
        img_back = findViewById(R.id.img_back);
        img_chat = findViewById(R.id.img_chat);
        img_follow = findViewById(R.id.img_follow);

        rcy_comment = findViewById(R.id.rcy_comment);
        img_bg = findViewById(R.id.img_bg);
        tv_city = findViewById(R.id.tv_city);
        tv_profession = findViewById(R.id.tv_profession);
        tv_nickname = findViewById(R.id.tv_nickname);
        img_sex = findViewById(R.id.img_sex);

        tv_age = findViewById(R.id.tv_age);
        tv_constellation = findViewById(R.id.tv_constellation);
        tv_sign = findViewById(R.id.tv_sign);

        rcy_video = findViewById(R.id.rcy_video);
        tv_video = findViewById(R.id.tv_video);
        tv_comment = findViewById(R.id.tv_comment);
        tv_info = findViewById(R.id.tv_info);

        view_info = findViewById(R.id.view_info);
        view_comment = findViewById(R.id.view_comment);
        view_video = findViewById(R.id.view_video);
        ll_userinfo = findViewById(R.id.ll_userinfo);
        tv_follow = findViewById(R.id.tv_follow);
        tv_fans = findViewById(R.id.tv_fans);

    }

    private MyQaAdapter myQaAdapter;
    private MomentsAdapter momentsAdapter;

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here refreshes the follow icon and the counts after the user comes back from
        // another screen, such as chat or complaint.
        getUserInfo();
    }

    @Override
    public void initData() {
        super.initData();
        // Must be set before any request below is built, because every parameter map reads uid.
        uid = getIntent().getStringExtra("user_uid");
        dialog = new BaseDialog(this);
        tv_info.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        img_report.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_follow.setOnClickListener(this);

        myQaAdapter = new MyQaAdapter();

        // Both adapters start with no data and are filled only when their tab is chosen and its
        // request succeeds.
        myQaAdapter.setNewData(null);
        myQaAdapter.bindToRecyclerView(rcy_video);
        // The decoration's span count of 2 must match this GridLayoutManager's span count, or the
        // 10dp spacing is spread over the wrong columns.
        rcy_video.setLayoutManager(new GridLayoutManager(this, 2));
        rcy_video.setAdapter(myQaAdapter);
        ((SimpleItemAnimator) rcy_video.getItemAnimator()).setSupportsChangeAnimations(false);

        rcy_video.addItemDecoration(new GridSpacingItemDecoration(
                2, DpPxConversion.getInstance().dp2px(this, 10), false));
        myQaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The data index is the adapter position, so a video with id 42 opens MeetActivity
                // with extra "id" = 42.
                CityVideoBean bean = (CityVideoBean) adapter.getData().get(position);

                Intent intent = new Intent(PersonDataActivity.this, MeetActivity.class);
                intent.putExtra("id", bean.getVideo_id());
                startActivity(intent);
            }
        });

        momentsAdapter = new MomentsAdapter();

        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(rcy_comment);
        rcy_comment.setLayoutManager(new LinearLayoutManager(this));
        rcy_comment.setAdapter(momentsAdapter);
        ((SimpleItemAnimator) rcy_comment.getItemAnimator()).setSupportsChangeAnimations(false);

        momentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Final so the report listener created below can still read this row's uid when
                // its button is tapped later.
                final MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);

                int viewId = view.getId();
                if (viewId == R.id.img_report) {
                    // The report button on a moment reports the moment's author, not the profile
                    // owner; the sheet is dismissed after the complaint screen is started.
                    dialog.showBottomDialog("举报", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonDataActivity.this, ComplainActivity.class);
                            intent.putExtra("toUid", listBean.getUid());
                            startActivity(intent);

                            dialog.dismissDialog();
                        }
                    });
                } else if (viewId == R.id.tv_comments) {
                    new XPopup.Builder(PersonDataActivity.this)
                            .autoOpenSoftInput(true)
                            .hasShadowBg(false)
                            .asCustom(new CustomEditTextBottomPopup(PersonDataActivity.this, listBean))
                            .show();
                    // Saved only when the popup is opened; a later comment event applies to
                    // whichever row was saved last.
                    mCommentPosition = position;
                } else if (viewId == R.id.tv_love) {
                    // Only the exact string "0" counts as not liked and sends a like; every other
                    // value sends a cancel.
                    if (listBean.getIs_love().equals("0")) {
                        setLoveChange(listBean.getId(), position);
                    } else {
                        setUnLoveChange(listBean.getId(), position);
                    }
                }

            }
        });
        getUserInfo();
    }

    /**
     * Posts a cancel for one moment; on code "0" the row at position is marked "0" and its count
     * is replaced by the server's love_count, so the count is never computed on the client. A
     * failed request leaves the row unchanged.
     */
    private void setUnLoveChange(String momentsId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) object, type);
                if (baseBean.getCode().equals("0")) {
                    momentsAdapter.setIsLoveChange(momentsAdapter, position, "0", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    /**
     * Same shape as setUnLoveChange but posts to the like endpoint and marks the row "1"; e.g. a
     * row with love_count 4 shows whatever count the server returns, normally 5.
     */
    private void setLoveChange(String momentsId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) object, type);
                if (baseBean.getCode().equals("0")) {
                    momentsAdapter.setIsLoveChange(momentsAdapter, position, "1", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Third.Moments/love");
    }


    /**
     * Loads up to 100 moments of this user from the first page (_request_id "0") and replaces the
     * whole list; nothing is requested beyond that page.
     */
    private void getListMoments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        params.put("to_uid", uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> baseBean = gson.fromJson((String) object, type);
                if (baseBean.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> mList = baseBean.getData().getList();
                    // setNewData drops the old rows, so any row position saved earlier, such as
                    // mCommentPosition, now points into the new list.
                    momentsAdapter.setNewData(mList);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Third.Moments/listMoments");
    }


    /**
     * Loads up to 100 of this user's videos into the grid, replacing what was there; a failed call
     * leaves the previous grid in place.
     */
    private void initRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        params.put("to_uid", uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                BaseListBean<CityVideoBean> baseBean = gson.fromJson((String) object, type);
                // Written as "0".equals so that a response with no code counts as a failure
                // instead of throwing.
                if ("0".equals(baseBean.getCode())) {
                    List<CityVideoBean> list = baseBean.getData().getList();
                    myQaAdapter.setNewData(list);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/home.Cityvideo/myvideo");
    }

    /**
     * Uses the BaseBean from com.common.sns rather than this app's BaseBean; a non-"0" code shows
     * the server's msg, while a network failure shows nothing.
     */
    private void getUserInfo() {

        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<UserInfoBean>>() {
                }.getType();
                com.common.sns.bean.BaseBean<UserInfoBean> baseBean = gson.fromJson((String) object, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean bean = baseBean.getData();
                    // The avatar is loaded into the large background image, not into a separate
                    // avatar view.
                    Glide.with(PersonDataActivity.this)
                            .load(bean.getAvatar()).into(img_bg);
                    // TextUtils.equals handles null, so a missing relation_attention counts as not
                    // followed.
                    if (TextUtils.equals(bean.getRelation_attention(), "1")) {
                        img_follow.setImageResource(R.mipmap.icon_person_follow);

                        isFollow = true;
                    } else {
                        img_follow.setImageResource(R.mipmap.icon_person_un_follow);
                        isFollow = false;
                    }
                    tv_follow.setText(bean.getAttention_count());
                    tv_fans.setText(bean.getFans_count());

                    tv_nickname.setText(bean.getNickname());

                    // Only "1" picks icon_sex_man; any other value, including null, shows
                    // icon_sex_woman.
                    if (TextUtils.equals(bean.getSex(), "1")) {
                        img_sex.setImageResource(R.mipmap.icon_sex_man);
                    } else {
                        img_sex.setImageResource(R.mipmap.icon_sex_woman);
                    }
                    tv_nickname.setText(bean.getNickname());
                    tv_sign.setText(bean.getText_signature());
                    tv_age.setText(bean.getAge());
                    tv_city.setText(bean.getCity());
                    tv_profession.setText(bean.getProfession());
                    tv_constellation.setText(bean.getConstellation());

                } else {
                    Toast.makeText(PersonDataActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    /**
     * Builds the profile request parameters, which carry nothing but the target user's id.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("to_uid", uid);

        return params;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_report) {
            // Same bottom sheet as the per-moment report, but it passes the profile owner's uid to
            // ComplainActivity.
            dialog.showBottomDialog("举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonDataActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", uid);
                    startActivity(intent);

                    dialog.dismissDialog();
                }
            });
        } else if (v.getId() == R.id.img_chat) {
            // The chat screen is addressed by class name inside this app's package, so it must be
            // declared in this app's manifest or startActivity fails.
            ComponentName componentName = new ComponentName(this, "com.welverex.sns.activity.VestFriendChatActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("toUid", uid);
            // Sends whatever the nickname view currently shows, which is filled only after
            // getUserInfo succeeds.
            intent.putExtra("to_nickname", tv_nickname.getText().toString());
            startActivity(intent);
        } else if (v.getId() == R.id.img_follow) {
            // The state is flipped only in the response callbacks, so two quick taps before a
            // reply both send the same request.
            if (isFollow) {
                cancelAttention(uid);
            } else {
                addAttention(uid);
            }

        } else if (v.getId() == R.id.tv_video) {
            // Each tab branch restyles all three tab labels (18sp dark for the chosen one, 16sp
            // grey for the others), so the result does not depend on which tab was active before.
            tv_video.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_video.setTextColor(getResources().getColor(R.color.color_cff333333));

            tv_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_comment.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_info.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            view_video.setVisibility(View.VISIBLE);
            view_comment.setVisibility(View.GONE);
            view_info.setVisibility(View.GONE);

            ll_userinfo.setVisibility(View.GONE);

            rcy_comment.setVisibility(View.GONE);
            rcy_video.setVisibility(View.VISIBLE);

            // The video list is fetched again on every tap of this tab, not cached.
            initRequest();
        } else if (v.getId() == R.id.tv_comment) {
            tv_video.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_video.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_comment.setTextColor(getResources().getColor(R.color.color_cff333333));

            tv_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_info.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            view_video.setVisibility(View.GONE);
            view_comment.setVisibility(View.VISIBLE);
            view_info.setVisibility(View.GONE);

            ll_userinfo.setVisibility(View.GONE);

            rcy_comment.setVisibility(View.VISIBLE);
            rcy_video.setVisibility(View.GONE);

            // Reloads moments on each tap, which also resets any row position saved for a pending
            // comment.
            getListMoments();
        } else if (v.getId() == R.id.tv_info) {
            tv_video.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_video.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_comment.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_info.setTextColor(getResources().getColor(R.color.color_cff333333));

            view_video.setVisibility(View.GONE);
            view_comment.setVisibility(View.GONE);
            view_info.setVisibility(View.VISIBLE);

            // The info tab sends no request; it shows the fields getUserInfo already filled.
            ll_userinfo.setVisibility(View.VISIBLE);

            rcy_comment.setVisibility(View.GONE);
            rcy_video.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the given user; on success only the icon and isFollow change, so the follow and fan
     * counts stay stale until the next getUserInfo.
     */
    private void addAttention(String toUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);

        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {

                // Parsed into the raw BaseBean class, so data stays untyped; only code and msg are
                // read.
                com.common.sns.bean.BaseBean<Object> baseBean = new Gson().fromJson((String) object, com.common.sns.bean.BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(PersonDataActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = true;
                    img_follow.setImageResource(R.mipmap.icon_person_follow);
                } else {
                    Toast.makeText(PersonDataActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object object) {
                Toast.makeText(PersonDataActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/add");
    }

    /**
     * Mirror of addAttention that posts to the delete endpoint and resets the icon to the
     * unfollowed image.
     */
    private void cancelAttention(String toUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);

        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {

                com.common.sns.bean.BaseBean<Object> baseBean = new Gson().fromJson((String) object, com.common.sns.bean.BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(PersonDataActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = false;
                    img_follow.setImageResource(R.mipmap.icon_person_un_follow);
                } else {
                    Toast.makeText(PersonDataActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object object) {
                Toast.makeText(PersonDataActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/del");
    }

    /**
     * Runs on the main thread because it changes adapter rows; a null event is ignored and a
     * non-null comment is added to the row saved in mCommentPosition and its count is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        if (commentBean != null) {
            momentsAdapter.setUpdateItemComment(mCommentPosition, commentBean);
            momentsAdapter.setUpdateItemCommentNum(momentsAdapter, mCommentPosition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
