/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), a media picker that no registry
 * here serves: a small replacement that lists the video files of the device's storage and hands
 * the picked ones back, with the members that this app calls.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.MediaActivity;

/**
 * RxGalleryFinal.with(context).video().subscribe(listener).openGallery() opens the picker; the
 * listener gets the picked file.
 */
public class RxGalleryFinal {

    public interface OnResult {
        void onEvent(ImageMultipleResultEvent result);
    }

    static OnResult listener;
    private final Context context;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /**
     * Returns this unchanged in this stub. MediaActivity lists only video files anyway, whereas in
     * the library video() switches the picker to videos.
     */
    public RxGalleryFinal video() {
        return this;
    }

    public RxGalleryFinal subscribe(OnResult listener) {
        RxGalleryFinal.listener = listener;
        return this;
    }

    public void openGallery() {
        Intent intent = new Intent(context, MediaActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the picked files to the listener of the last subscribe.
     */
    public static void deliver(ImageMultipleResultEvent result) {
        if (listener != null) {
            listener.onEvent(result);
        }
    }
}
