/*
 * Checks that the own-moments screen lists only the moments of the user_uid it is given, even when
 * another user has posted. Reporting one's own moment from its row must delete it. The test waits
 * for both the adapter data and the laid-out child count before touching a row view.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.MineMomentActivity;
import com.welverex.majiabao.moments.adapter.MomentsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MineMomentActivityTest extends AppTest {

    @Test
    public void listsOnlyTheUsersMomentsAndDeletesOne() {
        String me = signIn("小明");
        server.call("Third.Moments/add", server.tokenOf(me), Map.of("title", "我的"));
        server.call("Third.Moments/add", server.tokenOf(server.createUser("小红", "2")), Map.of("title", "别人的"));
        ActivityController<MineMomentActivity> c = Robolectric.buildActivity(MineMomentActivity.class,
                new Intent().putExtra("user_uid", me)).setup();
        RecyclerView rv = c.get().findViewById(R.id.moments_rv);
        MomentsAdapter adapter = (MomentsAdapter) rv.getAdapter();
        // Both conditions are needed, because the data can be in the adapter before the row view
        // is laid out, and the row is tapped next.
        await(() -> adapter.getData().size() == 1 && rv.getChildCount() == 1);
        assertEquals("我的", adapter.getData().get(0).getTitle());

        // For one's own moment, the report dialog's option deletes it, which shows as the 删除成功
        // toast and an empty adapter.
        rv.getChildAt(0).findViewById(R.id.img_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && adapter.getData().isEmpty());
        // Tears the screen down so it does not outlive the test.
        c.pause().stop().destroy();
    }
}
