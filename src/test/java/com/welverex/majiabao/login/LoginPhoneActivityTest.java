/*
 * Tests of phone-number login, starting from a default configuration where the agreement box is
 * shown. The tests cover the full path from the launcher through the code countdown to
 * MainActivity, the recall dialog for a cancelled account, and toasts and button states on
 * refusals and on a server outage. PHONE and fill are reused by LoginActivityTest.
 */
package com.welverex.majiabao.login;

import static com.welverex.majiabao.login.LoginActivityTest.awaitStart;
import static com.welverex.majiabao.login.LoginActivityTest.uidOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.utils.SystemConfigUtils;
import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.view.MsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class LoginPhoneActivityTest extends AppTest {

    /**
     * Shared with LoginActivityTest, which logs in with this number.
     */
    static final String PHONE = "13800000000";

    @Before
    public void vestOn() {
        SystemConfigUtils.getInstance().setSystemConfiguration(new SystemConfigurationBean());
    }

    @Test
    public void phoneLoginFromLauncherReachesMainScreen() {
        LoginActivity login = (LoginActivity) launch();
        // Ticks the agreement box, then takes the started intent to build the phone screen.
        login.findViewById(R.id.check_login).performClick();
        login.findViewById(R.id.rl_login_phone).performClick();
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(PHONE);
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        // The countdown starts at 59 seconds and keeps the button disabled.
        assertEquals("重新发送（59秒）", getCode.getText().toString());
        // After 60 seconds of main-looper time the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        // Login stays disabled while the code field is empty.
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        String code = server.phoneCode(PHONE);
        ((EditText) activity.findViewById(R.id.edt_phone_code)).setText(code);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), awaitStart(activity).getComponent().getClassName());
        // Logging in again with the same number and code returns the same account, so its uid is
        // the expected stored uid.
        assertEquals(uidOf(server.call("User.Account/loginByPhone", null, Map.of("phone", PHONE, "code", code))),
                SPUtils.getInstance().getString("user_uid", null));
    }

    @Test
    public void recallDialogRestoresOldAccountOrMakesNewOne() {
        // Requests a code and logs in once to create the account, then cancels it so the next
        // login shows the recall dialog. The same code is reused for every login here.
        server.call("User.Account/getphonecode", null, Map.of("phone", PHONE));
        String code = server.phoneCode(PHONE);
        String old = uidOf(server.call("User.Account/loginByPhone", null, Map.of("phone", PHONE, "code", code)));
        server.cancelPhoneAccount(PHONE);
        assertEquals(old, loginAfterRecall(code, R.id.tv_msg_ok));
        server.cancelPhoneAccount(PHONE);
        // Cancel in the recall dialog makes a new account, unlike OK above.
        assertNotEquals(old, loginAfterRecall(code, R.id.tv_msg_cancel));
    }

    @Test
    public void refusalsAndFailuresAreShown() {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        getCode.performClick();
        // Requesting a code with no number is refused with a toast.
        await(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        fill(activity, PHONE, "1");
        activity.findViewById(R.id.btn_login).performClick();
        // The wrong code "1" is refused with a toast, and no screen is started.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // With the server down, the code request fails and the button is reset to "重新发送" and
        // enabled again.
        server.setDown(true);
        getCode.performClick();
        await(() -> "重新发送".equals(getCode.getText().toString()));
        assertTrue(getCode.isEnabled());
    }

    /**
     * Logs in with PHONE and code, waits until the recall MsgDialog is showing, taps the given
     * button, waits for the next screen and returns the stored uid.
     */
    private String loginAfterRecall(String code, int button) {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        fill(activity, PHONE, code);
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        awaitStart(activity);
        return SPUtils.getInstance().getString("user_uid", null);
    }

    /**
     * Fills only the two fields; callers tap the login button themselves.
     */
    static void fill(LoginPhoneActivity activity, String phone, String code) {
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_phone_code)).setText(code);
    }
}
