/*
 * Binds the layout_online_collection_enter layout, a LinearLayout root holding one ImageView and
 * one TextView. Both inflate overloads inflate it and call bind, which finds the two children once
 * by ID and passes them to the private constructor.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LayoutOnlineCollectionEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collectionEnterIm;

  @NonNull
  public final TextView collectionEnterTv;

  private LayoutOnlineCollectionEnterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView collectionEnterIm, @NonNull TextView collectionEnterTv) {
    this.rootView = rootView;
    this.collectionEnterIm = collectionEnterIm;
    this.collectionEnterTv = collectionEnterTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnlineCollectionEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are built from the root's XML attributes and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnlineCollectionEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams; attaching is left to the addView below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_online_collection_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnlineCollectionEnterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its field name goes into the error.
    int id;
    String missingId;
    // collectionEnterIm is checked first, so when both children are missing, the error names
    // collectionEnterIm.
    missingId: {
      id = R.id.collection_enter_im;
      missingId = "collectionEnterIm";
      ImageView collectionEnterIm = rootView.findViewById(id);
      if (collectionEnterIm == null) {
        break missingId;
      }

      id = R.id.collection_enter_tv;
      missingId = "collectionEnterTv";
      TextView collectionEnterTv = rootView.findViewById(id);
      if (collectionEnterTv == null) {
        break missingId;
      }

      // Reached only when both lookups returned views, but rootView must still be a LinearLayout
      // or this cast throws ClassCastException.
      return new LayoutOnlineCollectionEnterBinding((LinearLayout) rootView, collectionEnterIm,
          collectionEnterTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
