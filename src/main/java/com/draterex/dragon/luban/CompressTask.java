/*
 * Holds the settings for one image compression: source and destination paths, behaviour flags, a
 * listener, an optional decorater with its decorations, and two values measured from the source
 * image. A task is made only through Builder, which is reached from with(). Calling build() reads
 * the source file's header to fill in sample and compressSize, then passes the builder to the
 * private constructor, which copies its settings. After that, the listener is the only setting the
 * task lets a caller change.
 */
package com.draterex.dragon.luban;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompressTask {
    /**
     * 300 KB, that is 1024 * 300 = 307,200 bytes.
     */
    public static final int AT_LEAST = 1024 * 300;
    private final int mMaxSize;

    private String path;
    private String dstPath;
    private boolean isOnlyCompress;
    private boolean isIngnoreFormat;
    private long compressSize;
    private int sample = 1;
    private boolean isFocusAlpha = false;//是否强制保留原始通道信息
    private BitmapDecorater mDecorater;
    private List<Decoration> mDecorations = new ArrayList<>();
    private SimpleCompressListener mListener;
    private boolean isSync = false;
    private boolean isFilterCompress = false;//是否需要过滤不压缩的文件
    private boolean isShareCompress = false;

    private CompressTask(Builder builder) {
        this.path = builder.path;
        this.dstPath = builder.dstPath;
        this.mListener = builder.mListener;
        this.isOnlyCompress = builder.isOnlyCompress;
        this.isIngnoreFormat = builder.isIngnoreFormat;
        this.compressSize = builder.compressSize;
        this.sample = builder.sample;
        // The task takes the builder's list object itself, not a copy, so the task and its builder
        // share one list of decorations.
        this.mDecorations = builder.mDecorations;
        this.mDecorater = builder.mDecorater;
        this.isSync = builder.isSync;
        this.isFilterCompress = builder.isFilterCompress;
        this.mMaxSize = builder.mMaxSize;
        this.isShareCompress=builder.isShareCompress;
    }

    public static Builder with(String path, String dstPath) {
        return new Builder(path, dstPath);
    }

    public boolean isFilterCompress() {
        return isFilterCompress;
    }

    public boolean isFocusAlpha() {
        return isFocusAlpha;
    }

    public long getCompressSize() {
        return compressSize;
    }


    public BitmapDecorater getDecorater() {
        return mDecorater;
    }

    public int getSample() {
        return sample;
    }

    public String getPath() {
        return path;
    }

    public String getDstPath() {
        return dstPath;
    }

    public boolean isOnlyCompress() {
        return isOnlyCompress;
    }

    public boolean isIngnoreFormat() {
        return isIngnoreFormat;
    }

    public SimpleCompressListener getListener() {
        return mListener;
    }

    /**
     * Lets a caller swap the listener after build() without rebuilding the task.
     */
    public void setListener(SimpleCompressListener listener) {
        this.mListener = listener;
    }

    public List<Decoration> getDecorations() {
        return mDecorations;
    }

    public boolean isSync() {
        return isSync;
    }
    public boolean isShareCompress() {
        return isShareCompress;
    }
    public static class Builder {
        private String path;
        private String dstPath;
        private boolean isOnlyCompress;
        private boolean isIngnoreFormat;
        private long compressSize;
        private int sample;
        private boolean isFilterCompress = false;
        private boolean isShareCompress=false;
        private BitmapDecorater mDecorater;

        private boolean isFocusAlpha = false;
        private List<Decoration> mDecorations = new ArrayList<>();
        private SimpleCompressListener mListener;
        private boolean isSync = false;
        private int mMaxSize;
        public boolean isShareCompress() {
            return isShareCompress;
        }

        public Builder setShareCompress(boolean shareCompress) {
            isShareCompress = shareCompress;
            return this;
        }
        /**
         * Only stores the two paths; nothing about them is checked until build().
         */
        public Builder(String path, String dstPath) {
            this.path = path;
            this.dstPath = dstPath;
        }


        public Builder setFocusAlpha(boolean focusAlpha) {
            isFocusAlpha = focusAlpha;
            return this;
        }

        public Builder setOnlyCompress(boolean onlyCompress) {
            isOnlyCompress = onlyCompress;
            return this;
        }


        public Builder setIngnoreFormat(boolean ingnoreFormat) {
            isIngnoreFormat = !ingnoreFormat && isIngnoreFormat;
            return this;
        }

        public Builder setListener(SimpleCompressListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Appends to the existing list, so repeated calls add up. Passing a null list makes addAll
         * throw a NullPointerException.
         */
        public <T extends Decoration> Builder addDecoration(List<T> decorations) {
            this.mDecorations.addAll(decorations);
            return this;
        }

        public Builder setDecorater(BitmapDecorater decorater) {
            this.mDecorater = decorater;
            return this;
        }

        public Builder setFilter(boolean filterCompress) {
            isFilterCompress = filterCompress;
            return this;
        }

        public Builder isSync(boolean sync) {
            this.isSync = sync;
            return this;
        }
        public Builder setMaxSize(int maxSize) {
            mMaxSize = maxSize;
            return this;
        }
        /**
         * If the source file does not exist, the header read is skipped and sample and
         * compressSize keep their builder defaults, so the task gets sample 0 and compressSize 0.
         */
        public CompressTask build() {
            File file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile fills only the size and MIME fields of
                // options and allocates no pixels, so this read stays cheap even for large images.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                this.isFocusAlpha = TextUtils.equals("image/png", options.outMimeType);
                // The sample factor comes from the bounds just read, and the compress size comes
                // from the file together with that factor, so these two lines must stay in this
                // order.
                this.sample = Checker.SINGLE.computeSize(options);
                this.compressSize = Checker.SINGLE.computeCompressSize(file, sample);
            }
            return new CompressTask(this);
        }
    }
}
