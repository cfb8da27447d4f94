/*
 * Runs the login screen, which offers WeChat and QQ login through the Umeng social SDK and an
 * entry to phone login, all blocked by an agreement checkbox when SystemConfigUtils.isVest() is
 * true. When a platform authorizes, its result map is cached under "map_login" and posted to
 * loginByThird. A "0" code stores the token and uid, fetches getConfig, and then lets SaveInfoTask
 * persist the configuration and user info and open the main screen. A "1028" code shows a dialog
 * whose buttons replay the login with handle "new" or "old". The userInfoBean and
 * systemConfigurationBean fields are shared across these callbacks, so the config step must follow
 * a successful login response.
 */
package com.welverex.majiabao.login;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.AppManager;
import com.common.sns.utils.SystemConfigUtils;
import com.common.sns.utils.CacheUtils;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.BaseDialog;
import com.welverex.majiabao.view.MsgDialog;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：登录
 */
public class LoginActivity extends BaseActivity  implements View.OnClickListener {


    /**
     * Holds the "type" value sent to loginByThird. It is set when a button is clicked and again in
     * onComplete for QQ, WeChat or Sina. For any other platform it keeps the value set by the
     * click.
     */
    private String platformType;
    private static final String PLATFORM_TYPE_WECHAT = "0";                 // 微信
    private static final String PLATFORM_TYPE_QQ = "1";                     // qq
    private static final String PLATFORM_TYPE_SINA = "3";                   // 微博
    /**
     * Stays null until a getConfig response with code "0" arrives. SaveInfoTask reads it on its
     * background thread.
     */
    private SystemConfigurationBean systemConfigurationBean;

    Button btn_login;
    private String code;
    private String telephone;
    /**
     * 获取验证码
     */
    private CountDownTimer timer;
    /**
     * Holds the seconds shown on tv_getcode. startTimer resets it to 60 and each timer tick lowers
     * it by one.
     */
    private int senconds;
    private TextView tv_getcode;

