/*
 * Drives the chat room screen against the server replacement. openRoom always has another user
 * join room 1 and post one message there. It then signs in the app user and opens the screen for
 * the given room id. The tests check the member and message lists, welcome lines that appear over
 * simulated time, send rules, follow, report and profile taps on member rows, and the error shown
 * for an unknown room.
 */
package com.welverex.majiabao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.activity.ChatRoomActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class ChatRoomActivityTest extends AppTest {

    private String other;

    private ChatRoomActivity openRoom(String roomId) {
        // The other user always joins room 1, whatever roomId is, so openRoom("99") opens a room
        // with no such setup.
        other = server.createUser("小红", "2");
        String token = server.tokenOf(other);
        server.call("Third.Messagegroup/roomUsers", token, Map.of("room_id", "1"));
        server.call("Third.Messagegroup/sendMessage", token, Map.of("room_id", "1", "content", "大家好"));
        signIn("小明");
        // signIn writes only the token and uid, so the nickname the room screen uses is stored
        // separately.
        SPUtils.getInstance().putString("nickName", "小明");
        Intent intent = new Intent(app, ChatRoomActivity.class).putExtra("chat_room_id", roomId).putExtra("nickName", "同城交友");
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int i) {
        // Returns null for rows not yet laid out, so callers wait for the list first.
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static String line(RecyclerView comments, int row) {
        // The name and content are joined with no separator, so expected strings include whatever
        // separator those views show.
        return text(comments, row, R.id.tv_name) + text(comments, row, R.id.tv_content);
    }

    @Test
    public void membersWelcomeAndSend() {
        ChatRoomActivity activity = openRoom("1");
        RecyclerView users = activity.findViewById(R.id.rcy_users);
        RecyclerView comments = activity.findViewById(R.id.rcy_comment);
        // Two members, the app user and the other user, and two messages, the other user's post
        // and the app user's welcome line.
        await(() -> users.getChildCount() == 2 && comments.getAdapter().getItemCount() == 2);
        assertEquals("同城交友", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小明", text(users, 0, R.id.tv_name));
        // Row 0 is the app user, and following yourself is not offered.
        assertEquals(View.GONE, row(users, 0).findViewById(R.id.img_follow).getVisibility());
        assertEquals("小红", text(users, 1, R.id.tv_name));
        assertEquals("小红：大家好", line(comments, 0));
        assertEquals("我：欢迎小明来到聊天室", line(comments, 1));
        // idleFor advances the simulated clock, so the delayed welcome from the other user becomes
        // the third message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("小红：欢迎小明来到聊天室", line(comments, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View send = activity.findViewById(R.id.img_send);
        // With empty input, the send shows a toast and adds nothing, so the count stays at 3.
        send.performClick();
        await(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, comments.getAdapter().getItemCount());

        EditText input = activity.findViewById(R.id.edt_send_text);
        input.setText("你好");
        // Text in the input enables send. After a successful send the input is cleared and send is
        // disabled again.
        assertTrue(send.isEnabled());
        send.performClick();
        await(() -> comments.getAdapter().getItemCount() == 4);
        assertEquals("我：你好", line(comments, 3));
        assertEquals("", input.getText().toString());
        assertFalse(send.isEnabled());
        // Read as the other user, which shows the message reached the server and not only the
        // local list.
        assertTrue(server.call("Third.Messagegroup/messageLists", server.tokenOf(other), Map.of("room_id", "1")).contains("你好"));
    }

    @Test
    public void followReportAndOpenMember() {
        ChatRoomActivity activity = openRoom("1");
        RecyclerView users = activity.findViewById(R.id.rcy_users);
        await(() -> users.getChildCount() == 2);
        // The same button toggles: the first tap follows and the second unfollows.
        row(users, 1).findViewById(R.id.img_follow).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        row(users, 1).findViewById(R.id.img_follow).performClick();
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));

        row(users, 1).findViewById(R.id.img_report).performClick();
        // The report dialog's action opens ComplainActivity aimed at the member in that row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(other, report.getStringExtra("toUid"));

        row(users, 1).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other, profile.getStringExtra("user_uid"));
    }

    @Test
    public void unknownRoom() {
        ChatRoomActivity activity = openRoom("99");
        await(() -> "聊天室不存在".equals(ShadowToast.getTextOfLatestToast()));
        EditText input = activity.findViewById(R.id.edt_send_text);
        input.setText("你好");
        // The toast is reset so that the second wait needs a new toast from the send, not the one
        // shown on open.
        ShadowToast.reset();
        activity.findViewById(R.id.img_send).performClick();
        await(() -> "聊天室不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed send keeps the typed text.
        assertEquals("你好", input.getText().toString());
    }
}
