/*
 * Binds a dialog layout with a LinearLayout root to three children: an ImageView, a RecyclerView
 * and a RelativeLayout. Inflate builds the views and passes the root to bind. Bind looks up each
 * child once in a fixed order and throws at the first one missing; after that the fields stay
 * fixed for the life of the instance.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveDialogEffectConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout toBeautyBtn;

  /**
   * Only bind calls this, after all three lookups succeed, so each argument is non-null.
   */
  private LiveDialogEffectConfigBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backBtn, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout toBeautyBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.recyclerView = recyclerView;
    this.toBeautyBtn = toBeautyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogEffectConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent only when asked. With attachToParent true,
   * parent must not be null, or addView throws.
   */
  @NonNull
  public static LiveDialogEffectConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_dialog_effect_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if back_btn is absent, the first check breaks at once, the later lookups never run,
   * and the message ends in backBtn.
   */
  @NonNull
  public static LiveDialogEffectConfigBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.back_btn;
      missingName = "backBtn";
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.to_beauty_btn;
      missingName = "toBeautyBtn";
      // The element under this id must be a RelativeLayout or a subclass, or the implicit cast on
      // assignment throws ClassCastException.
      RelativeLayout toBeautyBtn = rootView.findViewById(id);
      if (toBeautyBtn == null) {
        break missingId;
      }

      return new LiveDialogEffectConfigBinding((LinearLayout) rootView, backBtn, recyclerView,
          toBeautyBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
