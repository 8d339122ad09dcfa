/*
 * Gives typed access to the shimmer_home_list_item layout, whose root is a LinearLayout. Two of
 * its children are wrapped in their own binding objects rather than held as plain views. bind
 * finds each child by ID. For bottom_lay and top_lay, it passes the found view to
 * HomeItemBottomLayBinding.bind and to ShimmerHomeItemTopLayBinding.bind, and the results become
 * the bottomLay and topLay fields.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ShimmerHomeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeItemBottomLayBinding bottomLay;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View lineSpace;

  @NonNull
  public final TextView showMineTv;

  @NonNull
  public final TextView startFollowTv;

  @NonNull
  public final ShimmerHomeItemTopLayBinding topLay;

  private ShimmerHomeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull HomeItemBottomLayBinding bottomLay, @NonNull TextView goodsTitle,
      @NonNull ImageView image, @NonNull View lineSpace, @NonNull TextView showMineTv,
      @NonNull TextView startFollowTv, @NonNull ShimmerHomeItemTopLayBinding topLay) {
    this.rootView = rootView;
    this.bottomLay = bottomLay;
    this.goodsTitle = goodsTitle;
    this.image = image;
    this.lineSpace = lineSpace;
    this.showMineTv = showMineTv;
    this.startFollowTv = startFollowTv;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerHomeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHomeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach; the addView below does that when requested, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_home_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerHomeListItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.bottom_lay;
      missingId = "bottomLay";
      View bottomLay = rootView.findViewById(id);
      if (bottomLay == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before goodsTitle is checked. A
      // failure inside that nested bind therefore propagates before any later sibling is looked
      // up. Its exception is not caught here.
      HomeItemBottomLayBinding binding_bottomLay = HomeItemBottomLayBinding.bind(bottomLay);

      id = R.id.goods_title;
      missingId = "goodsTitle";
      TextView goodsTitle = rootView.findViewById(id);
      if (goodsTitle == null) {
        break missingId;
      }

      id = R.id.image;
      missingId = "image";
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line_space;
      missingId = "lineSpace";
      View lineSpace = rootView.findViewById(id);
      if (lineSpace == null) {
        break missingId;
      }

      id = R.id.show_mine_tv;
      missingId = "showMineTv";
      TextView showMineTv = rootView.findViewById(id);
      if (showMineTv == null) {
        break missingId;
      }

      id = R.id.start_follow_tv;
      missingId = "startFollowTv";
      TextView startFollowTv = rootView.findViewById(id);
      if (startFollowTv == null) {
        break missingId;
      }

      // If top_lay itself is absent, the message names "topLay". If it is present but lacks a
      // child such as head_icon, the nested bind throws instead, and the message ends in
      // "headIcon".
      id = R.id.top_lay;
      missingId = "topLay";
      View topLay = rootView.findViewById(id);
      if (topLay == null) {
        break missingId;
      }
      ShimmerHomeItemTopLayBinding binding_topLay = ShimmerHomeItemTopLayBinding.bind(topLay);

      // Throws a ClassCastException if the root is not a LinearLayout. That cast happens only
      // after both nested bindings have succeeded.
      return new ShimmerHomeListItemBinding((LinearLayout) rootView, binding_bottomLay, goodsTitle,
          image, lineSpace, showMineTv, startFollowTv, binding_topLay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
