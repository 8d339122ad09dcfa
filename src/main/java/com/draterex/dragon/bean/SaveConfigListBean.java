/*
 * Bundles several Config entries, each a key, name and value string, into one list held by the
 * outer bean. Both classes are built through constructors that take every field.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Config values saved in one request.
 */
public class SaveConfigListBean {
    private List<Config> configList;

    /**
     * Keeps the given list itself, so later changes to that list show in this bean; passing null
     * stores null.
     */
    public SaveConfigListBean(List<Config> configList) {
        this.configList = configList;
    }

    public List<Config> getConfigList() {
        return configList;
    }

    public void setConfigList(List<Config> configList) {
        this.configList = configList;
    }

    public static class Config {
        private String configKey;
        private String configName;
        private String configValue;

        /**
         * The only constructor, so each Config starts with all three strings, any of which may be
         * null.
         */
        public Config(String configKey, String configName, String configValue) {
            this.configKey = configKey;
            this.configName = configName;
            this.configValue = configValue;
        }

        public String getConfigKey() {
            return configKey;
        }

        public void setConfigKey(String configKey) {
            this.configKey = configKey;
        }

        public String getConfigName() {
            return configName;
        }

        public void setConfigName(String configName) {
            this.configName = configName;
        }

        public String getConfigValue() {
            return configValue;
        }

        public void setConfigValue(String configValue) {
            this.configValue = configValue;
        }
    }
}
