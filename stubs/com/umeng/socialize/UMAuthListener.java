/*
 * Plain stand-in for Umeng's social sign-in (com.umeng.socialize), a sign-in service that is not
 * rebuilt here: it signs the device's user in to the platform whose app id was registered through
 * PlatformConfig, with the members that this app calls.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * How a sign-in went.
 */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
