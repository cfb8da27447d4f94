/*
 * Stand-in for Glide (com.bumptech.glide), an image loader: a small replacement that loads an
 * http URL or a file path into an ImageView, off the main thread.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Glide.with(activity or context), then .load(url), optionally .override(width, height), then
 * .into(imageView).
 */
public class Glide {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The activity is ignored, so loads are not cancelled when it stops or is destroyed, unlike
     * Glide, which binds requests to the activity's lifecycle.
     */
    public static Glide with(Activity activity) {
        return new Glide();
    }

    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(String source) {
        return new RequestBuilder(source);
    }

    public static class RequestBuilder {
        private final String source;
        private int width;
        private int height;

        RequestBuilder(String source) {
            this.source = source;
        }

        public RequestBuilder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public void into(final ImageView view) {
            view.setTag(source);
            if (source == null || source.isEmpty()) {
                return;
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = load();
                    if (bitmap == null) {
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (source.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private Bitmap load() {
            try {
                Bitmap bitmap;
                if (source.startsWith("http://") || source.startsWith("https://")) {
                    try (InputStream in = new URL(source).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(source.startsWith("file://") ? source.substring(7) : source);
                }
                if (bitmap != null && width > 0 && height > 0) {
                    // This scales to exactly width by height and stretches the image, unlike
                    // Glide, whose override keeps the aspect ratio.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
