package com.common.sns.e;

import com.common.sns.bean.SystemConfigurationBean;

/**
 * The configuration store. Storing the configuration also puts into the d_2 cache the values that
 * screens read from it by name.
 */
public class c_2 {

    private static final c_2 INSTANCE = new c_2();
    private SystemConfigurationBean configuration;
    private SystemConfigurationBean.UpgradeBean upgrade;

    public static c_2 a() {
        return INSTANCE;
    }

    /**
     * Whether this vest module's screens are on: true until a configuration says "0".
     */
    public static boolean b() {
        SystemConfigurationBean bean = INSTANCE.configuration;
        return bean == null || !"0".equals(bean.getIs_vest());
    }

    public void a(SystemConfigurationBean.UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    public void a(SystemConfigurationBean bean) {
        configuration = bean;
        d_2 cache = d_2.a();
        cache.b("weixin_appid", bean.getWeixin_appid());
        cache.b("weixin_key", bean.getWeixin_key());
        cache.b("qq_appid", bean.getQq_appid());
        cache.b("qq_key", bean.getQq_key());
        cache.b("tags", bean.getTags());
        cache.b("webImBackUpDomain", bean.getWebImBackUpDomain());
    }
}
