/*
 * Holds a source as a file path plus two flags, filled through the nested Builder. open() reads
 * the file, and the package-private getters expose the path and flags.
 */
package com.draterex.dragon.luban;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SourceProvider {
    private String mPath;
    private boolean isCompressOnly;
    private boolean isIgnoreFormat;
    public SourceProvider(Builder builder) {
        mPath = builder.mPath;
        isCompressOnly = builder.isCompressOnly;
        isIgnoreFormat = builder.isIgnoreFormat;
    }

    /**
     * Each call opens a new FileInputStream that the caller must close. A missing file raises
     * FileNotFoundException, which is an IOException.
     */
    InputStream open() throws IOException {
        return new FileInputStream(mPath);
    }

    String getPath() {
        return mPath;
    }

    boolean isCompressOnly() {
        return isCompressOnly;
    }

    boolean isIngnoreFormat() {
        return isIgnoreFormat;
    }

    public static class Builder {
        public String mPath;
        private boolean isCompressOnly;
        private boolean isIgnoreFormat;

        /**
         * Flags not set on the builder stay false, and the path stays null until setPath is
         * called.
         */
        public SourceProvider build() {
            return new SourceProvider(this);
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        public Builder setIsCompressOnly(boolean isOnlyCompress) {
            this.isCompressOnly = isOnlyCompress;
            return this;
        }

        public Builder ignoreFormat(boolean isIgnoreFormat) {
            this.isIgnoreFormat = isIgnoreFormat;
            return this;
        }
    }
}
