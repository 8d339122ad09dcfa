/*
 * Item is one media row, with id, path, MIME type, size, duration and bucket id taken from a
 * MediaStore-style cursor by valueOf. It also tracks a mutable UI position. An id of -1 marks the
 * synthetic capture entry, and the MIME checks delegate to MimeType. Equality and hashing use id,
 * MIME type, size and duration only.
 */
package com.draterex.selectimage.entity;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.draterex.selectimage.loader.MimeType;

import java.io.Serializable;

public class Item implements Serializable {
    /**
     * The loader's dummy capture row carries this id, so isCapture is true only for that row.
     */
    public static final long ITEM_ID_CAPTURE = -1;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";

    public final long id;
    public final String mimeType;
    public final String path;
    public final long size;
    public final long duration;
    public final String bucketId;

    public int position;  //当前刷新到ui里边所对应的position

    public Item(long id, String path, String mimeType, long size, long duration, String bucketId) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.bucketId = bucketId;
        this.path = path;
    }

    /**
     * Column names are fixed: "_id", "_data", "mime_type", "_size", "duration" and "bucket_id"
     * must all be in the cursor's projection.
     */
    public static Item valueOf(Cursor cursor) {
        return new Item(
                cursor.getLong(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("_data")),
                cursor.getString(cursor.getColumnIndex("mime_type")),
                cursor.getLong(cursor.getColumnIndex("_size")),
                cursor.getLong(cursor.getColumnIndex("duration")),
                cursor.getString(cursor.getColumnIndex("bucket_id"))
        );
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    /**
     * Path, bucketId and position are ignored, so two rows with the same id, MIME type, size and
     * duration compare equal even from different buckets; two null MIME types count as equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        return id == other.id
                && ((mimeType != null && mimeType.equals(other.mimeType))
                || (mimeType == null && other.mimeType == null))
                && size == other.size
                && duration == other.duration;
    }

    /**
     * Hashes the same fields equals compares, which keeps equal items in the same hash bucket; a
     * null MIME type is skipped rather than hashed.
     */
    @Override
    public int hashCode() {
        int result = 31 + Long.valueOf(id).hashCode();
        if (mimeType != null) {
            result = 31 * result + mimeType.hashCode();
        }
        result = 31 * result + Long.valueOf(size).hashCode();
        result = 31 * result + Long.valueOf(duration).hashCode();
        return result;
    }
}
