/*
 * Plain stand-in for Umeng's social sign-in (com.umeng.socialize), a sign-in service that is not
 * rebuilt here: it signs the device's user in to the platform whose app id was registered through
 * PlatformConfig, with the members that this app calls.
 */
package com.umeng.socialize;

/**
 * Sign-in options.
 */
public class UMShareConfig {

    /**
     * The flag is ignored, unlike Umeng, where true makes each profile request ask for
     * authorization again.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
