/*
 * Holds the settings for compressing one image file: source path, sampling step, alpha handling
 * and several mode flags. Values are set on the Builder and copied once in the constructor; only
 * the share-compress flag can still be changed afterwards, through its public setter. The
 * package-private getters and open expose these settings to the compression code in the same
 * package.
 */
package com.draterex.dragon.luban;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompressConfig {

    /**
     * Stays 1 when the builder's setSample is never called.
     */
    private int  sample = 1;//采样间隔
    private boolean isFocusAlpha = false;

    public boolean isShareCompress() {
        return isShareCompress;
    }

    public void setShareCompress(boolean shareCompress) {
        isShareCompress = shareCompress;
    }

    private boolean isShareCompress;
    private String mPath;
    private boolean isCompressOnly;
    private boolean isIgnoreFormat;

    public CompressConfig(Builder builder) {
        this.mPath = builder.mPath;
        this.isCompressOnly = builder.isCompressOnly;
        this.isIgnoreFormat = builder.isIgnoreFormat;
        this.sample = builder.sample;
        this.isShareCompress = builder.isShareCompress;
        this.isFocusAlpha = builder.isFocusAlpha;
    }

    InputStream open() throws IOException {
        // Opens a new stream on each call, which the caller owns and must close; a null path makes
        // FileInputStream throw NullPointerException.
        return new FileInputStream(mPath);
    }

    /**
     * 采样点
     */
    int getSample(){
        return sample;
    }

    boolean isFocusAlpha(){
        return isFocusAlpha;
    }

    String getPath() {
        return mPath;
    }

    boolean isCompressOnly(){
        return isCompressOnly;
    }

    boolean isIngnoreFormat(){
        return isIgnoreFormat;
    }

    public static class Builder {
        private int sample = 1;//采样间隔
        private boolean isFocusAlpha = false;

        private boolean isShareCompress;//是否支持复用压缩
        /**
         * Public, unlike the other builder fields, and left null when setPath is not called.
         */
        public String mPath;
        private boolean isCompressOnly;
        private boolean isIgnoreFormat;
        public Builder setFocusAlpha(boolean focusAlpha){
            this.isFocusAlpha = focusAlpha;
            return this;
        }
        public Builder setSample(int sample) {
            this.sample = sample;
            return this;
        }
        public CompressConfig build() {
            return new CompressConfig(this);
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        public Builder setIsCompressOnly(boolean isOnlyCompress) {
            isCompressOnly = isOnlyCompress;
            return this;
        }

        public Builder ignoreFormat(boolean ignoreFormat) {
            isIgnoreFormat = ignoreFormat;
            return this;
        }

        public Builder setIsShareCompress(boolean isShareCompress){
            this.isShareCompress = isShareCompress;
            return this;
        }
    }
}
