/*
 * Signs out from the settings screen and reads the sns_sp preferences file directly. The token and
 * uid keys must be gone, auto_login false, and the login screen started.
 */
package com.welverex.majiabao.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.majiabao.setting.activity.VestSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VestSettingActivityTest extends AppTest {

    @Test
    public void signOutForgetsUserAndReturnsToLogin() {
        signIn("我");
        SPUtils.getInstance().putBoolean("auto_login", true);
        SharedPreferences sp = app.getSharedPreferences("sns_sp", Context.MODE_PRIVATE);
        Activity activity = Robolectric.buildActivity(VestSettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_logout).performClick();
        // Missing keys fall back to "-" and false, so "--false" means both strings were removed
        // and auto_login no longer holds true. auto_login was set true first so this check can
        // tell.
        assertEquals("--false", sp.getString("user_token", "-") + sp.getString("user_uid", "-") + sp.getBoolean("auto_login", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
