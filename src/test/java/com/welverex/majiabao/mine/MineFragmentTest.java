/*
 * Drives the fifth tab of MainActivity, checking its header and where each entry leads, then edits
 * the profile on VestUpdateActivity using the intent the last entry started. The main activity is
 * paused and stopped during the edit and then restarted, so the header must reload the saved name
 * and signature.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.utils.CacheUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.setting.activity.VestUpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The header and entries of the mine tab, and a profile edit on VestUpdateActivity. */
public class MineFragmentTest extends AppTest {

    @Test
    public void headerEntriesAndProfileEdit() {
        String uid = signIn("小明");
        // Sets a constellation and adds one fan, so the header shows a constellation, 1 fan and 0
        // follows.
        server.call("User.Info/update", server.tokenOf(uid), Map.of("constellation", "白羊座"));
        server.call("User.Attention/add", server.tokenOf(server.createUser("小红", "2")), Map.of("to_uid", uid));
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = tabs.get();
        main.findViewById(R.id.rbt_five).performClick();
        await(() -> "小明".equals(text(main, R.id.tv_nickname)));
        assertEquals("18岁 白羊座 1 0", text(main, R.id.tv_age) + " " + text(main, R.id.tv_constellation) + " "
                + text(main, R.id.tv_fans) + " " + text(main, R.id.tv_follow));

        // entries and screens pair up by index, and each started class name must end with its
        // screen.
        int[] entries = {R.id.rl_setting, R.id.ll_follow, R.id.ll_fans, R.id.rl_moment, R.id.rl_video, R.id.rl_feedback, R.id.img_update};
        String[] screens = {"VestSettingActivity", "VestMyFollowActivity", "VestMyFansActivity", "MineMomentActivity",
                "VestMyQA", "sns.activity.FeedbackActivity", "VestUpdateActivity"};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            started = shadowOf(main).getNextStartedActivity();
            assertTrue(started.getComponent().getClassName().endsWith("." + screens[i]));
            // Only the moments entry (index 3) passes the user's uid as "user_uid".
            assertEquals(i == 3 ? uid : null, started.getStringExtra("user_uid"));
        }

        // Stops the tabs so restarting them later runs the header refresh again.
        tabs.pause().stop();
        // Caches six tags, one more than the picker accepts.
        CacheUtils.getInstance().put("tags", List.of("甲", "乙", "丙", "丁", "戊", "己"));
        Activity update = Robolectric.buildActivity(VestUpdateActivity.class, started).setup().get();
        await(() -> "小明".equals(text(update, R.id.edt_nickname)));
        ((EditText) update.findViewById(R.id.edt_nickname)).setText("小刚");
        ((EditText) update.findViewById(R.id.edt_sign)).setText("新签名");
        update.findViewById(R.id.tv_select_tag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView tags = dialog.findViewById(R.id.rcy_tag);
        // Taps all six tags. The sixth is refused with a toast, leaving five.
        for (int i : new int[]{0, 1, 2, 3, 4, 5}) {
            await(() -> tags.findViewHolderForAdapterPosition(i) != null);
            tags.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("最多选择5个标签哦", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_config).performClick();
        assertEquals(5, ((RecyclerView) update.findViewById(R.id.rcy_tags)).getAdapter().getItemCount());
        update.findViewById(R.id.tv_save).performClick();
        await(update::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The stored tags are the first five joined by commas, and the closing quote after 戊 shows
        // no sixth tag was saved.
        assertTrue(server.call("User.Info/getInfo", server.tokenOf(uid), Map.of()).contains("甲,乙,丙,丁,戊\""));
        tabs.restart().resume();
        await(() -> "小刚".equals(text(main, R.id.tv_nickname)));
        assertEquals("新签名", text(main, R.id.tv_sign));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is not in the layout.
        return view == null ? null : view.getText().toString();
    }
}
