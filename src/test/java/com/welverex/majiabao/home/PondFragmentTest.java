/*
 * Tests of the pond tab, each shown in its own plain FragmentActivity kept in host so later
 * lookups and started-intent checks use that activity. The tests cover the default grid opening a
 * profile, the fourth tab switching to the list and its chat button, only the selected tab's reply
 * being applied, and a refused request being toasted.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.adapter.InvitationAdapter;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.home.fragment.PondFragment;
import com.welverex.majiabao.mine.activity.PersonDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PondFragmentTest extends AppTest {

    /**
     * Set by showPond, and read by every test after it is called.
     */
    private FragmentActivity host;

    /** The pond tab, in a plain host (MainActivity adds it the same way on its second tab). */
    private void showPond() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found right after
        // this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PondFragment()).commitNow();
    }

    @Test
    public void gridRowOpensProfile() {
        signIn("我");
        String uid = server.createUser("小红", "2");
        showPond();
        RecyclerView grid = host.findViewById(R.id.rcy_one);
        // Only 小红 is listed, so the signed-in user "我" is not shown in the grid.
        await(() -> grid.getChildCount() == 1);
        assertEquals("小红", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid, profile.getStringExtra("user_uid"));
    }

    /** The fourth tab (cate "0") swaps the grid for the list, whose chat button opens the host app's chat. */
    @Test
    public void listTabChatOpensHostChat() {
        signIn("我");
        String uid = server.createUser("小明", "1");
        showPond();
        host.findViewById(R.id.tv_title_four).performClick();
        RecyclerView list = host.findViewById(R.id.rcy_two);
        await(() -> list.getChildCount() == 1);
        // Showing the list tab hides the grid.
        assertEquals(View.GONE, host.findViewById(R.id.rcy_one).getVisibility());
        list.getChildAt(0).findViewById(R.id.img_chat).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        // The target screen is checked by class name only, together with the extras it receives.
        assertEquals("com.welverex.sns.activity.VestFriendChatActivity", chat.getComponent().getClassName());
        assertEquals(uid, chat.getStringExtra("toUid"));
        assertEquals("小明", chat.getStringExtra("to_nickname"));
    }

    /** Tabs two (women) and three (men) tapped at once: only the selected tab's reply fills the grid. */
    @Test
    public void lateReplyOfAnotherTabIsDropped() {
        signIn("我");
        server.createUser("小明", "1");
        server.createUser("小红", "2");
        showPond();
        RecyclerView grid = host.findViewById(R.id.rcy_one);
        // Both users fill the default tab before the observer is registered, so that first fill is
        // not recorded.
        await(() -> grid.getChildCount() == 2);
        List<String> shown = new ArrayList<>();
        // Each onChanged records every nickname then in the adapter. If tab two's reply (小红) were
        // applied, its names would also appear in shown.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (NearbyBean row : ((InvitationAdapter) grid.getAdapter()).getData()) {
                    shown.add(row.getNickname());
                }
            }
        });
        host.findViewById(R.id.tv_title_two).performClick();
        host.findViewById(R.id.tv_title_three).performClick();
        // Lets both tab requests finish before checking what was applied.
        settle();
        // Exactly one change holding only 小明 means tab three's reply was applied and tab two's was
        // dropped.
        assertEquals(List.of("小明"), shown);
    }

    @Test
    public void refusedListShowsServerMessage() {
        // Clears the stored token, so the list request is refused with the "请先登录" message.
        SPUtils.getInstance().putString("user_token", "");
        showPond();
        // Waits for any toast, then checks its text, and checks that the grid stayed empty.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.rcy_one)).getChildCount());
    }
}
