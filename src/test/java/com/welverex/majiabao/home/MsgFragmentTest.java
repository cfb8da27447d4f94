/*
 * Tests of the message tab inside MainActivity. openMessageTab taps the fourth radio button and
 * idles the main looper so the tab's fragments attach before anything is looked up. list reaches a
 * RecyclerView inside one ViewPager page, and title finds an indicator tab by its text. One test
 * covers the chat room list; the other covers the "我喜欢的" and "喜欢我的" pages, including the title
 * colours and the row actions.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.activity.ChatRoomActivity;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Map;

public class MsgFragmentTest extends AppTest {

    private MainActivity openMessageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbt_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Looks the view up in the fragment that getItem returns for that page. This relies on that
     * fragment already having a view, because getView() would otherwise be null and the lookup
     * would throw.
     */
    private static RecyclerView list(ViewPager pager, int page, int id) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
    }

    /**
     * FIND_VIEWS_WITH_TEXT collects every view under the indicator whose text contains text,
     * case-insensitively. The first match is returned, and found.get(0) throws if there is none.
     */
    private static View title(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.magic_indicator).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void roomRowOpensChatRoom() {
        String other = server.createUser("小红", "2");
        // Another user posts in room "1" before sign-in, so that room has a new latest message
        // when the tab loads.
        server.call("Third.Messagegroup/sendMessage", server.tokenOf(other), Map.of("room_id", "1", "content", "大家好"));
        signIn("小明");
        MainActivity main = openMessageTab();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView rooms = list(pager, 0, R.id.rcy_message);
        // Three rooms are expected, with room "1" on top.
        await(() -> rooms.getChildCount() == 3);
        View top = rooms.getChildAt(0);
        assertEquals("大家好", ((TextView) top.findViewById(R.id.tv_message)).getText().toString());
        // The unread badge shows only on the room with the new message, and the second row keeps
        // it hidden.
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_number).getVisibility());
        assertEquals(View.GONE, rooms.getChildAt(1).findViewById(R.id.tv_number).getVisibility());
        top.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("chat_room_id"));
        // The row hands the room id and the room's name to ChatRoomActivity.
        assertEquals("同城交友", next.getStringExtra("nickName"));
    }

    @Test
    public void followsAndFansPages() {
        String liked = server.createUser("小红", "2");
        String fan = server.createUser("小刚", "1");
        String me = signIn("小明");
        server.call("User.Attention/add", server.tokenOf(fan), Map.of("to_uid", me));
        server.call("User.Attention/add", server.tokenOf(me), Map.of("to_uid", liked));
        MainActivity main = openMessageTab();
        ViewPager pager = main.findViewById(R.id.view_pager);
        View likedTitle = title(main, "我喜欢的");
        View fansTitle = title(main, "喜欢我的");
        likedTitle.performClick();
        assertEquals(1, pager.getCurrentItem());
        // A selected title is drawn in 0xFF333333, and an unselected one in 0xFF999999 (see the
        // check below).
        assertEquals(0xFF333333, ((TextView) likedTitle).getCurrentTextColor());
        RecyclerView followList = list(pager, 1, R.id.rcy_follow);
        await(() -> followList.getChildCount() == 1);
        // The followed page shows the follow button, and tapping it unfollows, leaving the adapter
        // empty.
        assertEquals(View.VISIBLE, followList.getChildAt(0).findViewById(R.id.tv_follow).getVisibility());
        followList.getChildAt(0).findViewById(R.id.tv_follow).performClick();
        await(() -> followList.getAdapter().getItemCount() == 0);

        // Switching the page through the pager instead of a title must still move the title
        // colours.
        pager.setCurrentItem(2);
        assertEquals(0xFF333333, ((TextView) fansTitle).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) likedTitle).getCurrentTextColor());
        RecyclerView fansList = list(pager, 2, R.id.rcy_follow);
        await(() -> fansList.getChildCount() == 1);
        // Fan rows hide the follow button, and tapping the row itself opens the fan's profile with
        // their uid as "user_uid".
        assertEquals(View.GONE, fansList.getChildAt(0).findViewById(R.id.tv_follow).getVisibility());
        fansList.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fan, next.getStringExtra("user_uid"));
    }
}
