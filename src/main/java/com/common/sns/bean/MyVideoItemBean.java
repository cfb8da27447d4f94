/*
 * Pairs a video URL with its cover image URL. Being Serializable, it can be put whole into an
 * Intent extra or a Bundle for another screen.
 */
package com.common.sns.bean;

import java.io.Serializable;

/**
 * One video handed to the host app's player.
 */
public class MyVideoItemBean implements Serializable {
    private String videoUrl;
    private String imageUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
