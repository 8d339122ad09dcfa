/*
 * Binds the normal-price layout, whose root is a LinearLayout, to final references for eight views
 * found by id. Creation always goes through bind: the inflate overloads inflate the resource and
 * delegate, and bind checks each view in turn, throwing a NullPointerException named for the first
 * missing one. rootView_ and rootView differ: the first is the view bind received and is what
 * getRoot returns, the second is whatever view has the id root_view.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draterex.dragon.widget.CircleImageView;
import com.elronor.jigsaw.R;

public final class MineappNormalpriceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final LinearLayout llHeaderContainer;

  @NonNull
  public final TextView realPrice;

  /**
   * Typed as a LinearLayout here, so the real_price_layout element in this layout must be one, or
   * the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout realPriceLayout;

  @NonNull
  public final RelativeLayout rlAvatarContainer;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvAvatarDesc;

  @NonNull
  public final ImageView videoPlay;

  private MineappNormalpriceLayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull CircleImageView image, @NonNull LinearLayout llHeaderContainer,
      @NonNull TextView realPrice, @NonNull LinearLayout realPriceLayout,
      @NonNull RelativeLayout rlAvatarContainer, @NonNull LinearLayout rootView,
      @NonNull TextView tvAvatarDesc, @NonNull ImageView videoPlay) {
    this.rootView_ = rootView_;
    this.image = image;
    this.llHeaderContainer = llHeaderContainer;
    this.realPrice = realPrice;
    this.realPriceLayout = realPriceLayout;
    this.rlAvatarContainer = rlAvatarContainer;
    this.rootView = rootView;
    this.tvAvatarDesc = tvAvatarDesc;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MineappNormalpriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without LayoutParams and its layout_ attributes
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineappNormalpriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's LayoutParams here; the addView below does the attaching and
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mineapp_normalprice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineappNormalpriceLayoutBinding bind(@NonNull View view) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    // A break anywhere in this block skips the return and lands on the throw, with missingId still
    // holding the name assigned just before the failed lookup; for example, a missing video_play
    // yields a message ending in videoPlay.
    missingId: {
      missingId = "image";
      CircleImageView image = view.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      missingId = "llHeaderContainer";
      LinearLayout llHeaderContainer = view.findViewById(R.id.ll_header_container);
      if (llHeaderContainer == null) {
        break missingId;
      }

      missingId = "realPrice";
      TextView realPrice = view.findViewById(R.id.real_price);
      if (realPrice == null) {
        break missingId;
      }

      missingId = "realPriceLayout";
      LinearLayout realPriceLayout = view.findViewById(R.id.real_price_layout);
      if (realPriceLayout == null) {
        break missingId;
      }

      missingId = "rlAvatarContainer";
      RelativeLayout rlAvatarContainer = view.findViewById(R.id.rl_avatar_container);
      if (rlAvatarContainer == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayout rootView = view.findViewById(R.id.root_view);
      if (rootView == null) {
        break missingId;
      }

      missingId = "tvAvatarDesc";
      TextView tvAvatarDesc = view.findViewById(R.id.tv_avatar_desc);
      if (tvAvatarDesc == null) {
        break missingId;
      }

      missingId = "videoPlay";
      ImageView videoPlay = view.findViewById(R.id.video_play);
      if (videoPlay == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new MineappNormalpriceLayoutBinding((LinearLayout) view, image, llHeaderContainer,
          realPrice, realPriceLayout, rlAvatarContainer, rootView, tvAvatarDesc, videoPlay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
