/*
 * Binds the empty_customize_list_layout layout, which contains a nested layout. bind finds the
 * nested layout's root by ID, passes it to LayoutOnlineCollectionEnterBinding.bind, then finds the
 * tvAdd text view, and stores both with the root. The nested views are reached through the
 * collectionEnter binding, not as fields of this class.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class EmptyCustomizeListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutOnlineCollectionEnterBinding collectionEnter;

  @NonNull
  public final TextView tvAdd;

  private EmptyCustomizeListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutOnlineCollectionEnterBinding collectionEnter, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.collectionEnter = collectionEnter;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyCustomizeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyCustomizeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind receives the layout root; attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.empty_customize_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyCustomizeListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "collectionEnter";
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by the nested binding.
      View collectionEnter = rootView.findViewById(R.id.collection_enter);
      if (collectionEnter == null) {
        break missingId;
      }
      // The nested binding is built before tvAdd is looked up, so any exception raised inside that
      // call surfaces ahead of a missing-tvAdd error.
      LayoutOnlineCollectionEnterBinding binding_collectionEnter = LayoutOnlineCollectionEnterBinding.bind(collectionEnter);

      missingId = "tvAdd";
      TextView tvAdd = rootView.findViewById(R.id.tv_add);
      if (tvAdd == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a different root type throws ClassCastException after
      // both lookups and the nested bind have run.
      return new EmptyCustomizeListLayoutBinding((RelativeLayout) rootView, binding_collectionEnter,
          tvAdd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
