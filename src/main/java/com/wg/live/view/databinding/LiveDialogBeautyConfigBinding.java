/*
 * Binds a dialog layout with a LinearLayout root to its two children, a NumSeekBar and a
 * RecyclerView, held in final fields. Inflate builds the views and passes the root to bind. Bind
 * resolves both children once and throws if either is absent, so callers can use the fields
 * without null checks.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;
import com.wg.live.view.view.widget.NumSeekBar;

public final class LiveDialogBeautyConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumSeekBar beautySeekBar;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveDialogBeautyConfigBinding(@NonNull LinearLayout rootView,
      @NonNull NumSeekBar beautySeekBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.beautySeekBar = beautySeekBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogBeautyConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false, so parent only provides layout params. A true attachToParent needs
   * a non-null parent for the later addView.
   */
  @NonNull
  public static LiveDialogBeautyConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_dialog_beauty_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a layout that has beautySeekBar but no recyclerView passes the first check, breaks on
   * the second and throws with recyclerView in the message.
   */
  @NonNull
  public static LiveDialogBeautyConfigBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.beautySeekBar;
      missingName = "beautySeekBar";
      // The assignment casts the found view to NumSeekBar, so an element of another type under
      // this id throws ClassCastException instead of reaching the field.
      NumSeekBar beautySeekBar = rootView.findViewById(id);
      if (beautySeekBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LiveDialogBeautyConfigBinding((LinearLayout) rootView, beautySeekBar,
          recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