    private LinearLayout rl_login_wx,rl_login_qq,rl_login_phone;
    /**
     * Created on the first successful getConfig response and reused by later ones.
     */
    private SaveInfoTask saveInfoTask;
    /**
     * False until a button in the cancellation dialog is pressed. While true, thirdPartLogin adds
     * a "handle" parameter. No shown code sets it back to false, so later third-party logins by
     * this instance keep sending handle.
     */
    private boolean isFirt;
    private BaseDialog dialog;
    /**
     * Set from a login response with code "0". SaveInfoTask saves it after the config has been
     * fetched.
     */
    private UserInfoBean userInfoBean;
    private FrameLayout.LayoutParams bgLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before addActivity, so this instance is not yet registered when AppManager is asked
        // to finish the activities it tracks.
        AppManager.getInstance().finishAllActivity();
        AppManager.getInstance().addActivity(LoginActivity.this);
        super.onCreate(savedInstanceState);
    }

    private ValueAnimator translateAniomator;
    private CheckBox check_login;

    @Override
    public int initContentView() {
        return R.layout.activity_login_mj;
    }


    @Override
    public void initView() {
        super.initView();
        dialog = new BaseDialog(LoginActivity.this);
        CacheUtils.getInstance().get("isShowLoginTips", false).booleanValue();
        rl_login_wx = findViewById(R.id.rl_login_wx);
        check_login = findViewById(R.id.check_login);
        rl_login_qq = findViewById(R.id.rl_login_qq);
        rl_login_phone = findViewById(R.id.rl_login_phone);
        rl_login_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent gate: when SystemConfigUtils.isVest() is true the agreement checkbox is
                // shown (see the end of initView) and must be ticked before any login starts.
                // Otherwise the checkbox is hidden and this check is skipped.
                if (SystemConfigUtils.isVest() && !check_login.isChecked()){
                    Toast.makeText(LoginActivity.this,"登录前请先阅读并同意相关协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The type is set before the request starts, so thirdPartLogin still has one if
                // onComplete reports a platform that none of its checks match.
                platformType = PLATFORM_TYPE_WECHAT;
                // Starts authorization and profile fetch, and the result comes back through
                // authListener. Because initData sets isNeedAuthOnGetUserInfo(true), this call
                // also asks for authorization.
                UMShareAPI.get(getApplicationContext()).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        rl_login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemConfigUtils.isVest() && !check_login.isChecked()){
                    Toast.makeText(LoginActivity.this,"登录前请先阅读并同意相关协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                platformType = PLATFORM_TYPE_QQ;
                UMShareAPI.get(getApplicationContext()).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });
        rl_login_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemConfigUtils.isVest() && !check_login.isChecked()){
                    Toast.makeText(LoginActivity.this,"登录前请先阅读并同意相关协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Phone login opens in its own activity and this screen is not finished, so the
                // user can come back to it.
                startActivity(new Intent(LoginActivity.this,LoginPhoneActivity.class));
            }
        });

        // Lets the layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The WeChat entry is shown only when both cached values differ from the default "0". For
        // example, if weixin_appid is cached but weixin_key is missing, the key lookup returns "0"
        // and the entry is hidden. PlatformConfig receives the appid and key before any WeChat
        // login can start.
        if (CacheUtils.getInstance().get("weixin_key", "0").equals("0") || CacheUtils.getInstance().get("weixin_appid", "0").equals("0")) {
            rl_login_wx.setVisibility(View.GONE);
        } else {
            rl_login_wx.setVisibility(View.VISIBLE);
            PlatformConfig.setWeixin(CacheUtils.getInstance().get("weixin_appid", "0"), CacheUtils.getInstance().get("weixin_key", "0"));
        }

        // Same rule for QQ: both qq_key and qq_appid must be cached, and then setQQZone registers
        // them.
        if (CacheUtils.getInstance().get("qq_key", "0").equals("0") || CacheUtils.getInstance().get("qq_appid", "0").equals("0")) {
            rl_login_qq.setVisibility(View.GONE);
        } else {
            rl_login_qq.setVisibility(View.VISIBLE);
            PlatformConfig.setQQZone(CacheUtils.getInstance().get("qq_appid", "0"), CacheUtils.getInstance().get("qq_key", "0"));
        }
        // The client-install checks run after the configuration checks and can only hide an entry.
        // A configured entry is still hidden when its app is not installed.
        if (!SystemUtils.isWeixinAvilible(this)) {
            rl_login_wx.setVisibility(View.GONE);
        }
        if (!SystemUtils.isQQClientAvailable(this)) {
            rl_login_qq.setVisibility(View.GONE);
        }
        if (SystemConfigUtils.isVest()){
            check_login.setVisibility(View.VISIBLE);
        }else {
            check_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Configures the SDK before any button can start a login.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(LoginActivity.this).setShareConfig(config);
    }



    /**
     * 第三方登录回调
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Each later path of this listener (error, cancel, or the login request's result)
            // hides this dialog again.
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Overrides platformType with the platform that actually answered. Sina maps to "3"
            // even though this screen has no Sina entry.
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                platformType = PLATFORM_TYPE_QQ;
            } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                platformType = PLATFORM_TYPE_WECHAT;
            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                platformType = PLATFORM_TYPE_SINA;
            }
            // The map is cached so that setLoginType can repeat the login after the "1028" dialog
            // without authorizing again.
            CacheUtils.getInstance().put("map_login",map);
            thirdPartLogin(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoadingDialog();
            // The throwable's message is appended directly after the localized error text.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_error_text) + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoadingDialog();
            Toast.makeText(LoginActivity.this.getApplicationContext(), "已取消", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * One dialog instance serves both the third-party and the phone cancellation flows. It is
     * created once, and each show method installs its own button listeners over the previous ones.
     */
    private MsgDialog messageDialog;
    /**
     * Read only when isFirt is true: true sends handle "new" and false sends "old".
     */
    private boolean isRecall = true;


    private void showCancellationDialog() {
        // The "1028" branch in thirdPartLogin leaves the loading dialog up, so it is hidden here
        // before the question is shown.
        hideLoadingDialog();
        if (messageDialog == null)
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                // Cancel replays the login with handle "new"; OK, below, replays it with handle
                // "old".
                isFirt = true;
                isRecall = true;
                setLoginType();
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isRecall = false;
                isFirt = true;
                setLoginType();
            }
        });
        messageDialog.show();
    }

    private void setLoginType() {
        // The unchecked cast relies on onComplete having stored a Map<String,String> under
        // "map_login" earlier in the same flow.
        Map<String,String> map = (Map<String, String>) CacheUtils.getInstance().get("map_login");
        thirdPartLogin(map);
    }


    @Override
    public void initResume() {
        super.initResume();
    }

    @Override
    public void initPause() {
        super.initPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initStop() {
        super.initStop();
    }

    /**
     * Shared by the login, config and verification-code callbacks. setLogin creates its own
     * instance instead.
     */
    Gson gson = new Gson();

    /**
     * 获取系统配置信息
     */
    private void getSystemConfiguration() {
        // getConfig is posted with no parameters.
        HashMap<String, Object> hashMap = new HashMap<>();


        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                // The response object is cast to String, and only code "0" counts as success.
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    systemConfigurationBean = baseBean.getData();
                    SystemConfigurationBean data = baseBean.getData();
                    // Professions and hobbies are cached only when the list is non-empty, and
                    // reply_time_limit only when it is a non-empty string. A missing or empty
                    // value leaves any earlier cached entry in place.
                    if (data.getProfessions() != null && data.getProfessions().size() > 0) {
                        CacheUtils.getInstance().put("professions_data", baseBean.getData().getProfessions());
                    }
                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                        CacheUtils.getInstance().put("hobby_data", baseBean.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())) {
                        CacheUtils.getInstance().put("reply_time_limit",baseBean.getData().getReply_time_limit());
                    }
                    // The task instance is created once and reused on later successes.
                    if (saveInfoTask == null) {
                        saveInfoTask = new SaveInfoTask();
                    }
                    saveInfoTask.execute();
                } else {
                    // On success the loading dialog is not hidden here. It stays up until
                    // SaveInfoTask opens the main screen and finishes this activity.
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object o) {
                hideLoadingDialog();
            }
        }, "post", hashMap, "api/User.Info/getConfig");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SDK, which needs it to finish platform authorization
        // and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 执行第三方登录
     */
    private void thirdPartLogin(Map<String, String> data) {
        // Also covers replays from the cancellation dialog, where onStart does not run.
        showLoadingDialog();
        String openid = data.get("openid");
        String accessToken = data.get("accessToken");
        String uid = data.get("uid");
        String qqAppId = CacheUtils.getInstance().get("qq_appid", "0");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", platformType);
        // Falls back to the map's "uid" when "openid" is missing or empty. For example, a map
        // holding only uid "u1" sends openid "u1".
        if (TextUtils.isEmpty(openid)){
            params.put("openid", uid);
        }else {
            params.put("openid",  openid);
        }
        // app_id is added only when platformType holds the QQ constant.
        if(platformType == PLATFORM_TYPE_QQ){
            params.put("app_id",qqAppId);
        }
        // The handle parameter is sent only after the user has answered the cancellation dialog.
        if (isFirt) {
            if (isRecall) {
                params.put("handle", "new");
            } else {
                params.put("handle", "old");
            }
        }
        params.put("access_token", accessToken);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                // Unlike the other callbacks, this one parses with toString() instead of a String
                // cast.
                BaseBean<UserInfoBean> baseBean = gson.fromJson(o.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    userInfoBean = baseBean.getData();
                    // The token and uid are stored before the config request, which follows
                    // immediately.
                    SPUtils.getInstance().putString("user_token", userInfoBean.getToken());
                    SPUtils.getInstance().putString("user_uid", userInfoBean.getUid());
                    getSystemConfiguration();
                } else if (baseBean.getCode().equals("1028")) {
                    showCancellationDialog();
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFail(Object o) {
                hideLoadingDialog();
            }
        }, "post", params, "api/User.Account/loginByThird");
    }


    /**
     * Runs after a successful login and config fetch, when both shared beans have been set. It
     * stores the configuration and user info, marks auto-login, then opens the main screen and
     * finishes this activity. onPostExecute only calls super.
     */
    private class SaveInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The upgrade section is stored only when present, while the whole configuration is
            // always stored.
            SystemConfigurationBean.UpgradeBean upgrade = systemConfigurationBean.getUpgrade();
            if (upgrade != null) {
                SystemConfigUtils.getInstance().setUpgrade(upgrade);
            }
            SystemConfigUtils.getInstance().setSystemConfiguration(systemConfigurationBean);
            UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
            // Sets the flag that marks the stored session for automatic login.
            SPUtils.getInstance().putBoolean("auto_login", true);
            Intent intent = new Intent();
            // When SystemConfigUtils.isVest() is true this module's MainActivity opens. Otherwise
            // the target is named by class-name string, so a renamed or missing class there is not
            // caught at compile time.
            if (SystemConfigUtils.isVest()) {
                intent.setClass(LoginActivity.this, MainActivity.class);
            } else {
                intent.setComponent(new ComponentName(LoginActivity.this, "com.welverex.sns.activity.MainActivity"));
            }
            startActivity(intent);
            // Finishing removes the login screen, so back does not return to it.
            finish();
            return null;
        }
    }

    /**
     * Phone-login variant of the cancellation dialog. It resends the phone and code fields with
     * handle "new" on cancel or "old" on OK through setLogin. It does not hide the loading dialog
     * because setLogin has already hidden it before parsing.
     */
    private void showCancellationPhoneDialog() {
        if (messageDialog == null)
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", telephone);
                params.put("code", code);
                params.put("handle", "new");
                setLogin(params);
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", telephone);
                params.put("code", code);
                params.put("handle", "old");
                setLogin(params);
            }
        });
        messageDialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * 手机号码登录接口
     *
     * @param hashMap
     */
    private void setLogin(HashMap<String, Object> hashMap) {
        // Posts the given map to loginByPhone. Its "0" and "1028" handling mirrors thirdPartLogin.
        showLoadingDialog();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The loading dialog is hidden before parsing, so unlike the third-party path, no
                // loading dialog is showing while getConfig runs.
                hideLoadingDialog();
                // A null response only hides the loading dialog, and no message is shown.
                if (o != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gson.fromJson((String) o, type);
                    if ("0".equals(baseBean.getCode())) {
                        userInfoBean = baseBean.getData();
                        SPUtils.getInstance().putString("user_token", userInfoBean.getToken());
                        SPUtils.getInstance().putString("user_uid", userInfoBean.getUid());
                        getSystemConfiguration();
                    }else if (baseBean.getCode().equals("1028")) {
                        showCancellationPhoneDialog();
                    } else {
                        Toast.makeText(LoginActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(Object o) {
                hideLoadingDialog();
                Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }, "post", hashMap, "api/User.Account/loginByPhone");
    }






    /**
     * Builds the register-agreement page address from the cached "webImBackUpDomain", or the
     * built-in default host when none is cached, plus a fixed path and the app name.
     * WebViewActivity then opens it with its title.
     */
    public void openRegisterProtocal(View view){
        String url = CacheUtils.getInstance().get("webImBackUpDomain", "http://web.portal.example") + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title", "注册协议");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void openPrivacyPolicy(View view) {
        // The privacy page always uses the fixed host and ignores the cached domain.
        String url = "http://web.portal.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.login_privacy_policy_text));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the animator and drops its update listeners, so no callback can fire or keep a
        // reference to this activity after it is destroyed.
        if (translateAniomator != null) {
            translateAniomator.cancel();
            translateAniomator.removeAllUpdateListeners();
            translateAniomator = null;
        }
    }


    /**
     * Posts the phone number to getphonecode. On code "0" it disables tv_getcode and starts the
     * countdown. On any other code or a failure it shows the error and enables the button again.
     */
    private void getVerificationCode(String telephone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", telephone);
        showLoadingDialog();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson((String) o, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    tv_getcode.setEnabled(false);
                    startTimer();
                } else {
                    Toast.makeText(LoginActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    tv_getcode.setEnabled(true);
                }
            }

            @Override
            public void onFail(Object o) {
                hideLoadingDialog();
                Toast.makeText(getApplicationContext(), "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                tv_getcode.setEnabled(true);
            }
        }, "post", params, "api/User.Account/getphonecode");
    }

    private void startTimer() {
        // The counter is reset on every start, while the 60-second CountDownTimer with one-second
        // ticks is created once and restarted. The label counts down from 59 as ticks arrive, and
        // onFinish enables the button again and restores its text and color.
        senconds = 60;
        if (timer == null) {
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    senconds--;
                    tv_getcode.setText(senconds + "秒");
                    tv_getcode.setTextColor(getResources().getColor(R.color.color_cCCCCCC));
                }

                @Override
                public void onFinish() {
                    tv_getcode.setEnabled(true);
                    tv_getcode.setText("获取验证码");
                    tv_getcode.setTextColor(getResources().getColor(R.color.color_FF1261));
                }
            };
        }
        timer.start();
    }

}
