/*
 * Turns the fragment_media_select layout into a typed holder whose root is a SlidingCheckLayout.
 * inflate builds the tree and hands the root to bind, which finds a RecyclerView, a TextView and a
 * SlidingCheckLayout by ID and stores them with the root. A root of another type makes the cast in
 * bind throw ClassCastException, but only after all lookups succeed.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.SlidingCheckLayout;
import com.elronor.wsxc.gallery.R;

public final class FragmentMediaSelectBinding implements ViewBinding {
  @NonNull
  private final SlidingCheckLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView returnToLastPosBtn;

  /**
   * findViewById also matches the view it is called on, so if the root itself carries the scl ID,
   * this field and getRoot return the same object.
   */
  @NonNull
  public final SlidingCheckLayout scl;

  private FragmentMediaSelectBinding(@NonNull SlidingCheckLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView returnToLastPosBtn,
      @NonNull SlidingCheckLayout scl) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.returnToLastPosBtn = returnToLastPosBtn;
    this.scl = scl;
  }

  @Override
  @NonNull
  public SlidingCheckLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked, so bind always receives the layout
    // root; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Lookups run in field order, so the reported name is the earliest missing one: with
    // returnToLastPosBtn and scl both absent, the message names returnToLastPosBtn.
    missingId: {
      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "returnToLastPosBtn";
      TextView returnToLastPosBtn = rootView.findViewById(R.id.returnToLastPosBtn);
      if (returnToLastPosBtn == null) {
        break missingId;
      }

      missingId = "scl";
      SlidingCheckLayout scl = rootView.findViewById(R.id.scl);
      if (scl == null) {
        break missingId;
      }

      return new FragmentMediaSelectBinding((SlidingCheckLayout) rootView, recyclerView,
          returnToLastPosBtn, scl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
