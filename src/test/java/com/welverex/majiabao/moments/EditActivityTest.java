/*
 * Publishes a moment from the edit screen after picking a tag in the moment-type screen, whose
 * result is handed back with receiveResult. The stored user_token in SPUtils is swapped for an
 * unknown one to show that a bad token gets the server's 请先登录 toast. Restoring the token lets the
 * same open screen publish.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.EditActivity;
import com.welverex.majiabao.moments.activity.MomentTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class EditActivityTest extends AppTest {

    @Test
    public void postsPickedTag() {
        String token = server.tokenOf(signIn("小明"));
        EditActivity e = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("ineten_tag", "1")).setup().get();
        e.findViewById(R.id.tv_publish).performClick();
        // Publishing with empty content is refused synchronously, so the toast is checked without
        // waiting.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        e.findViewById(R.id.tv_tag).performClick();
        IntentForResult asked = shadowOf(e).getNextStartedActivityForResult();
        MomentTypeActivity t = Robolectric.buildActivity(MomentTypeActivity.class, asked.intent).setup().get();
        RecyclerView grid = t.findViewById(R.id.rcy_type);
        await(() -> grid.getChildCount() > 3);
        // The fourth tile is picked. The final listMoments query with tag 5 is what shows that
        // this tile's tag reached the server.
        grid.getChildAt(3).performClick();
        t.findViewById(R.id.tv_confirm).performClick();
        shadowOf(e).receiveResult(asked.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        SPUtils.getInstance().putString("user_token", "gone");
        ((EditText) e.findViewById(R.id.edt_content)).setText("看海");
        e.findViewById(R.id.tv_publish).performClick();
        // The refused publish leaves the screen open, so the same screen publishes again after the
        // token is restored.
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.getInstance().putString("user_token", token);
        e.findViewById(R.id.tv_publish).performClick();
        await(e::isFinishing);
        assertTrue(server.call("Third.Moments/listMoments", token, Map.of("tag", "5")).contains("看海"));
    }
}
