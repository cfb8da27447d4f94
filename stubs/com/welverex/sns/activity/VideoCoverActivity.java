/*
 * Plain stand-in for a screen of the host SNS app that ships this module (named by string in the
 * module's code): it shows what it was handed.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handed a video "url", it answers RESULT_OK with the "url" of a cover image file made for it when
 * the user taps 使用封面.
 */
public class VideoCoverActivity extends HostScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView use = addLine("使用封面");
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File cover = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".png");
                Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.DKGRAY);
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("url", cover.getAbsolutePath()));
                finish();
            }
        });
    }
}
