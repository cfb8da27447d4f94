/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), a media picker that no registry
 * here serves: a small replacement that lists the video files of the device's storage and hands
 * the picked ones back, with the members that this app calls.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

/**
 * The picked files.
 */
public class ImageMultipleResultEvent {

    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
