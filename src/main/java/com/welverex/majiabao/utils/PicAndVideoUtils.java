/*
 * Opens the picker of the RxGalleryFinal library and passes its result to a callback.
 */
package com.welverex.majiabao.utils;

import android.app.Activity;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

/**
 * Opens the media picker.
 */
public class PicAndVideoUtils {

    private static final PicAndVideoUtils INSTANCE = new PicAndVideoUtils();

    public static PicAndVideoUtils getInstatce() {
        return INSTANCE;
    }

    public interface MultiCallBack {
        void callBack(ImageMultipleResultEvent result);
    }

    /**
     * Lets the user pick a video of the device's storage and hands it to the callback.
     */
    public void openVideoMultiSelect(Activity activity, int maxSize, final MultiCallBack callBack, int type) {
        // The picker is set to video, and the callback is subscribed before openGallery so that
        // the result event is not missed.
        RxGalleryFinal.with(activity).video().subscribe(new RxGalleryFinal.OnResult() {
            @Override
            public void onEvent(ImageMultipleResultEvent result) {
                // The library's multiple-result event is passed on unchanged, so the caller reads
                // the picked items from it.
                callBack.callBack(result);
            }
        }).openGallery();
    }
}
