/*
 * Plain stand-in for Umeng's social sign-in (com.umeng.socialize), a sign-in service that is not
 * rebuilt here: it signs the device's user in to the platform whose app id was registered through
 * PlatformConfig, with the members that this app calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * getPlatformInfo calls onStart, then onComplete with the openid, uid and accessToken of the
 * device's user for the registered app id, or onError when no app id is registered.
 */
public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String appId = PlatformConfig.APP_IDS.get(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " app id not registered"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                // The openid is built from the platform and app id alone, so it is the same on
                // every device, unlike Umeng, which returns the account the user authorizes in the
                // platform's app.
                String openid = platform.name().toLowerCase() + "_" + appId + "_user";
                data.put("openid", openid);
                data.put("uid", openid);
                data.put("accessToken", UUID.randomUUID().toString());
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
