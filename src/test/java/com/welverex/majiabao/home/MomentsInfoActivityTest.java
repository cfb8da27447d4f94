/*
 * Robolectric tests of the moment detail screen, run against the fake server inherited from
 * AppTest. A second user seeds a moment and one comment through server.call, then open shows that
 * moment to the signed-in user. The first test drives the love button, an empty send and a real
 * send, and the second test checks the toast for an unknown id.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MomentsInfoActivity;
import com.welverex.majiabao.mine.adapter.RapAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MomentsInfoActivityTest extends AppTest {

    /**
     * Signs in as 小明 before building, then creates and sets up the activity with the id passed as
     * the "moments_id" extra.
     */
    private MomentsInfoActivity open(String id) {
        signIn("小明");
        return Robolectric.buildActivity(MomentsInfoActivity.class, new Intent().putExtra("moments_id", id)).setup().get();
    }

    @Test
    public void showsMomentLovesAndComments() {
        String token = server.tokenOf(server.createUser("小红", "2"));
        // The new moment's id is read from data.id in the add reply.
        String id = JsonParser.parseString(server.call("Third.Moments/add", token, Map.of("title", "看海")))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        server.call("Third.Moments/comment", token, Map.of("moments_id", id, "content", "真美"));
        MomentsInfoActivity a = open(id);
        TextView love = a.findViewById(R.id.tv_love_number);
        RapAdapter rap = (RapAdapter) ((RecyclerView) a.findViewById(R.id.rcy_comment)).getAdapter();
        // Waits until the seeded comment is listed before tapping anything, so the later check at
        // index 0 sees the list after a reload.
        await(() -> rap.getData().size() == 1);
        a.findViewById(R.id.img_love).performClick();
        await(() -> love.getText().toString().equals("1"));
        a.findViewById(R.id.tv_send).performClick();
        // An empty send is refused at once with a toast and no request, so no wait is needed here.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_comment)).setText("我也想去");
        a.findViewById(R.id.tv_send).performClick();
        // The new comment is expected at index 0, ahead of the seeded one.
        await(() -> rap.getData().get(0).getContent().equals("我也想去"));
    }

    @Test
    public void missingMomentIsToasted() {
        // The id "999" was never created on the server.
        open("999");
        await(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
