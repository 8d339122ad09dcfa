/*
 * Pairs a source key with a signature key as one Glide disk-cache key. Equality, hashing and the
 * digest all use both parts, so the same source with a different signature maps to a different
 * cache entry.
 */
package com.draterex.dragon.customizeInput.Service;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A {@link Key} for data in the disk cache.
 */
public class DataCacheKey implements Key {
    private final Key sourceKey;
    private final Key signature;

    DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    Key getSourceKey() {
        return sourceKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        // Combines both hashes with the usual multiplier 31, matching the fields that equals
        // compares.
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Source bytes go into the digest before signature bytes, so swapping the two calls
        // changes every cache key.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
