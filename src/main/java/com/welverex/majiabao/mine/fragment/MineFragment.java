/*
 * Shows the signed-in user's profile: avatar, nickname, age, sex icon, constellation, follow and
 * fan counts and signature. It also offers entries to settings, profile editing, follows, fans,
 * moments, Q&A and feedback. initView inflates the layout and caches its views, and initData wires
 * one click handler to every entry and makes the first profile request. onResume and
 * onHiddenChanged repeat that request, so the page refreshes whenever it becomes visible again.
 * Each request posts the stored user id to the user-info endpoint. On a success code it caches the
 * result and fills in the views.
 */
package com.welverex.majiabao.mine.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.mine.activity.VestMyFansActivity;
import com.welverex.majiabao.mine.activity.VestMyFollowActivity;
import com.welverex.majiabao.mine.activity.VestMyQA;
import com.welverex.majiabao.moments.activity.MineMomentActivity;
import com.welverex.majiabao.setting.activity.VestSettingActivity;
import com.welverex.majiabao.setting.activity.VestUpdateActivity;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.BaseDialog;
import com.welverex.majiabao.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private CircleImageView img_head;
    private TextView tv_nickname;
    private ImageView img_sex;
    private TextView tv_age;
    private RelativeLayout rl_setting;
    private ImageView img_update;
    private TextView tv_follow;
    private TextView tv_fans;
    private TextView tv_constellation;
    private RelativeLayout rl_feedback;
    private LinearLayout ll_follow;
    private LinearLayout ll_fans;
    private BaseActivity activity;
    private BaseDialog dialog;
    private RelativeLayout rl_moment;
    private RelativeLayout rl_video;
    private TextView tv_sign;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_mine_mj, null);
        img_head = view.findViewById(R.id.img_head);
        tv_nickname = view.findViewById(R.id.tv_nickname);
        img_sex = view.findViewById(R.id.img_sex);
        tv_age = view.findViewById(R.id.tv_age);
        rl_setting = view.findViewById(R.id.rl_setting);
        img_update = view.findViewById(R.id.img_update);
        tv_follow = view.findViewById(R.id.tv_follow);
        tv_fans = view.findViewById(R.id.tv_fans);
        tv_constellation = view.findViewById(R.id.tv_constellation);
        rl_feedback = view.findViewById(R.id.rl_feedback);
        ll_follow = view.findViewById(R.id.ll_follow);
        ll_fans = view.findViewById(R.id.ll_fans);
        rl_moment = view.findViewById(R.id.rl_moment);
        rl_video = view.findViewById(R.id.rl_video);
        tv_sign = view.findViewById(R.id.tv_sign);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        // All entries share this fragment's onClick, which dispatches on the view id. Each count
        // text and its surrounding row are both registered, so a tap on either opens the same
        // list.
        rl_setting.setOnClickListener(this);
        img_update.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_moment.setOnClickListener(this);
        rl_video.setOnClickListener(this);

        activity = (BaseActivity) getActivity();
        dialog = new BaseDialog(getContext());
        getUserInfo();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so profile edits and count changes made in other screens
        // show on return.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again through show/hide is not resumed, so onResume does not run; the
        // refresh happens here instead.
        if(!hidden){
            getUserInfo();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Requests are asynchronous and not deduplicated. initData and onResume can both send one
        // on first display, and the later response simply overwrites the views.
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                // Expects the response as a raw JSON string and parses it into a BaseBean that
                // wraps a UserInfoBean.
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                // Any code other than "0" leaves the views and the cached user info unchanged, and
                // so does onFail.
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean data = baseBean.getData();
                    // Cached through UserInfoUtils before the views are filled, so the stored copy
                    // matches what this page shows.
                    UserInfoUtils.getInstance().saveUserInfo(data);
                    Glide.with(getContext()).load(data.getAvatar()).into(img_head);
                    tv_nickname.setText(data.getNickname());
                    // Adds the 岁 (years old) suffix, so an age of 25 shows as "25岁".
                    tv_age.setText(data.getAge() + "岁");
                    // Only sex "1" picks the male icon. Any other value, null included, shows the
                    // female icon.
                    if (TextUtils.equals(data.getSex(), "1")) {
                        img_sex.setImageResource(R.mipmap.icon_sex_man);
                    } else {
                        img_sex.setImageResource(R.mipmap.icon_sex_woman);
                    }
                    tv_constellation.setText(data.getConstellation());
                    tv_fans.setText(data.getFans_count());
                    tv_follow.setText(data.getAttention_count());
                    tv_sign.setText(data.getText_signature());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", initParams(),"api/User.Info/getInfo");
    }

    /**
     * 用户信息请求参数
     */
    private HashMap<String, String> initParams() {
        // The current user's id, stored in SPUtils under "user_uid". If none is stored, an empty
        // to_uid is sent.
        String uid = SPUtils.getInstance().getString("user_uid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        return map;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_setting) {//设置
            startActivity(new Intent(getActivity(), VestSettingActivity.class));
        } else if (v.getId() == R.id.img_update) {//修改资料
            startActivity(new Intent(getActivity(), VestUpdateActivity.class));
        } else if (v.getId() == R.id.ll_follow || v.getId() == R.id.tv_follow) {//关注
            startActivity(new Intent(getActivity(), VestMyFollowActivity.class));
        } else if (v.getId() == R.id.ll_fans || v.getId() == R.id.tv_fans) {//粉丝
            startActivity(new Intent(getActivity(), VestMyFansActivity.class));

        } else if (v.getId() == R.id.rl_moment) {//我的动态
            Intent intent = new Intent(getActivity(), MineMomentActivity.class);
            // Passes the stored user id to the moments screen under the same "user_uid" key.
            intent.putExtra("user_uid", SPUtils.getInstance().getString("user_uid", ""));
            startActivity(intent);
        }else if (v.getId() == R.id.rl_video) {//我的问答
            startActivity(new Intent(getActivity(), VestMyQA.class));
        }else if (v.getId() == R.id.rl_feedback) {//意见反馈
            // Names the feedback screen by class name within this app's package. It must be
            // declared in this app's manifest, or startActivity throws ActivityNotFoundException.
            ComponentName componentName = new ComponentName(getActivity(), "com.welverex.sns.activity.FeedbackActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            startActivity(intent);
        }
    }
}
