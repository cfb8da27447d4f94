/*
 * Plain stand-in for Umeng's social sign-in (com.umeng.socialize), a sign-in service that is not
 * rebuilt here: it signs the device's user in to the platform whose app id was registered through
 * PlatformConfig, with the members that this app calls.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app ids registered for each platform.
 */
public class PlatformConfig {

    static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * Both setters drop their second argument, which Umeng stores along with the app id.
     */
    public static void setWeixin(String appId, String appSecret) {
        APP_IDS.put(SHARE_MEDIA.WEIXIN, appId);
    }

    public static void setQQZone(String appId, String appKey) {
        APP_IDS.put(SHARE_MEDIA.QQ, appId);
    }
}
