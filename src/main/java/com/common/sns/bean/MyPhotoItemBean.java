/*
 * Holds a single image_url string, with a getter and no setter.
 */
package com.common.sns.bean;

public class MyPhotoItemBean {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
