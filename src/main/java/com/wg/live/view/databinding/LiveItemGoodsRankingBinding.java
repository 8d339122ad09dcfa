/*
 * Binds the live_item_goods_ranking layout, a ConstraintLayout root with two image views and two
 * text views, to a holder of typed references. inflate builds the view tree and delegates to bind.
 * bind resolves the four IDs in order and constructs the holder only when all are found; otherwise
 * it throws, naming the first missing one.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveItemGoodsRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView liveGoodsIm;

  @NonNull
  public final TextView liveGoodsNumber;

  @NonNull
  public final TextView liveGoodsSales;

  @NonNull
  public final ImageView liveGoodsTransitionMask;

  private LiveItemGoodsRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView liveGoodsIm, @NonNull TextView liveGoodsNumber,
      @NonNull TextView liveGoodsSales, @NonNull ImageView liveGoodsTransitionMask) {
    this.rootView = rootView;
    this.liveGoodsIm = liveGoodsIm;
    this.liveGoodsNumber = liveGoodsNumber;
    this.liveGoodsSales = liveGoodsSales;
    this.liveGoodsTransitionMask = liveGoodsTransitionMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root with no parent layout params, for callers that place it themselves.
   */
  @NonNull
  public static LiveItemGoodsRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveItemGoodsRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the returned root is always the item
    // itself. Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.live_item_goods_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveItemGoodsRankingBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view currently looked up, reported if it is missing.
    String missingId;
    // Lookups run in field order; e.g. if live_goods_number and live_goods_sales are both absent,
    // only "liveGoodsNumber" is reported.
    missingId: {
      missingId = "liveGoodsIm";
      ImageView liveGoodsIm = rootView.findViewById(R.id.live_goods_im);
      if (liveGoodsIm == null) {
        break missingId;
      }

      missingId = "liveGoodsNumber";
      TextView liveGoodsNumber = rootView.findViewById(R.id.live_goods_number);
      if (liveGoodsNumber == null) {
        break missingId;
      }

      missingId = "liveGoodsSales";
      TextView liveGoodsSales = rootView.findViewById(R.id.live_goods_sales);
      if (liveGoodsSales == null) {
        break missingId;
      }

      missingId = "liveGoodsTransitionMask";
      ImageView liveGoodsTransitionMask = rootView.findViewById(R.id.live_goods_transition_mask);
      if (liveGoodsTransitionMask == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new LiveItemGoodsRankingBinding((ConstraintLayout) rootView, liveGoodsIm,
          liveGoodsNumber, liveGoodsSales, liveGoodsTransitionMask);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
