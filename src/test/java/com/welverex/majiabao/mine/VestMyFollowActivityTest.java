/*
 * Checks the follow list and fans list screens against follows seeded on the server. follow(from,
 * to) calls the server as from. row and text reach a view at a list position through its view
 * holder, which is null until that position is laid out. A wait on row(...) != null therefore
 * signals that the list has loaded.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.VestMyFansActivity;
import com.welverex.majiabao.mine.activity.VestMyFollowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class VestMyFollowActivityTest extends AppTest {

    @Test
    public void unfollowAndFollowBackReload() {
        String me = signIn("我"), a = server.createUser("阿甲", "1"), b = server.createUser("阿乙", "2");
        follow(a, me);
        follow(b, me);
        follow(me, b);
        follow(me, a);
        VestMyFollowActivity follows = Robolectric.buildActivity(VestMyFollowActivity.class).setup().get();
        RecyclerView list = follows.findViewById(R.id.ry_follow);
        await(() -> row(list, 1, R.id.tv_name) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row opens a screen with that user's uid in user_uid.
        assertEquals(b, shadowOf(follows).getNextStartedActivity().getStringExtra("user_uid"));
        row(list, 0, R.id.tv_un_follow).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // After unfollowing 阿甲 at row 0, only 阿乙 is left in the list.
        assertEquals("取消关注成功 阿乙", ShadowToast.getTextOfLatestToast() + " " + text(list, 0, R.id.tv_name));

        RecyclerView fans = Robolectric.buildActivity(VestMyFansActivity.class).setup().get().findViewById(R.id.ry_follow);
        await(() -> row(fans, 1, R.id.tv_un_follow) != null);
        assertEquals("阿乙互粉 阿甲关注", text(fans, 0, R.id.tv_name) + text(fans, 0, R.id.tv_un_follow) + " "
                + text(fans, 1, R.id.tv_name) + text(fans, 1, R.id.tv_un_follow));
        row(fans, 1, R.id.tv_un_follow).performClick();
        // Following back turns the same button into 互粉.
        await(() -> "互粉".equals(text(fans, 1, R.id.tv_un_follow)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    private void follow(String from, String to) {
        server.call("User.Attention/add", server.tokenOf(from), Map.of("to_uid", to));
    }

    /**
     * Package-visible so that VestReleaseVideoActivityTest reuses it.
     */
    static View row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }
}
