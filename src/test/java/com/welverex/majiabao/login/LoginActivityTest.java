package com.welverex.majiabao.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsPhoneEntry() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_phone).getVisibility());
    }

    @Test
    public void phoneLoginReachesMainScreen() {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText("13800000000");
        activity.findViewById(R.id.tv_get_code).performClick();
        await(() -> server.phoneCode("13800000000") != null);
        ((EditText) activity.findViewById(R.id.edt_phone_code)).setText(server.phoneCode("13800000000"));
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
