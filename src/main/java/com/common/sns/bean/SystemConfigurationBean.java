/*
 * Data holder for the server configuration, with getters only.
 * SystemConfigUtils.setSystemConfiguration copies the id and key pairs, the tags and
 * webImBackUpDomain into CacheUtils, and SystemConfigUtils.isVest reads is_vest. Only setUpgrade's
 * store keeps the upgrade part.
 */
package com.common.sns.bean;

import java.util.List;

/**
 * The configuration that User.Info/getConfig answers.
 */
public class SystemConfigurationBean {
    private List<String> professions;
    private List<String> hobbys;
    /**
     * Kept as a String like every other scalar here, so a caller that needs a number must parse
     * it.
     */
    private String reply_time_limit;
    private UpgradeBean upgrade;
    private String weixin_appid;
    private String weixin_key;
    private String qq_appid;
    private String qq_key;
    private List<String> tags;
    private String webImBackUpDomain;
    /**
     * "0" turns this vest module's screens off; login then goes to the host app.
     */
    private String is_vest;

    public List<String> getProfessions() {
        return professions;
    }

    public List<String> getHobbys() {
        return hobbys;
    }

    public String getReply_time_limit() {
        return reply_time_limit;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public String getWeixin_appid() {
        return weixin_appid;
    }

    public String getWeixin_key() {
        return weixin_key;
    }

    public String getQq_appid() {
        return qq_appid;
    }

    public String getQq_key() {
        return qq_key;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getWebImBackUpDomain() {
        return webImBackUpDomain;
    }

    /**
     * This is null when the answer lacks the key, and SystemConfigUtils.isVest treats null as on,
     * just like any value other than "0".
     */
    public String getIs_vest() {
        return is_vest;
    }

    /**
     * The update offer; the module only hands it to the configuration store.
     */
    public static class UpgradeBean {
    }
}
