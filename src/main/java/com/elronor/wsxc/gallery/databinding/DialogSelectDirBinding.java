/*
 * Turns the dialog_select_dir layout into a typed holder: inflate builds the view tree and passes
 * its root to bind, which finds the RecyclerView and the TextView by ID and stores them with the
 * root. bind can also be called on a root inflated elsewhere, which must be a RelativeLayout for
 * the cast in bind to succeed.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

public final class DialogSelectDirBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final TextView tvEmpty;

  private DialogSelectDirBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView albumRecyclerView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.albumRecyclerView = albumRecyclerView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned View is the layout root that bind
    // expects; a true attachToParent is then carried out by addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_select_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDirBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Example: with both views absent the message reads "Missing required view with ID:
    // albumRecyclerView", which is the field name rather than the resource name
    // album_recyclerView.
    missingId: {
      missingId = "albumRecyclerView";
      RecyclerView albumRecyclerView = rootView.findViewById(R.id.album_recyclerView);
      if (albumRecyclerView == null) {
        break missingId;
      }

      missingId = "tvEmpty";
      TextView tvEmpty = rootView.findViewById(R.id.tv_empty);
      if (tvEmpty == null) {
        break missingId;
      }

      return new DialogSelectDirBinding((RelativeLayout) rootView, albumRecyclerView, tvEmpty);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
