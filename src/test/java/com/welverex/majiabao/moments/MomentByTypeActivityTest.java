/*
 * Checks the moments-by-type screen opened with data_type 3. It must list only moments with that
 * cate_id, show a post made from its add button, and run follow, comment and report from a row. It
 * must also delete one's own moment that arrived with a second page. open(rows) builds the screen
 * and waits until the adapter holds that many rows. tap scrolls the row into view first, since a
 * view holder exists only for laid-out positions. Every test must call open, because the @After
 * close uses the controller it sets.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.EditActivity;
import com.welverex.majiabao.moments.activity.MomentByTypeActivity;
import com.welverex.majiabao.moments.adapter.MomentsAdapter;
import com.welverex.majiabao.moments.bean.MomentsListBean.ListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class MomentByTypeActivityTest extends AppTest {
    private ActivityController<MomentByTypeActivity> c;
    private RecyclerView rv;

    @After
    public void close() {
        c.pause().stop().destroy();
    }

    private void post(String uid, String title, String cate) {
        server.call("Third.Moments/add", server.tokenOf(uid), Map.of("title", title, "cate_id", cate));
    }

    private void open(int rows) {
        c = Robolectric.buildActivity(MomentByTypeActivity.class, new Intent().putExtra("data_type", "3")).setup();
        rv = c.get().findViewById(R.id.moments_rv);
        await(() -> rows().size() == rows);
        settle();
    }

    private List<ListBean> rows() {
        return ((MomentsAdapter) rv.getAdapter()).getData();
    }

    private void tap(int row, int id) {
        rv.scrollToPosition(row);
        await(() -> rv.findViewHolderForAdapterPosition(row) != null);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void showsItsTypeAndPostsUnderIt() {
        String other = server.createUser("小红", "2");
        post(other, "猫咪", "3");
        post(other, "口红", "4");
        signIn("小明");
        // Only the cate 3 post matches the screen's type, so one row is expected.
        open(1);
        c.get().findViewById(R.id.img_add).performClick();
        // The list screen is stopped while the edit screen is in front, and c.restart() later
        // brings it back to show the new post.
        c.pause().stop();
        EditActivity e = Robolectric.buildActivity(EditActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        ((EditText) e.findViewById(R.id.edt_content)).setText("我的狗");
        e.findViewById(R.id.tv_publish).performClick();
        await(e::isFinishing);
        c.restart().start().resume();
        // The new post appears first, above the earlier moment, so the add button published under
        // this type.
        await(() -> rows().size() == 2 && rows().get(0).getTitle().equals("我的狗"));
    }

    @Test
    public void rowActions() {
        String other = server.createUser("小红", "2");
        post(other, "猫咪", "3");
        signIn("小明");
        open(1);
        tap(0, R.id.img_follow);
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(0, R.id.tv_comments);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_comment)).setText("好可爱");
        popup.findViewById(R.id.tv_send).performClick();
        await(() -> "1".equals(rows().get(0).getComment_count()));
        assertEquals("好可爱", rows().get(0).getComment().get(0).getContent());
        server.call("Third.Moments/comment", server.tokenOf(other), Map.of("moments_id", rows().get(0).getId(), "content", "谢谢"));
        // Posting the event_list_comments string on EventBus makes the screen pick up the other
        // user's server-side comment, raising the count to 2.
        EventBus.getDefault().post("event_list_comments");
        await(() -> "2".equals(rows().get(0).getComment_count()));
        tap(0, R.id.img_report);
        // On another user's moment, report opens a screen with that user's uid in toUid. On one's
        // own moment the same option deletes instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report).performClick();
        assertEquals(other, shadowOf(c.get()).getNextStartedActivity().getStringExtra("toUid"));
    }

    @Test
    public void deletesOwnAfterLoadMore() {
        String me = signIn("小明");
        post(me, "我的", "3");
        // The own moment plus twenty others give 21. open(20) expects only 20 in the first load,
        // so the own, oldest moment arrives only with the next page.
        for (int i = 0; i < 20; i++) {
            post(server.createUser("小红", "2"), "第" + i, "3");
        }
        open(20);
        await(() -> {
            // Scrolls to the end on every poll, so loading more is triggered once the first page
            // is in.
            rv.scrollBy(0, 99999);
            return rows().size() == 21;
        });
        tap(20, R.id.img_report);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting row 20 leaves the 20 rows of the first page.
        await(() -> rows().size() == 20);
    }
}
