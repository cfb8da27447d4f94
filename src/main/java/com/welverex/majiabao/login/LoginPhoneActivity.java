/*
 * Lets a user sign in with a phone number and a verification code. Tapping the get-code link posts
 * the number to the code endpoint. On success the link is disabled, a 60-second countdown starts,
 * and focus and the keyboard move to the code field. The login button is usable only while both
 * fields hold non-blank text; it posts phone and code, stores the returned token and uid, then
 * getSystemConfiguration fetches and caches configuration, saves the user and opens the main
 * screen. A reply code of "1028" opens a dialog whose two buttons repeat the login through
 * setLogin with handle "new" or "old", reusing the phoneNumber and code captured at the last login
 * tap.
 */
package com.welverex.majiabao.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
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
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.MsgDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginPhoneActivity extends BaseActivity {
    private EditText edt_phone_number, edt_phone_code;
    private TextView tv_get_code;
    private ImageView img_back;
    /**
     * Created lazily by startTimer, reused on every later send, and cancelled in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Seconds shown on the get-code link; reset to 60 by each startTimer and lowered by one on
     * every tick.
     */
    private int senconds;
    private Button btn_login;
    private MsgDialog messageDialog;
    /**
     * Filled by a successful login reply, but handed to UserInfoUtils only after the configuration
     * request also succeeds.
     */
    private UserInfoBean userInfoBean;
    private SystemConfigurationBean systemConfigurationBean;
    private Gson gson = new Gson();
    /**
     * Captured when a button is tapped, so the dialog's retries send these values even if the
     * fields are edited afterwards; code is only set by the login tap.
     */
    String phoneNumber;
    String code;

    @Override
    public int initContentView() {
        return R.layout.activity_login_phone_mj;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    private void bindViews() {
        tv_get_code = findViewById(R.id.tv_get_code);

        edt_phone_code = findViewById(R.id.edt_phone_code);

        edt_phone_number = findViewById(R.id.edt_phone_number);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login = findViewById(R.id.btn_login);
        // Starts disabled because no text has been typed yet; only the shared text watcher enables
        // it.
        btn_login.setEnabled(false);
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time with no format check here; the server's reply decides whether a
                // code is sent.
                phoneNumber = edt_phone_number.getText().toString();
                getVerificationCode(phoneNumber);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = edt_phone_code.getText().toString();
                phoneNumber = edt_phone_number.getText().toString();
                // Every path through the callbacks below hides this loading dialog again.
                showLoadingDialog();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("phone", phoneNumber);
                hashMap.put("code", code);

                // The reply is cast to String and parsed as BaseBean<UserInfoBean>; code "0" means
                // success, "1028" opens the choice dialog, anything else shows the server's
                // message.
                HttpManager.getInstance().sendRequest(new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        hideLoadingDialog();
                        if (response != null) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                            }.getType();
                            BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                            if ("0".equals(baseBean.getCode())) {
                                userInfoBean = baseBean.getData();
                                // Token and uid are written before the configuration request, so
                                // they persist even if that request fails, while user info and
                                // auto_login are written only after it succeeds.
                                SPUtils.getInstance().putString("user_token", userInfoBean.getToken());
                                SPUtils.getInstance().putString("user_uid", userInfoBean.getUid());
                                // Navigation happens only inside getSystemConfiguration, once
                                // configuration is loaded.
                                getSystemConfiguration();
                            } else if (baseBean.getCode().equals("1028")) {
                                showCancellationPhoneDialog();
                            } else {
                                Toast.makeText(LoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(Object response) {
                        hideLoadingDialog();
                        Toast.makeText(LoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }, "post", hashMap, "api/User.Account/loginByPhone");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Both fields share one watcher, so an edit in either re-evaluates the pair.
        edt_phone_number.addTextChangedListener(textWatcher);
        edt_phone_code.addTextChangedListener(textWatcher);
    }

    private void getSystemConfiguration() {
        // Left empty: the configuration request sends no parameters from this screen.
        HashMap<String, Object> hashMap = new HashMap<>();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                // Uses the activity's shared gson field, whereas the login callbacks build their
                // own Gson.
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    systemConfigurationBean = baseBean.getData();
                    // Null or empty lists are not cached, so any entry already stored under these
                    // keys is left untouched; the same holds for an empty reply_time_limit.
                    if (systemConfigurationBean.getProfessions() != null && systemConfigurationBean.getProfessions().size() > 0) {
                        CacheUtils.getInstance().put("professions_data", baseBean.getData().getProfessions());
                    }
                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                        CacheUtils.getInstance().put("hobby_data", baseBean.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())) {
                        CacheUtils.getInstance().put("reply_time_limit", baseBean.getData().getReply_time_limit());
                    }
                    // The upgrade part is stored separately only when the reply includes it; the
                    // whole configuration is stored next in either case.
                    SystemConfigurationBean.UpgradeBean upgrade = systemConfigurationBean.getUpgrade();
                    if (upgrade != null) {
                        SystemConfigUtils.getInstance().setUpgrade(upgrade);
                    }
                    SystemConfigUtils.getInstance().setSystemConfiguration(systemConfigurationBean);
                    // auto_login is set only here, after both login and configuration succeeded.
                    UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
                    SPUtils.getInstance().putBoolean("auto_login", true);
                    Intent intent = new Intent();
                    // When SystemConfigUtils.isVest() is false, the target is named by a class-name
                    // string, so that activity needs no compile-time reference from this module.
                    if (SystemConfigUtils.isVest()) {
                        intent.setClass(LoginPhoneActivity.this, MainActivity.class);
                    } else {
                        intent.setComponent(new ComponentName(LoginPhoneActivity.this, "com.welverex.sns.activity.MainActivity"));
                    }

                    // Finishing after starting the main screen removes the login screen from the
                    // back stack.
                    startActivity(intent);
                    finish();
                    finish();
                } else {
                    // On a non-zero configuration code the user stays on this screen, though the
                    // token and uid from the login step remain stored.
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object response) {
                // A failed configuration request only hides the loading dialog; no message is
                // shown.
                hideLoadingDialog();
            }
        }, "post", hashMap, "api/User.Info/getConfig");
    }

    /**
     * Reads the views only when text changes, so both fields must already be bound when it is
     * attached in initData.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only input count as empty: phone "13800000000" with code "
            // " leaves the button disabled.
            String phone = edt_phone_number.getText().toString().trim();
            String code = edt_phone_code.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                // Background and enabled state change together so the button's look matches
                // whether it can be pressed.
                btn_login.setBackgroundResource(R.drawable.bg_login_btn_p);
                btn_login.setEnabled(true);
            } else {
                btn_login.setBackgroundResource(R.drawable.bg_login_btn_n);
                btn_login.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 获取验证码
     */
    private void getVerificationCode(String phone) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        showLoadingDialog();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                // Parsed as a raw BaseBean because only the code and message of this reply are
                // used.
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // Stays disabled until the countdown's onFinish enables it again.
                    tv_get_code.setEnabled(false);
                    showKeyboard();
                    startTimer();
                    requestFocus();
                } else {
                    Toast.makeText(LoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    // A rejected request re-enables the link so the user can ask again without
                    // waiting.
                    tv_get_code.setEnabled(true);
                }
            }

            @Override
            public void onFail(Object response) {
                hideLoadingDialog();
                Toast.makeText(getApplicationContext(), "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                tv_get_code.setEnabled(true);
                // On a network failure no countdown starts; the link switches straight to its
                // resend prompt.
                tv_get_code.setText("重新发送");
            }
        }, "post", hashMap, "api/User.Account/getphonecode");
    }

    private void requestFocus() {
        // Both focusable flags are set first so that requestFocus can take effect on the code
        // field.
        edt_phone_code.setFocusable(true);
        edt_phone_code.setFocusableInTouchMode(true);
        edt_phone_code.requestFocus();
        edt_phone_code.findFocus();
    }

    private void showKeyboard() {
        // The 300 ms delay lets requestFocus, which runs right after this call, move focus to the
        // code field before the keyboard is asked to show for it. The timer's thread ends after
        // this one task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(edt_phone_code, 0);
                }
            }
        }, 300);
    }

    private void startTimer() {
        // Reset on every start so a restarted countdown begins from the full count rather than
        // where the last one stopped.
        senconds = 60;
        // The instance is built once; later sends call start on the same object.
        if (timer == null) {
            // 60 000 ms total with a 1 000 ms interval. The label uses the senconds counter, not
            // millisUntilFinished, so after the first tick it reads 59 and drops by one per tick.
            timer = new CountDownTimer(60 * 1000, 1 * 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    senconds--;
                    tv_get_code.setText("重新发送（" + senconds + "秒）");
                    tv_get_code.setTextColor(getResources().getColor(R.color.color_8E8E91));
                }

                @Override
                public void onFinish() {
                    // Restores the link's enabled state, original text and colour once the
                    // countdown runs out.
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setTextColor(getResources().getColor(R.color.color_7C1EFE));
                }
            };
        }
        timer.start();
    }

    private void showCancellationPhoneDialog() {
        // The dialog is built once; its listeners are set again on each show, and each reads
        // phoneNumber and code only when clicked.
        if (messageDialog == null) {
            messageDialog = new MsgDialog(LoginPhoneActivity.this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }

        // The cancel button retries the login with handle "new".
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("phone", phoneNumber);
                hashMap.put("code", code);
                hashMap.put("handle", "new");
                setLogin(hashMap);
            }
        });
        // The OK button retries the login with handle "old".
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("phone", phoneNumber);
                hashMap.put("code", code);
                hashMap.put("handle", "old");
                setLogin(hashMap);
            }
        });
        messageDialog.show();
    }

    /**
     * Posts the caller's map, including handle, to the same login endpoint and handles the reply
     * as the login tap does; another "1028" reply shows the dialog again, so the choice can
     * repeat.
     */
    private void setLogin(HashMap<String, Object> hashMap) {
        showLoadingDialog();

        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                if (response != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                    if ("0".equals(baseBean.getCode())) {
                        userInfoBean = baseBean.getData();
                        SPUtils.getInstance().putString("user_token", userInfoBean.getToken());
                        SPUtils.getInstance().putString("user_uid", userInfoBean.getUid());
                        getSystemConfiguration();
                    } else if (baseBean.getCode().equals("1028")) {
                        showCancellationPhoneDialog();
                    } else {
                        Toast.makeText(LoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(Object response) {
                hideLoadingDialog();
                Toast.makeText(LoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }, "post", hashMap, "api/User.Account/loginByPhone");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not outlive the screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
