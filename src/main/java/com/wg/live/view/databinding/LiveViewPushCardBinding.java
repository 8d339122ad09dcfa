/*
 * Turns an inflated card layout into one object that holds typed references to its root
 * ConstraintLayout and ten named children. Callers either use an inflate overload, which always
 * ends in bind, or pass an existing root straight to bind. bind looks up each child by ID once, so
 * reading a public field later costs no tree search. The private constructor is reached only from
 * bind, so an instance exists only when every child was found.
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

import com.airbnb.lottie.LottieAnimationView;
import com.wg.live.view.R;

public final class LiveViewPushCardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout livePushGoods;

  @NonNull
  public final TextView livePushGoodsBtn;

  /**
   * The lookup in bind casts to LottieAnimationView, so the layout must use that widget class, or
   * a subclass, at this ID; any other class throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView livePushGoodsIcon;

  @NonNull
  public final ImageView livePushGoodsIm;

  @NonNull
  public final ConstraintLayout livePushPay;

  @NonNull
  public final TextView livePushPayBtn;

  @NonNull
  public final TextView livePushPrice;

  @NonNull
  public final TextView livePushTitle;

  @NonNull
  public final ImageView livePushTopIm;

  @NonNull
  public final TextView livePushTopTv;

  /**
   * Only stores references and does no null checks, because bind has already rejected any null
   * before it calls this.
   */
  private LiveViewPushCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout livePushGoods, @NonNull TextView livePushGoodsBtn,
      @NonNull LottieAnimationView livePushGoodsIcon, @NonNull ImageView livePushGoodsIm,
      @NonNull ConstraintLayout livePushPay, @NonNull TextView livePushPayBtn,
      @NonNull TextView livePushPrice, @NonNull TextView livePushTitle,
      @NonNull ImageView livePushTopIm, @NonNull TextView livePushTopTv) {
    this.rootView = rootView;
    this.livePushGoods = livePushGoods;
    this.livePushGoodsBtn = livePushGoodsBtn;
    this.livePushGoodsIcon = livePushGoodsIcon;
    this.livePushGoodsIm = livePushGoodsIm;
    this.livePushPay = livePushPay;
    this.livePushPayBtn = livePushPayBtn;
    this.livePushPrice = livePushPrice;
    this.livePushTitle = livePushTitle;
    this.livePushTopIm = livePushTopIm;
    this.livePushTopTv = livePushTopTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewPushCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // parent and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewPushCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the parent only supplies layout params and the returned value is this
    // layout's own root; with true the inflater would return the parent, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.live_view_push_card, parent, false);
    // When this is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewPushCardBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw, with missingId naming
    // the field; lookups after the first failure do not run.
    missingId: {
      missingId = "livePushGoods";
      ConstraintLayout livePushGoods = rootView.findViewById(R.id.live_push_goods);
      if (livePushGoods == null) {
        break missingId;
      }

      missingId = "livePushGoodsBtn";
      TextView livePushGoodsBtn = rootView.findViewById(R.id.live_push_goods_btn);
      if (livePushGoodsBtn == null) {
        break missingId;
      }

      missingId = "livePushGoodsIcon";
      LottieAnimationView livePushGoodsIcon = rootView.findViewById(R.id.live_push_goods_icon);
      if (livePushGoodsIcon == null) {
        break missingId;
      }

      missingId = "livePushGoodsIm";
      ImageView livePushGoodsIm = rootView.findViewById(R.id.live_push_goods_im);
      if (livePushGoodsIm == null) {
        break missingId;
      }

      missingId = "livePushPay";
      ConstraintLayout livePushPay = rootView.findViewById(R.id.live_push_pay);
      if (livePushPay == null) {
        break missingId;
      }

      missingId = "livePushPayBtn";
      TextView livePushPayBtn = rootView.findViewById(R.id.live_push_pay_btn);
      if (livePushPayBtn == null) {
        break missingId;
      }

      missingId = "livePushPrice";
      TextView livePushPrice = rootView.findViewById(R.id.live_push_price);
      if (livePushPrice == null) {
        break missingId;
      }

      missingId = "livePushTitle";
      TextView livePushTitle = rootView.findViewById(R.id.live_push_title);
      if (livePushTitle == null) {
        break missingId;
      }

      missingId = "livePushTopIm";
      ImageView livePushTopIm = rootView.findViewById(R.id.live_push_top_im);
      if (livePushTopIm == null) {
        break missingId;
      }

      missingId = "livePushTopTv";
      TextView livePushTopTv = rootView.findViewById(R.id.live_push_top_tv);
      if (livePushTopTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, not the NullPointerException below.
      return new LiveViewPushCardBinding((ConstraintLayout) rootView, livePushGoods,
          livePushGoodsBtn, livePushGoodsIcon, livePushGoodsIm, livePushPay, livePushPayBtn,
          livePushPrice, livePushTitle, livePushTopIm, livePushTopTv);
    }
    // Reached only through a break. Example: if live_push_price is absent but the six IDs before
    // it resolve, the message ends with "livePushPrice".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
