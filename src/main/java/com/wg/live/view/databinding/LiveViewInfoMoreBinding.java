/*
 * Binds a RelativeLayout-rooted info layout whose children include a nested panel, which is
 * exposed as its own binding and not as a plain view. Bind finds each child by id in order. For
 * the panel it finds the container view first and then passes it to LiveViewInfoPanelBinding.bind,
 * so the panel's inner views are reached through liveInfoPanel's fields. Both inflate overloads
 * feed their root into this same bind.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveViewInfoMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView liveInfoBgDefault;

  /**
   * Typed as a binding, not a view, so code reaches the panel's children through this object's
   * fields.
   */
  @NonNull
  public final LiveViewInfoPanelBinding liveInfoPanel;

  @NonNull
  public final FrameLayout liveInfoPanelClose;

  @NonNull
  public final LinearLayout liveInfoPanelLl;

  private LiveViewInfoMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView liveInfoBgDefault, @NonNull LiveViewInfoPanelBinding liveInfoPanel,
      @NonNull FrameLayout liveInfoPanelClose, @NonNull LinearLayout liveInfoPanelLl) {
    this.rootView = rootView;
    this.liveInfoBgDefault = liveInfoBgDefault;
    this.liveInfoPanel = liveInfoPanel;
    this.liveInfoPanelClose = liveInfoPanelClose;
    this.liveInfoPanelLl = liveInfoPanelLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewInfoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewInfoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_view_info_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewInfoMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingName;
    missingId: {
      missingName = "liveInfoBgDefault";
      ImageView liveInfoBgDefault = rootView.findViewById(R.id.live_info_bg_default);
      if (liveInfoBgDefault == null) {
        break missingId;
      }

      missingName = "liveInfoPanel";
      View liveInfoPanel = rootView.findViewById(R.id.live_info_panel);
      // A missing panel container is reported as liveInfoPanel before the nested bind can be
      // called with null.
      if (liveInfoPanel == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything the nested bind throws escapes ahead of any
      // check on liveInfoPanelClose or liveInfoPanelLl.
      LiveViewInfoPanelBinding binding_liveInfoPanel = LiveViewInfoPanelBinding.bind(liveInfoPanel);

      missingName = "liveInfoPanelClose";
      FrameLayout liveInfoPanelClose = rootView.findViewById(R.id.live_info_panel_close);
      if (liveInfoPanelClose == null) {
        break missingId;
      }

      missingName = "liveInfoPanelLl";
      LinearLayout liveInfoPanelLl = rootView.findViewById(R.id.live_info_panel_ll);
      if (liveInfoPanelLl == null) {
        break missingId;
      }

      // Unlike the sibling bindings, this one casts the root to RelativeLayout, matching the type
      // that getRoot returns.
      return new LiveViewInfoMoreBinding((RelativeLayout) rootView, liveInfoBgDefault,
          binding_liveInfoPanel, liveInfoPanelClose, liveInfoPanelLl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
