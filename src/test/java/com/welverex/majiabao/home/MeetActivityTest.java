/*
 * Opens the single-video screen for a video another user posted with one comment. It checks owner
 * name, comment count, like, follow, danmaku appearing after simulated time, and the comment
 * dialog. A second test takes the server down so nothing loads, and checks that taps then open no
 * dialog.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MeetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class MeetActivityTest extends AppTest {

    @Test
    public void oneVideoWithDanmakuLikeFollowAndComment() {
        signIn("我");
        String token = server.tokenOf(server.createUser("小红", "2"));
        String url = "http://127.0.0.1:18080/v/2.mp4";
        // Keeps only the video_id digits from the JSON answer. If there is no match, replaceAll
        // returns the answer unchanged.
        String id = server.call("Home.cityvideo/add", token, Map.of("video_url", url, "image_url", url, "title", "城市"))
                .replaceAll(".*\"video_id\":\"(\\d+)\".*", "$1");
        server.call("Home.cityvideo/comment", token, Map.of("video_id", id, "content", "你好"));
        MeetActivity activity = Robolectric.buildActivity(MeetActivity.class, new Intent().putExtra("id", id)).setup().get();
        TextView love = activity.findViewById(R.id.tv_love);
        TextView pl = activity.findViewById(R.id.tv_pl);
        ViewGroup danmaku = activity.findViewById(R.id.danmakuView);
        await(() -> "小红".equals(((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString()));
        assertEquals("1", pl.getText().toString());

        love.performClick();
        await(() -> love.getText().toString().equals("1"));
        activity.findViewById(R.id.img_follow).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // No danmaku at first; comments appear only once the simulated clock moves on.
        assertEquals(0, danmaku.getChildCount());
        await(() -> {
            // Each polling round advances five simulated seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return danmaku.getChildCount() > 0;
        });
        assertEquals("小红：你好", ((TextView) danmaku.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.tv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The send button is not clickable while the input is empty, so the click on the next line
        // must add nothing.
        assertFalse(input.findViewById(R.id.iv_send).isClickable());
        input.findViewById(R.id.iv_send).performClick();
        ((EditText) input.findViewById(R.id.et_input_content)).setText("好看");
        input.findViewById(R.id.iv_send).performClick();
        // The count goes from 1 to 2 only through the "好看" send.
        await(() -> pl.getText().toString().equals("2"));
        assertEquals("好看", ((TextView) danmaku.getChildAt(danmaku.getChildCount() - 1)).getText().toString());
        // Sending a comment shows no toast of its own, so the follow toast is still the latest.
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsDoNothingWhileTheVideoIsNotLoaded() {
        signIn("我");
        // With the server down, the video never loads; settle waits until the failed answers have
        // arrived.
        server.setDown(true);
        MeetActivity activity = Robolectric.buildActivity(MeetActivity.class, new Intent().putExtra("id", "1")).setup().get();
        settle();
        for (int id : new int[]{R.id.img_follow, R.id.tv_love, R.id.tv_pl, R.id.img_report, R.id.tv_comment}) {
            activity.findViewById(id).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
