/*
 * Static gateway to Glide that returns the app's GlideRequests for a context, activity, fragment
 * or view, so callers get the typed request builder without casting it themselves.
 */
package com.draterex.dragon;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry to Glide that hands out {@link GlideRequests} (what Glide's annotation processor would
 * generate for GlideConfiguration). The request managers are built as GlideRequests by
 * com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static void tearDown() {
        // Delegates to Glide, which shuts down its shared instance.
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only while the request managers Glide builds are GlideRequests; any other
        // manager type throws ClassCastException here.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // Requests made through this manager follow the activity's lifecycle: they pause when it
        // stops and are cleared when it is destroyed.
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @SuppressWarnings("deprecation")
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // Glide looks up the fragment or activity that holds the view and uses its lifecycle.
        return (GlideRequests) Glide.with(view);
    }
}
