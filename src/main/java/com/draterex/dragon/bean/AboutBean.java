/*
 * Holds the result.stagingConfig.showStagingOverTips flag in nested classes with getters and
 * setters. Each level is null until set, so readers check result and stagingConfig before reading
 * the flag.
 */
package com.draterex.dragon.bean;

/**
 * Settings shown on the about screen.
 */
public class AboutBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private StagingConfig stagingConfig;

        public StagingConfig getStagingConfig() {
            return stagingConfig;
        }

        public void setStagingConfig(StagingConfig stagingConfig) {
            this.stagingConfig = stagingConfig;
        }

        public static class StagingConfig {
            /**
             * False unless set.
             */
            private boolean showStagingOverTips;

            public boolean isShowStagingOverTips() {
                return showStagingOverTips;
            }

            public void setShowStagingOverTips(boolean showStagingOverTips) {
                this.showStagingOverTips = showStagingOverTips;
            }
        }
    }
}
