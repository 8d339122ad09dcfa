/*
 * Wraps the empty_goods_list_layout view tree, whose LinearLayout root holds two text views,
 * tvBatchPush and tvQuickPush. Callers either inflate a fresh tree, which is bound at once, or
 * call bind on a root they already have; both return a binding whose fields point at views inside
 * that root.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class EmptyGoodsListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBatchPush;

  @NonNull
  public final TextView tvQuickPush;

  private EmptyGoodsListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBatchPush, @NonNull TextView tvQuickPush) {
    this.rootView = rootView;
    this.tvBatchPush = tvBatchPush;
    this.tvQuickPush = tvQuickPush;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyGoodsListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching; the caller adds
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyGoodsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws NullPointerException after
    // inflation has already happened.
    View root = inflater.inflate(R.layout.empty_goods_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyGoodsListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "tvBatchPush";
      // If only tvQuickPush is missing, this lookup succeeds and the thrown message names
      // tvQuickPush.
      TextView tvBatchPush = rootView.findViewById(R.id.tv_batch_push);
      if (tvBatchPush == null) {
        break missingId;
      }

      missingId = "tvQuickPush";
      TextView tvQuickPush = rootView.findViewById(R.id.tv_quick_push);
      if (tvQuickPush == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException even when
      // both text views were found.
      return new EmptyGoodsListLayoutBinding((LinearLayout) rootView, tvBatchPush, tvQuickPush);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
