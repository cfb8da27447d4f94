/*
 * Walks the release-video flow started from the my-QA screen. A 4096-byte file is picked in the
 * gallery screen and a cover on the next screen, and the cover result is handed back by hand. The
 * release screen's refusals are checked in order: no video, a failed cover upload, empty text.
 * Then a successful post must leave the QA grid's first item playing a URL that downloads those
 * 4096 bytes. next() starts whatever an activity launched last. played() taps a play view and
 * reads the first MyVideoItemBean of the urls extra.
 */
package com.welverex.majiabao.mine;

import static com.welverex.majiabao.mine.VestMyFollowActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.common.sns.bean.MyVideoItemBean;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.VestMyQA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

public class VestReleaseVideoActivityTest extends AppTest {

    @Test
    public void releasedVideoShowsInMyQa() throws Exception {
        signIn("我");
        // Both media read permissions are granted up front, so the app's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        // The gallery screen lists files with a video extension under external storage, so this
        // file is the entry picked as item 0.
        Files.write(new File(Environment.getExternalStorageDirectory(), "clip.mp4").toPath(), new byte[4096]);
        ActivityController<VestMyQA> qa = Robolectric.buildActivity(VestMyQA.class).setup();
        qa.get().findViewById(R.id.img_release).performClick();
        Activity release = next(qa.get());
        // The QA screen is stopped while the release screen is in front. restart().resume() later
        // brings it back, so its grid shows the new video.
        qa.pause().stop();
        release.findViewById(R.id.tv_release).performClick();
        // With nothing picked, release is refused synchronously, so no wait is needed.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        pickVideoAndCover(release, true);
        // With the cover file deleted, its upload fails and the video does not count as picked.
        // Even with text entered, release still answers 请选择视频.
        await(() -> "封面上传失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) release.findViewById(R.id.edt_content)).setText("第一支视频");
        release.findViewById(R.id.tv_release).performClick();
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.edt_content)).setText("");

        // A second pick keeps the cover. With empty text, release is refused with 请输入内容.
        pickVideoAndCover(release, false);
        release.findViewById(R.id.tv_release).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // the cover's upload has answered
        await(() -> played(release, release.findViewById(R.id.img_play)).getImageUrl().startsWith("http"));

        ((EditText) release.findViewById(R.id.edt_content)).setText("第一支视频");
        release.findViewById(R.id.tv_release).performClick();
        // The release screen finishing marks the post as accepted.
        await(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        qa.restart().resume();
        RecyclerView grid = qa.get().findViewById(R.id.rcy_qa);
        await(() -> row(grid, 0, R.id.img_play) != null);
        URL video = new URL(played(qa.get(), row(grid, 0, R.id.img_play)).getVideoUrl());
        // Downloading the stored video URL gives back the 4096 bytes written, so the upload
        // carried the whole file.
        assertEquals(4096, video.openStream().readAllBytes().length);
    }

    /** Picks the video and uses the cover made for it; a cover file that is gone fails its upload. */
    private static void pickVideoAndCover(Activity release, boolean coverGone) {
        release.findViewById(R.id.img_cove).performClick();
        ((ListView) content(next(release))).performItemClick(null, 0, 0);
        // The intent is only peeked at, not consumed, so next(release) still starts the cover
        // screen and receiveResult can be matched to the same intent.
        Intent toCover = shadowOf(release).peekNextStartedActivity();
        Activity cover = next(release);
        ViewGroup lines = (ViewGroup) content(cover);
        lines.getChildAt(lines.getChildCount() - 1).performClick(); // 使用封面
        if (coverGone) {
            // Deleting the file named by the url extra of the cover result makes the later cover
            // upload fail.
            new File(shadowOf(cover).getResultIntent().getStringExtra("url")).delete();
        }
        // Results between activities built by Robolectric are passed here explicitly: the cover
        // screen's result code and intent go to the release screen.
        shadowOf(release).receiveResult(toCover, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
    }

    /** Starts the screen that the activity opened last. */
    private static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static MyVideoItemBean played(Activity activity, View play) {
        play.performClick();
        // Only the first entry of the urls list is read, and the intent started by the play tap is
        // consumed here.
        return (MyVideoItemBean) ((List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("urls")).get(0);
    }

    private static View content(Activity activity) {
        // The root view that the activity set with setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
