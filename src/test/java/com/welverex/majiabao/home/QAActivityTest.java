/*
 * Tests of the question posting screen. One test posts a question while signed in, checks that it
 * is listed on RapMJActivity with its copy button, and checks the clipboard. The other test,
 * signed out, checks the order of input checks: content first, then requirement, then the server's
 * refusal, which leaves the screen and its input in place.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.QAActivity;
import com.welverex.majiabao.home.activity.RapMJActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QAActivityTest extends AppTest {

    @Test
    public void postedQuestionIsListedWithItsCopyButton() {
        signIn("提问者");
        QAActivity qa = Robolectric.buildActivity(QAActivity.class).setup().get();
        RecyclerView types = qa.findViewById(R.id.rcy_type);
        // Picks the second type row and the second category before filling both fields.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        qa.findViewById(R.id.tv_cate_two).performClick();
        ((EditText) qa.findViewById(R.id.edt_content)).setText("你最难忘的一天");
        ((EditText) qa.findViewById(R.id.edt_desc)).setText("说真话");
        qa.findViewById(R.id.iv_fabu).performClick();
        // A successful post finishes the screen.
        await(qa::isFinishing);

        RapMJActivity list = Robolectric.buildActivity(RapMJActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_content);
        await(() -> rows.getChildCount() == 1);
        // The row title joins the category label in brackets with the type label, here "【普通区】" and
        // "闲聊".
        assertEquals("【普通区】闲聊", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts text starting with the question content on the clipboard.
        assertTrue(clipboard.getText().toString().startsWith("你最难忘的一天"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentThenRequirementThenTheServerAreAskedFor() {
        QAActivity qa = Robolectric.buildActivity(QAActivity.class).setup().get();
        RecyclerView types = qa.findViewById(R.id.rcy_type);
        TextView first = types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        // The first type is highlighted in color_FF008A before any choice is made.
        assertEquals(qa.getResources().getColor(R.color.color_FF008A), first.getCurrentTextColor());
        qa.findViewById(R.id.iv_fabu).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        EditText content = qa.findViewById(R.id.edt_content);
        content.setText("内容");
        qa.findViewById(R.id.iv_fabu).performClick();
        assertEquals("请输入要求", ShadowToast.getTextOfLatestToast());
        ((EditText) qa.findViewById(R.id.edt_desc)).setText("要求");
        qa.findViewById(R.id.iv_fabu).performClick();
        // With nobody signed in, the server refuses the post.
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qa.isFinishing());
        // The screen stays open and keeps what was typed.
        assertEquals("内容", content.getText().toString());
    }
}
