/*
 * Tests the report screen for another user's uid, passed as "toUid": an empty reason is refused
 * with a toast, and a filled one sends the report and closes the screen.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.ComplainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ComplainActivityTest extends AppTest {

    @Test
    public void reportIsSentAndCloses() {
        signIn("我");
        Intent intent = new Intent().putExtra("toUid", server.createUser("小红", "2"));
        ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_submit).performClick();
        // The empty reason is refused at once, so no wait is needed.
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_content)).setText("骚扰");
        activity.findViewById(R.id.tv_submit).performClick();
        await(activity::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
