package com.draterex.dragon;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type (what Glide's annotation processor would generate for
 * GlideConfiguration): GlideRequests keeps its default options as an instance of this class.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
