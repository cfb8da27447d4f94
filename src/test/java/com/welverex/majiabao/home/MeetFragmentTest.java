/*
 * Tests the video feed on MainActivity's first tab, one video per page. Videos are made through
 * the server, and each URL is registered with ShadowMediaPlayer so that playback can prepare.
 * row() always acts on the fully visible row, so the tests check that likes, comments, comment
 * lists, delete and danmaku follow the video on screen after paging, dragging and pause/resume.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.view.TextureVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

public class MeetFragmentTest extends AppTest {

    private String uid;
    /**
     * Owner of the video made by openFeed, and that owner's token, used for later server calls.
     */
    private String token;
    private MainActivity activity;
    private ActivityController<MainActivity> main;

    /** A video (mine or another user's) with one comment, then the main screen: its first tab is the feed. */
    private String openFeed(boolean mine) {
        // The app user is signed in first even when the video belongs to someone else.
        String me = signIn("我");
        uid = mine ? me : server.createUser("小红", "2");
        token = server.tokenOf(uid);
        String id = addVideo(uid);
        server.call("Home.cityvideo/comment", token, Map.of("video_id", id, "content", "你好"));
        openMain();
        return id;
    }

    private String addVideo(String owner) {
        String url = "http://127.0.0.1:18080/v/1.mp4";
        // MediaInfo takes a 60000 ms duration and a preparation delay of 0, so the shadow player
        // prepares this URL at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return server.call("Home.cityvideo/add", server.tokenOf(owner), Map.of("video_url", url, "image_url", url, "title", "城市"))
                .replaceAll(".*\"video_id\":\"(\\d+)\".*", "$1");
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // Cleared so that later checks see only activities started by the test's own taps.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** The view of that id in the row shown (one video a page). */
    private View row(int id) {
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.rcy_list)).getLayoutManager();
        // The position is -1 while nothing is fully visible, for example during layout or
        // scrolling.
        await(() -> layout.findFirstCompletelyVisibleItemPosition() >= 0);
        return layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition()).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) row(id)).getText().toString();
    }

    private void comment(String text) {
        row(R.id.tv_comment).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_comment)).setText(text);
        popup.findViewById(R.id.tv_send).performClick();
    }

    /** A first comment on my video shown, its comment list, then deleting it; the list keeps that many. */
    private void commentListThenDelete(String text, int left) {
        comment(text);
        await(() -> text(R.id.tv_pl).equals("1"));
        row(R.id.tv_pl).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        assertEquals("1条弹幕", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        row(R.id.img_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report).performClick();
        RecyclerView list = activity.findViewById(R.id.rcy_list);
        await(() -> list.getAdapter().getItemCount() == left);
    }

    @Test
    public void feedWithDanmakuLikeFollowCommentPauseAndReport() {
        openFeed(false);
        assertEquals("小红", text(R.id.tv_nickname));
        // An empty comment must add nothing: the count later goes from 1 to 2 only through "好看",
        // and no toast is ever shown.
        comment("");
        row(R.id.tv_love).performClick();
        await(() -> text(R.id.tv_love).equals("1"));
        ViewGroup danmaku = activity.findViewById(R.id.danmakuView);
        assertEquals(0, danmaku.getChildCount());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return danmaku.getChildCount() > 0;
        });
        assertEquals("小红：你好", ((TextView) danmaku.getChildAt(0)).getText().toString());
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Another five seconds after settle still leaves a single danmaku view, so the one comment
        // is not shown twice.
        assertEquals(1, danmaku.getChildCount());
        row(R.id.img_follow).performClick();
        // Follow is checked by which drawable resource the button shows.
        await(() -> shadowOf(((ImageView) row(R.id.img_follow)).getDrawable()).getCreatedFromResId()
                == R.mipmap.icon_home_follow_mj);
        comment("好看");
        await(() -> text(R.id.tv_pl).equals("2"));
        assertNull(ShadowToast.getTextOfLatestToast());
        row(R.id.tv_pl).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("2条弹幕", title.getText().toString());

        TextureVideoView video = (TextureVideoView) row(R.id.texture_view);
        // The video starts playing on its own once it is prepared.
        await(video::isPlaying);
        ((View) video.getParent()).performClick();
        activity.findViewById(R.id.rbt_two).performClick();
        activity.findViewById(R.id.rbt_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, row(R.id.img_play).getVisibility());

        row(R.id.img_head).performClick();
        assertEquals(uid, shadowOf(activity).getNextStartedActivity().getStringExtra("user_uid"));
        row(R.id.img_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(uid, report.getStringExtra("toUid"));
    }

    @Test
    public void ownVideoIsDeleted() {
        openFeed(true);
        row(R.id.img_report).performClick();
        TextView action = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report);
        // On the user's own video the action reads as delete. It is the only video, so deleting it
        // empties the list.
        assertEquals("删除", action.getText().toString());
        action.performClick();
        RecyclerView list = activity.findViewById(R.id.rcy_list);
        await(() -> list.getChildCount() == 0);
    }

    @Test
    public void commentListAndDeleteActOnTheVideoShownAfterPagingAndReturn() {
        // Newest first, the feed is: first (other user, two comments), mine, then the oldest video
        // from the other user.
        String me = signIn("我");
        String other = server.createUser("小红", "2");
        addVideo(other);
        String mine = addVideo(me);
        String first = addVideo(other);
        token = server.tokenOf(other);
        server.call("Home.cityvideo/comment", token, Map.of("video_id", first, "content", "你好"));
        server.call("Home.cityvideo/comment", token, Map.of("video_id", first, "content", "嗨"));
        openMain();
        RecyclerView list = activity.findViewById(R.id.rcy_list);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        row(R.id.tv_pl);
        // The fling should land on row 1, the app user's video; each polling round advances 100
        // ms.
        list.fling(0, 5000);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return layout.findFirstCompletelyVisibleItemPosition() == 1;
        });
        // After pause and resume, actions must still act on row 1 and not on the first video.
        main.pause().resume();
        settle();
        // The comment raises row 1's count from 0 to 1, and deleting it leaves 2 rows.
        commentListThenDelete("第二条", 2);
        assertFalse(server.call("Home.cityvideo/lists", token, Map.of()).contains("\"video_id\":\"" + mine + "\""));
        comment("第三条");
        // The row now shown is the oldest video, which had no comments, so "1" shows the action
        // hit it and not first, which would read 3.
        await(() -> text(R.id.tv_pl).equals("1"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slowDragMakesTheSettledVideoCurrentAndRowsActOnTheirOwnVideo() {
        String me = signIn("我");
        // Newest first, the feed is the app user's video at row 0 and the other user's at row 1;
        // the app user comments on row 1.
        String other = addVideo(server.createUser("小红", "2"));
        String mine = addVideo(me);
        server.call("Home.cityvideo/comment", server.tokenOf(me), Map.of("video_id", other, "content", "你好"));
        openMain();
        RecyclerView list = activity.findViewById(R.id.rcy_list);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        row(R.id.tv_pl);
        // A drag of three fifths of the list height, which the test expects to settle on row 1.
        list.smoothScrollBy(0, list.getHeight() * 3 / 5);
        ViewGroup danmaku = activity.findViewById(R.id.danmakuView);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return layout.findFirstCompletelyVisibleItemPosition() == 1 && danmaku.getChildCount() > 0;
        });
        // The danmaku shown is row 1's comment, so danmaku follow the settled video.
        assertEquals("我：你好", ((TextView) danmaku.getChildAt(0)).getText().toString());

        list.scrollToPosition(0);
        // Row 0 is the app user's video with no comments. Deleting it leaves the other video as
        // the single row.
        commentListThenDelete("第一", 1);
        String left = server.call("Home.cityvideo/lists", server.tokenOf(me), Map.of());
        assertFalse(left.contains("\"video_id\":\"" + mine + "\""));
        assertTrue(left.contains("\"video_id\":\"" + other + "\""));
    }

    @Test
    public void refusedLikeLeavesTheCount() {
        String id = openFeed(false);
        row(R.id.tv_love);
        // Waits for the feed's answers so that the server-side delete below happens after the feed
        // has loaded.
        settle();
        server.call("Home.cityvideo/del", token, Map.of("id", id));
        row(R.id.tv_love).performClick();
        await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused like leaves the shown count at 0.
        assertEquals("0", text(R.id.tv_love));
    }
}
