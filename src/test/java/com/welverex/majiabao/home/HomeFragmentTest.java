/*
 * Checks the moments list on MainActivity's third tab. It covers pages of 20 rows, load-more on
 * scroll, likes, avatar taps and tag filtering. It also checks that returning from EditActivity
 * after publishing reloads the list with the new post first. logTab builds the activity, and every
 * test must call it because close() uses the controller it sets.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.home.adapter.HomeAdapter;
import com.welverex.majiabao.moments.activity.EditActivity;
import com.welverex.majiabao.moments.bean.MomentsListBean.ListBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

public class HomeFragmentTest extends AppTest {
    private ActivityController<MainActivity> c;
    private MainActivity m;
    private RecyclerView rv;

    @After
    public void close() {
        c.pause().stop().destroy();
    }

    private void logTab() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        m = c.get();
        m.findViewById(R.id.rbt_three).performClick();
        // The list is assigned inside the condition, so rv is ready once the fragment has inflated
        // it.
        await(() -> (rv = m.findViewById(R.id.moments_rv)) != null);
        // Waits for the first page's request to answer.
        settle();
    }

    private List<ListBean> rows() {
        return ((HomeAdapter) rv.getAdapter()).getData();
    }

    private void post(String uid, String title, String tag) {
        server.call("Third.Moments/add", server.tokenOf(uid), Map.of("title", title, "tag", tag));
    }

    @Test
    public void postedMomentShowsFirstAfterLoadMoreAndOpens() {
        String other = server.createUser("小红", "2");
        // Twenty-five posts make two pages when a page holds 20: 20 rows, then 5.
        for (int i = 0; i < 25; i++) {
            post(other, "第" + i, "5");
        }
        signIn("小明");
        logTab();
        // Scrolling inside the polling loop lets each round trigger the next load-more until all
        // 25 rows are present.
        await(() -> {
            rv.scrollBy(0, 99999);
            return rows().size() == 25;
        });
        m.findViewById(R.id.img_add).performClick();
        // Pausing and stopping the main screen mirrors it being covered by the editor.
        c.pause().stop();
        EditActivity e = Robolectric.buildActivity(EditActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ((EditText) e.findViewById(R.id.edt_content)).setText("爬山");
        e.findViewById(R.id.tv_publish).performClick();
        await(e::isFinishing);
        c.restart().start().resume();
        // After returning, only the first page is expected (20 rows) with the new post at the top,
        // so rows loaded earlier by load-more are dropped.
        await(() -> rows().size() == 20 && "爬山".equals(rows().get(0).getTitle()));
        rv.scrollToPosition(0);
        await(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        assertEquals(rows().get(0).getId(), shadowOf(m).getNextStartedActivity().getStringExtra("moments_id"));
    }

    @Test
    public void pagesLovesAndFilters() {
        String other = server.createUser("小红", "2");
        // Newest first gives 26 rows: index 0 is "第24", index 24 is "第0", and index 25 is the tag
        // "3" post.
        post(other, "心事", "3");
        for (int i = 0; i < 25; i++) {
            post(other, "第" + i, "5");
        }
        signIn("小明");
        logTab();
        await(() -> rows().size() == 20 && rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.img_love).performClick();
        // The adapter's data itself is expected to hold the new love count.
        await(() -> "1".equals(rows().get(0).getLove_count()));
        rv.getChildAt(0).findViewById(R.id.img_head).performClick();
        assertEquals(other, shadowOf(m).getNextStartedActivity().getStringExtra("user_uid"));
        await(() -> {
            rv.scrollBy(0, 99999);
            return rows().size() == 26;
        });
        assertEquals("第0", rows().get(24).getTitle());
        m.findViewById(R.id.tv_tag_three).performClick();
        await(() -> rows().size() == 1 && rows().get(0).getTitle().equals("心事"));
        ((RecyclerView) m.findViewById(R.id.rcy_tag)).getChildAt(0).performClick();
        await(() -> rows().size() == 20);
    }
}
