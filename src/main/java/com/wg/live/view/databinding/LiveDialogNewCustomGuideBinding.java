/*
 * Binds a dialog layout with a LinearLayout root to ten children: five ImageViews and five
 * TextViews. Four of each pair up by a shared suffix such as LivePlayback or QuickProduct, while
 * ivLiveGuidance and tvIKnow have no partner. Inflate builds the tree and passes the root to bind.
 * Bind resolves each child once in field order and throws at the first one absent, so a returned
 * instance never holds a null field. The root is cast to LinearLayout only after all ten lookups
 * succeed.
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

public final class LiveDialogNewCustomGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five ImageViews come first in both field and lookup order, then the five TextViews, and
   * each group is alphabetical.
   */
  @NonNull
  public final ImageView ivLiveGuidance;

  @NonNull
  public final ImageView ivLivePlayback;

  @NonNull
  public final ImageView ivPrivateDomainLive;

  @NonNull
  public final ImageView ivQuickProduct;

  @NonNull
  public final ImageView ivWholesaleAndRetail;

  @NonNull
  public final TextView tvIKnow;

  @NonNull
  public final TextView tvLivePlayback;

  @NonNull
  public final TextView tvPrivateDomainLive;

  @NonNull
  public final TextView tvQuickProduct;

  @NonNull
  public final TextView tvWholesaleAndRetail;

  /**
   * Ten parameters in two runs of the same type: swapping two ImageViews or two TextViews compiles
   * but binds the wrong view to a field.
   */
  private LiveDialogNewCustomGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLiveGuidance, @NonNull ImageView ivLivePlayback,
      @NonNull ImageView ivPrivateDomainLive, @NonNull ImageView ivQuickProduct,
      @NonNull ImageView ivWholesaleAndRetail, @NonNull TextView tvIKnow,
      @NonNull TextView tvLivePlayback, @NonNull TextView tvPrivateDomainLive,
      @NonNull TextView tvQuickProduct, @NonNull TextView tvWholesaleAndRetail) {
    this.rootView = rootView;
    this.ivLiveGuidance = ivLiveGuidance;
    this.ivLivePlayback = ivLivePlayback;
    this.ivPrivateDomainLive = ivPrivateDomainLive;
    this.ivQuickProduct = ivQuickProduct;
    this.ivWholesaleAndRetail = ivWholesaleAndRetail;
    this.tvIKnow = tvIKnow;
    this.tvLivePlayback = tvLivePlayback;
    this.tvPrivateDomainLive = tvPrivateDomainLive;
    this.tvQuickProduct = tvQuickProduct;
    this.tvWholesaleAndRetail = tvWholesaleAndRetail;
  }

  /**
   * Narrowed to LinearLayout, matching the cast applied to the root in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogNewCustomGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogNewCustomGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies layout params. Attaching happens next through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_dialog_new_custom_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if tv_i_know is absent, the five image lookups succeed, the sixth breaks, and the
   * message ends in tvIKnow.
   */
  @NonNull
  public static LiveDialogNewCustomGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.iv_live_guidance;
      missingName = "ivLiveGuidance";
      ImageView ivLiveGuidance = rootView.findViewById(id);
      if (ivLiveGuidance == null) {
        break missingId;
      }

      id = R.id.iv_live_playback;
      missingName = "ivLivePlayback";
      ImageView ivLivePlayback = rootView.findViewById(id);
      if (ivLivePlayback == null) {
        break missingId;
      }

      id = R.id.iv_private_domain_live;
      missingName = "ivPrivateDomainLive";
      ImageView ivPrivateDomainLive = rootView.findViewById(id);
      if (ivPrivateDomainLive == null) {
        break missingId;
      }

      id = R.id.iv_quick_product;
      missingName = "ivQuickProduct";
      ImageView ivQuickProduct = rootView.findViewById(id);
      if (ivQuickProduct == null) {
        break missingId;
      }

      id = R.id.iv_wholesale_and_retail;
      missingName = "ivWholesaleAndRetail";
      ImageView ivWholesaleAndRetail = rootView.findViewById(id);
      if (ivWholesaleAndRetail == null) {
        break missingId;
      }

      // The first TextView lookup; any missing ImageView above would already have stopped the
      // method before this point.
      id = R.id.tv_i_know;
      missingName = "tvIKnow";
      TextView tvIKnow = rootView.findViewById(id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_live_playback;
      missingName = "tvLivePlayback";
      TextView tvLivePlayback = rootView.findViewById(id);
      if (tvLivePlayback == null) {
        break missingId;
      }

      id = R.id.tv_private_domain_live;
      missingName = "tvPrivateDomainLive";
      TextView tvPrivateDomainLive = rootView.findViewById(id);
      if (tvPrivateDomainLive == null) {
        break missingId;
      }

      id = R.id.tv_quick_product;
      missingName = "tvQuickProduct";
      TextView tvQuickProduct = rootView.findViewById(id);
      if (tvQuickProduct == null) {
        break missingId;
      }

      id = R.id.tv_wholesale_and_retail;
      missingName = "tvWholesaleAndRetail";
      TextView tvWholesaleAndRetail = rootView.findViewById(id);
      if (tvWholesaleAndRetail == null) {
        break missingId;
      }

      // Argument order must match the constructor's; the shared types mean a mistake here compiles
      // but shows data in the wrong view.
      return new LiveDialogNewCustomGuideBinding((LinearLayout) rootView, ivLiveGuidance,
          ivLivePlayback, ivPrivateDomainLive, ivQuickProduct, ivWholesaleAndRetail, tvIKnow,
          tvLivePlayback, tvPrivateDomainLive, tvQuickProduct, tvWholesaleAndRetail);
    }
    // Reached only through a break, so missingName names the first lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
