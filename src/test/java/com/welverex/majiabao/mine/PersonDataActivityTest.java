/*
 * Drives the user profile screen under Robolectric against the test server. Each test seeds users,
 * follows or moments through server.call with a user's token, then opens the screen for one uid.
 * It taps views and waits for the screen's labels, toasts and started intents. open and the @After
 * close share the one controller field, so at most one profile screen is live at a time. post
 * pulls one field out of a server answer so that ids carried by intents can be compared with it.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MeetActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PersonDataActivityTest extends AppTest {

    private ActivityController<PersonDataActivity> controller;
    /**
     * The activity of the current controller. It is replaced on each open, so views read from it
     * always belong to the user opened last.
     */
    private PersonDataActivity a;

    private void open(String uid) {
        // Closing first matters when a test opens twice, as refusalsShowServerMessage does: the
        // earlier screen is destroyed before the next is built.
        close();
        controller = Robolectric.buildActivity(PersonDataActivity.class,
                new Intent(app, PersonDataActivity.class).putExtra("user_uid", uid)).setup();
        a = controller.get();
    }

    /** Destroying unregisters the screen from the event bus, which outlives the test. */
    @After
    public void close() {
        // The null check lets close run as @After in a test that never opened a screen. Because
        // the field is cleared, a second call (from open, then from @After) does nothing.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Posts as that user; answers the field key of the answer's data. */
    private String post(String path, String uid, Map<String, String> params, String key) {
        String answer = server.call(path, server.tokenOf(uid), params);
        // Reads data.<key> of the JSON answer as a string, for example data.video_id of an added
        // video. A missing data object or key ends in an exception, not a null.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get(key).getAsString();
    }

    /** Moments tab: the first row of a user's moments. */
    private View momentRow() {
        // Tapping the tv_comment label switches to the moments list.
        a.findViewById(R.id.tv_comment).performClick();
        RecyclerView rows = a.findViewById(R.id.rcy_comment);
        // Waits for exactly one row, so this helper only suits tests that seed a single moment for
        // the opened user.
        await(() -> rows.getChildCount() == 1);
        return rows.getChildAt(0);
    }

    @Test
    public void tabsFollowChatAndVideo() {
        String me = signIn("我");
        String uid = server.createUser("小红", "2");
        // Following beforehand gives 小红 one fan, so the fans counter must read 1 and the first tap
        // on the follow button unfollows.
        server.call("User.Attention/add", server.tokenOf(me), Map.of("to_uid", uid));
        String video = post("Home.cityvideo/add", uid, Map.of("title", "海边", "video_url", "v.mp4", "image_url", "c.png"), "video_id");
        open(uid);
        View screen = a.getWindow().getDecorView();
        await(() -> text(screen, R.id.tv_nickname).equals("小红"));
        assertEquals("1", text(screen, R.id.tv_fans));
        // The follow button toggles: first unfollow (取消关注成功) because of the earlier follow, then
        // follow again (关注成功). Each tap waits for its own toast.
        a.findViewById(R.id.img_follow).performClick();
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.img_follow).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.img_chat).performClick();
        // getNextStartedActivity consumes the intent, so each later check sees only activities
        // started after it. The chat screen is checked by class name plus its toUid and
        // to_nickname extras.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("com.welverex.sns.activity.VestFriendChatActivity", chat.getComponent().getClassName());
        assertEquals(uid, chat.getStringExtra("toUid"));
        assertEquals("小红", chat.getStringExtra("to_nickname"));

        a.findViewById(R.id.tv_video).performClick();
        RecyclerView videos = a.findViewById(R.id.rcy_video);
        await(() -> videos.getChildCount() == 1);
        // On the video tab the user info block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_userinfo).getVisibility());
        videos.getChildAt(0).findViewById(R.id.img_play).performClick();
        Intent meet = shadowOf(a).getNextStartedActivity();
        assertEquals(MeetActivity.class.getName(), meet.getComponent().getClassName());
        // The meet screen must get the id that the server returned when the video was added.
        assertEquals(video, meet.getStringExtra("id"));
    }

    @Test
    public void momentCommentLoveAndReport() {
        signIn("我");
        String uid = server.createUser("小红", "2");
        post("Third.Moments/add", uid, Map.of("title", "早"), "id");
        open(uid);
        // Tapping a row's comment count opens a popup dialog with the input field and the send
        // button.
        momentRow().findViewById(R.id.tv_comments).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_comment)).setText("早上好");
        popup.findViewById(R.id.tv_send).performClick();
        RecyclerView rows = a.findViewById(R.id.rcy_comment);
        // The comment count turning 1 marks the reload after sending. The first line of the row's
        // comment list then shows the commenter's nickname and the text joined by a full-width
        // colon.
        await(() -> text(rows.getChildAt(0), R.id.tv_comments).equals("1"));
        ViewGroup comments = rows.getChildAt(0).findViewById(R.id.ll_comment);
        assertEquals("我：早上好", ((TextView) comments.getChildAt(0)).getText().toString());
        // A successful send closes the popup. In refusalsShowServerMessage, where the server
        // refuses, it stays open.
        assertFalse(popup.isShowing());

        // Love toggles: the first tap raises the count to 1 and the second takes it back to 0.
        rows.getChildAt(0).findViewById(R.id.tv_love).performClick();
        await(() -> text(rows.getChildAt(0), R.id.tv_love).equals("1"));
        rows.getChildAt(0).findViewById(R.id.tv_love).performClick();
        await(() -> text(rows.getChildAt(0), R.id.tv_love).equals("0"));

        rows.getChildAt(0).findViewById(R.id.img_report).performClick();
        // The report dialog's option opens the complaint screen with the moment owner's uid in
        // toUid.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report).performClick();
        Intent complain = shadowOf(a).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), complain.getComponent().getClassName());
        assertEquals(uid, complain.getStringExtra("toUid"));
    }

    /** Refused answers show the server's message and change nothing. */
    @Test
    public void refusalsShowServerMessage() {
        String me = signIn("我");
        // An unknown uid is refused by the server, and the screen shows the server's message as a
        // toast.
        open("99999");
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        String moment = post("Third.Moments/add", me, Map.of("title", "早"), "id");
        // On one's own profile, following is refused with the server's message.
        open(me);
        a.findViewById(R.id.img_follow).performClick();
        await(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));

        View row = momentRow();
        // Deleting the moment on the server after its row is shown makes the next comment on that
        // row fail with 动态不存在.
        server.call("Third.Moments/delmoments", server.tokenOf(me), Map.of("moments_id", moment));
        row.findViewById(R.id.tv_comments).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_comment)).setText("早上好");
        popup.findViewById(R.id.tv_send).performClick();
        await(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the popup stays open and the row's comment count stays 0.
        assertTrue(popup.isShowing());
        assertEquals("0", text(((RecyclerView) a.findViewById(R.id.rcy_comment)).getChildAt(0), R.id.tv_comments));
    }
}
