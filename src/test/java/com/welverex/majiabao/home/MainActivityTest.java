/*
 * Signs in, opens the main screen and taps each bottom tab in turn, expecting exactly one matching
 * fragment to be visible each time. It then waits for the profile name to be saved and checks that
 * the first back press only warns and the second one goes to the home screen.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /** The names of the tab fragments shown. */
    private static String shown(MainActivity activity) {
        // Runs pending fragment transactions first. The names of all non-hidden fragments are
        // concatenated, so two visible tabs would fail the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        String names = "";
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            names += f.isHidden() ? "" : f.getClass().getSimpleName();
        }
        return names;
    }

    @Test
    public void tabsSwitchProfileIsSavedAndBackTwiceGoesHome() {
        signIn("阿明");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("MeetFragment", shown(activity));
        // The tab ids and fragment names pair by index, and the last tap returns to the first tab.
        int[] tabs = {R.id.rbt_two, R.id.rbt_three, R.id.rbt_four, R.id.rbt_five, R.id.rbt_one};
        String[] fragments = {"PondFragment", "MFollowFragment", "MsgFragment", "MineFragment", "MeetFragment"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(fragments[i], shown(activity));
        }
        // signIn writes no nickName, so this waits for the main screen's own profile load to store
        // it.
        await(() -> "阿明".equals(SPUtils.getInstance().getString("nickName", "")));

        // Cleared so that the first back press can be shown to start nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        assertEquals("再按一次将回到桌面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
