/*
 * Runs the home screen: a bottom RadioGroup picks one of five tab fragments, and each is shown in
 * the R.id.content container. Fragments are created lazily and kept in fields. Once a fragment is
 * added it is only hidden and shown, so switching back to a tab reuses its existing instance. When
 * created, the activity registers with RxWebSocketUtils and requests the current user's profile,
 * which it stores through UserInfoUtils. It unregisters in onDestroy. Pressing back twice within
 * two seconds sends the app to the launcher instead of finishing.
 */
package com.welverex.majiabao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.OssUtils;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.fragment.MeetFragment;
import com.welverex.majiabao.home.fragment.MsgFragment;
import com.welverex.majiabao.home.fragment.PondFragment;
import com.welverex.majiabao.mine.fragment.MineFragment;
import com.welverex.majiabao.moments.fragment.MFollowFragment;
import com.welverex.majiabao.socket.RxWebSocketUtils;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 描述 主页
 */
public class MainActivity extends BaseActivity {

    /**
     * Container that initFragment and switchFragment add every tab fragment into, by its id
     * R.id.content.
     */
    FrameLayout content;
    View bottom_bg_view;
    RadioGroup radioGroup;
    private RadioButton rbt_one;
    private RadioButton rbt_two;
    private RadioButton rbt_three;
    private RadioButton rbt_four;
    private RadioButton rbt_five;
    /**
     * 第一次点击时间
     */
    private long exitTime = 0;
    private BaseDialog dialog;
    /**
     * Used once in initView to request storage permission. Both callbacks are empty, so granting
     * or denying it changes nothing in this activity.
     */
    private PermissionUtils permissionUtils;
    private OssUtils ossUtil;

    @Override
    public int initContentView() {
        return R.layout.activity_main_mj;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        // Sets manager and currentFragment. Until this runs, switchFragment returns without doing
        // anything because currentFragment is null.
        initFragment();
        dialog = new BaseDialog(this);
        permissionUtils = new PermissionUtils(this);
        ossUtil=new OssUtils();
        permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
            @Override
            public void success() {

            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Posts to the user info endpoint with this device's saved uid as to_uid. The response is
     * stored only when its code is "0". A failed request or any other code is ignored, which
     * leaves whatever UserInfoUtils already held.
     */
    private void getUserInfo() {
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object response) {
                Gson gson=new Gson();
                Type type=new TypeToken<BaseBean<UserInfoBean>>(){}.getType();
                BaseBean<UserInfoBean> baseBean=gson.fromJson((String) response,type);
                if("0".equals(baseBean.getCode())){
                    UserInfoBean data=baseBean.getData();

                    UserInfoUtils.getInstance().saveUserInfo(data);
                }
            }
        },"post",initParams(), "api/User.Info/getInfo");
    }
    private HashMap<String, String> initParams() {
       // If no uid was ever saved, the default "" is sent as to_uid.
       String user_uid= SPUtils.getInstance().getString("user_uid", "");
        HashMap<String,String> map=new HashMap<>();

        map.put("to_uid",user_uid);

        return map;
    }

    @Override
    public void initData() {
        super.initData();
        // Tab changes are only handled after initData has attached this listener.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the socket registration lasts as long as this
        // activity.
        RxWebSocketUtils.getInstance().register(this);
        getUserInfo();
    }
    /**
     * 按下返回键转为后台运行
     */
    @Override
    public void onBackPressed() {
        backHome();
    }
    /**
     * 再按一次
     */
    public void backHome() {
        // exitTime starts at 0, so the first press always shows the toast. For example, a press at
        // t stores t. A second press at t+1500 ms takes the else branch and goes home. A press at
        // t+2500 ms shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次将回到桌面", Toast.LENGTH_LONG).show();
            exitTime = System.currentTimeMillis();
        } else {

            // Launching the home category sends the task to the background. The activity is not
            // finished, so its state and socket stay alive.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    private void bindViews() {
        content = findViewById(R.id.content);
        bottom_bg_view = findViewById(R.id.bottom_bg_view);
        radioGroup = findViewById(R.id.bottom_rg);
        rbt_one = findViewById(R.id.rbt_one);
        rbt_two = findViewById(R.id.rbt_two);
        rbt_three = findViewById(R.id.rbt_three);
        rbt_four = findViewById(R.id.rbt_four);
        rbt_five = findViewById(R.id.rbt_five);
    }

    private MeetFragment meetFragment;
    private PondFragment pondFragment;
    private MFollowFragment mFollowFragment;
    private MsgFragment msgFragment;
    private MineFragment mineFragment;

    private BaseFragment currentFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Does nothing when either fragment is null or when the target is already current.
     * currentFragment must already be set by initFragment.
     */
    private void switchFragment(BaseFragment fragment) {

        if (currentFragment != null && fragment != null && currentFragment != fragment) {
            transaction = manager.beginTransaction();
            if (transaction != null) {
                // The fragment is added only on its first display. Later switches just hide and
                // show it, so its view state survives and it is never added to the container
                // twice.
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add( R.id.content, fragment).show(fragment)
                            .commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                }
                // Updated only after a transaction was built, so currentFragment always names the
                // fragment that was just shown.
                currentFragment = fragment;
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.rbt_one) { //见面
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN);
                // meetFragment is normally already created by initFragment, so this null check
                // only matters if that never ran.
                if (meetFragment == null) {
                    meetFragment = new MeetFragment();
                }
                switchFragment(meetFragment);
            } else if (checkedId == R.id.rbt_two) { //池子
                if (pondFragment == null) {
                    pondFragment = new PondFragment();
                }
                switchFragment(pondFragment);
                // Tabs two and three draw behind a visible status bar with dark icons. The other
                // three tabs hide the status bar entirely.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (checkedId == R.id.rbt_three) { //日志
                if (mFollowFragment == null) {
                    mFollowFragment = new MFollowFragment();
                }
                switchFragment(mFollowFragment);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (checkedId == R.id.rbt_four) { //消息
                if(msgFragment==null){
                    msgFragment=new MsgFragment();
                }
                switchFragment(msgFragment);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (checkedId == R.id.rbt_five) { //我的
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                switchFragment(mineFragment);
            }
        }
    };


    private void initFragment() {
        // Adds the first tab directly rather than through switchFragment, because switchFragment
        // needs a non-null currentFragment to hide.
        manager =getSupportFragmentManager();
        transaction = manager.beginTransaction();
        meetFragment = new MeetFragment();
        transaction.add( R.id.content, meetFragment).show(meetFragment);
        transaction.commitAllowingStateLoss();
        currentFragment = meetFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxWebSocketUtils.getInstance().unregister();
    }
}
