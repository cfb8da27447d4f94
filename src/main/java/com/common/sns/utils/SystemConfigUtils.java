/*
 * One shared store. setSystemConfiguration keeps the whole bean for isVest and copies the named
 * values into CacheUtils, where screens read them by key. setUpgrade stores the upgrade part on
 * its own.
 */
package com.common.sns.utils;

import com.common.sns.bean.SystemConfigurationBean;

/**
 * The configuration store. Storing the configuration also puts into the CacheUtils cache the values that
 * screens read from it by name.
 */
public class SystemConfigUtils {

    private static final SystemConfigUtils INSTANCE = new SystemConfigUtils();
    /**
     * Null until the first setSystemConfiguration; isVest reads it directly through INSTANCE.
     */
    private SystemConfigurationBean configuration;
    private SystemConfigurationBean.UpgradeBean upgrade;

    public static SystemConfigUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Whether this vest module's screens are on: true until a configuration says "0".
     */
    public static boolean isVest() {
        SystemConfigurationBean bean = INSTANCE.configuration;
        // No configuration, a null is_vest and any value but "0" all give true; only "0" gives
        // false.
        return bean == null || !"0".equals(bean.getIs_vest());
    }

    public void setUpgrade(SystemConfigurationBean.UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * A null bean throws here. A null field removes its cache key, because CacheUtils.put removes
     * on null, so no value from an earlier configuration remains.
     */
    public void setSystemConfiguration(SystemConfigurationBean bean) {
        configuration = bean;
        CacheUtils cache = CacheUtils.getInstance();
        cache.put("weixin_appid", bean.getWeixin_appid());
        cache.put("weixin_key", bean.getWeixin_key());
        cache.put("qq_appid", bean.getQq_appid());
        cache.put("qq_key", bean.getQq_key());
        cache.put("tags", bean.getTags());
        cache.put("webImBackUpDomain", bean.getWebImBackUpDomain());
    }
}
