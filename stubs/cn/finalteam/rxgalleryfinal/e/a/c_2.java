/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), a media picker that no registry
 * here serves: a small replacement that lists the video files of the device's storage and hands
 * the picked ones back, with the members that this app calls.
 */
package cn.finalteam.rxgalleryfinal.e.a;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

/**
 * The app's short name for ImageMultipleResultEvent: a() is the picked files.
 */
public class c_2 {

    private final List<MediaBean> result;

    public c_2(List<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> a() {
        return result;
    }
}
