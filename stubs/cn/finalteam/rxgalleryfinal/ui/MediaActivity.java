/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), a media picker that no registry
 * here serves: a small replacement that lists the video files of the device's storage and hands
 * the picked ones back, with the members that this app calls.
 */
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the video files found on the device's storage; tapping one picks it.
 */
public class MediaActivity extends Activity {

    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mov", ".mkv", ".avi", ".webm"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> videos = new ArrayList<>();
        // Finds videos by walking storage folders and checking file extensions, unlike
        // RxGalleryFinal, which reads media from MediaStore; with depth 4, files in root/a/b/c/d
        // are found but not those in root/a/b/c/d/e.
        collect(Environment.getExternalStorageDirectory(), videos, 4);
        Collections.sort(videos);
        if (videos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到视频");
            setContentView(empty);
            return;
        }
        List<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<MediaBean> picked = new ArrayList<>();
                picked.add(new MediaBean(videos.get(position).getAbsolutePath()));
                finish();
                RxGalleryFinal.deliver(new ImageMultipleResultEvent(picked));
            }
        });
        setContentView(list);
    }

    private static void collect(File dir, List<File> videos, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory() && depth > 0) {
                collect(file, videos, depth - 1);
            } else if (isVideo(file.getName())) {
                videos.add(file);
            }
        }
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : VIDEO_TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
