/*
 * Tests of the login launcher and its entries, run against the fake server with the configuration
 * singleton reset around each test. launch rebuilds the launcher after config changes, install
 * makes a client app visible to the package manager, and awaitStart and uidOf are shared with
 * LoginPhoneActivityTest. The tests cover entry visibility, the agreement gate, WeChat login, the
 * recall dialog for a cancelled account and the agreement web pages.
 */
package com.welverex.majiabao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.utils.SystemConfigUtils;
import com.common.sns.utils.SPUtils;
import com.google.gson.JsonParser;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.setting.activity.VestSettingActivity;
import com.welverex.majiabao.view.MsgDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginActivityTest extends AppTest {

    /**
     * The openid the tests pass to loginByThird when asking the server for the uid of the account
     * WeChat login uses.
     */
    static final String OPENID = "weixin_wxid_user";

    /** No configuration loaded yet: the vest module is on and no third-party ids are cached. */
    @Before
    @After
    public void noConfiguration() {
        // Running after the test as well keeps config set here from reaching the next test through
        // the singleton.
        SystemConfigUtils.getInstance().setSystemConfiguration(new SystemConfigurationBean());
    }

    @Test
    public void launcherLoadsConfigurationForEntriesAndAgreementBox() {
        // Ids and keys are set, but no client is installed yet, so only the phone entry shows.
        server.setConfig("weixin_appid", "wxid");
        server.setConfig("weixin_key", "wxkey");
        server.setConfig("qq_appid", "qqid");
        server.setConfig("qq_key", "qqkey");
        LoginActivity activity = (LoginActivity) launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_phone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login_wx).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login_qq).getVisibility());

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // With both clients installed, WeChat still stays hidden without its key, while QQ shows,
        // so an entry needs its id, its key and its installed client.
        server.setConfig("weixin_key", null);
        activity = (LoginActivity) launch();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login_wx).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_qq).getVisibility());

        server.setConfig("weixin_key", "wxkey");
        activity = (LoginActivity) launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_wx).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_qq).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_login).getVisibility());

        // Turning the vest flag off hides the agreement box.
        server.setConfig("is_vest", "0");
        activity = (LoginActivity) launch();
        assertEquals(View.GONE, activity.findViewById(R.id.check_login).getVisibility());
    }

    @Test
    public void launcherOpensMainScreenAfterPhoneLoginUntilSignOut() {
        // Requests a code first, so server.phoneCode has one to return.
        server.call("User.Account/getphonecode", null, Map.of("phone", LoginPhoneActivityTest.PHONE));
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        LoginPhoneActivityTest.fill(phone, LoginPhoneActivityTest.PHONE, server.phoneCode(LoginPhoneActivityTest.PHONE));
        phone.findViewById(R.id.btn_login).performClick();
        awaitStart(phone);
        // A stored phone login sends the launcher straight to MainActivity until sign-out.
        assertEquals(MainActivity.class, launch().getClass());
        signOut();
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void weixinLoginReachesMainScreen() {
        LoginActivity activity = weixinReady();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_wx).getVisibility());
        // Ticks the agreement box before tapping the WeChat entry.
        activity.findViewById(R.id.check_login).performClick();
        activity.findViewById(R.id.rl_login_wx).performClick();
        assertEquals(MainActivity.class.getName(), awaitStart(activity).getComponent().getClassName());
        // Logging in again with the same openid returns the existing account, so its uid is the
        // expected stored uid.
        assertEquals(uidOf(server.call("User.Account/loginByThird", null, Map.of("type", "0", "openid", OPENID))),
                SPUtils.getInstance().getString("user_uid", null));
    }

    @Test
    public void recallDialogRestoresOldAccountOrMakesNewOne() {
        String old = uidOf(server.call("User.Account/loginByThird", null, Map.of("type", "0", "openid", OPENID)));
        server.cancelThirdAccount("0", OPENID);
        assertEquals(old, weixinAfterRecall(R.id.tv_msg_ok));
        signOut();
        server.cancelThirdAccount("0", OPENID);
        assertNotEquals(old, weixinAfterRecall(R.id.tv_msg_cancel));
    }

    @Test
    public void consentGateUntilTickedAndNoneWhenVestIsOff() {
        LoginActivity activity = weixinReady();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_login).getVisibility());
        activity.findViewById(R.id.rl_login_wx).performClick();
        activity.findViewById(R.id.rl_login_phone).performClick();
        // Unticked, both entries only toast the consent message, one toast each, with no dialog
        // and no screen started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("登录前请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        server.setConfig("is_vest", "0");
        activity.findViewById(R.id.check_login).performClick();
        activity.findViewById(R.id.rl_login_wx).performClick();
        // With the vest flag off, WeChat login opens com.welverex.sns.activity.MainActivity
        // instead of this module's MainActivity.
        assertEquals("com.welverex.sns.activity.MainActivity", awaitStart(activity).getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.check_login).getVisibility());
        // A fresh launcher with the vest flag off hides the box and opens phone login without a
        // tick.
        again.findViewById(R.id.rl_login_phone).performClick();
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenWebView() {
        // The agreement URLs are built on this configured domain.
        server.setConfig("webImBackUpDomain", "http://backup.example");
        LoginActivity activity = (LoginActivity) launch();
        ViewGroup links = (ViewGroup) activity.findViewById(R.id.check_login).getParent();
        // The link row's third child opens the privacy policy, and its second child opens the
        // registration agreement.
        links.getChildAt(2).performClick();
        assertEquals("隐私政策", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        links.getChildAt(1).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, register).setup().get();
        assertEquals("注册协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The URL is the domain, then the register page path, then the appName query.
        assertEquals("http://backup.example/protocol/android_register.php?appName=马甲",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Ticks the box, taps WeChat, waits until the recall MsgDialog is showing, taps the given
     * button, waits for the next screen and returns the stored uid.
     */
    private String weixinAfterRecall(int button) {
        LoginActivity activity = weixinReady();
        activity.findViewById(R.id.check_login).performClick();
        activity.findViewById(R.id.rl_login_wx).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        awaitStart(activity);
        return SPUtils.getInstance().getString("user_uid", null);
    }

    /**
     * Signs out through the logout button of the settings screen.
     */
    private static void signOut() {
        Robolectric.buildActivity(VestSettingActivity.class).setup().get().findViewById(R.id.tv_logout).performClick();
    }

    /** WeChat's ids configured and its client installed. */
    private LoginActivity weixinReady() {
        server.setConfig("weixin_appid", "wxid");
        server.setConfig("weixin_key", "wxkey");
        install("com.tencent.mm");
        return (LoginActivity) launch();
    }

    /**
     * Registers a bare package in the shadow package manager, so the app sees that client as
     * installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Waits until a start is recorded, then takes it with getNextStartedActivity, so a later call
     * does not see the same intent.
     */
    static Intent awaitStart(android.app.Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads data.uid from a login reply.
     */
    static String uidOf(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("uid").getAsString();
    }
}
