/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), a media picker that no registry
 * here serves: a small replacement that lists the video files of the device's storage and hands
 * the picked ones back, with the members that this app calls.
 */
package cn.finalteam.rxgalleryfinal.bean;

/**
 * A picked file; getOriginalPath() is its path.
 */
public class MediaBean {

    private final String path;

    public MediaBean(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return path;
    }
}
