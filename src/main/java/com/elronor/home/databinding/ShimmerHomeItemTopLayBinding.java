/*
 * Gives typed access to the nine child views of the shimmer_home_item_top_lay layout, whose root
 * is a RelativeLayout. The two inflate overloads create the tree and pass it to bind, which
 * resolves each child by ID in a fixed order and builds the instance.
 * ShimmerHomeListItemBinding.bind also calls this bind for its top_lay child, so a gap in that
 * nested tree is reported under the field names used here.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ShimmerHomeItemTopLayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View goodsLocationIm;

  @NonNull
  public final RelativeLayout goodsLocationRl;

  /**
   * This RelativeLayout is a separate view from headIcon; each has its own ID and lookup.
   */
  @NonNull
  public final RelativeLayout head;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final TextView uploadTime;

  @NonNull
  public final RelativeLayout uploadTimeLay;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userNameLay;

  /**
   * Nine child parameters are positional; several RelativeLayouts, ImageViews and TextViews share
   * types, so a reordered call compiles but mis-wires fields.
   */
  private ShimmerHomeItemTopLayBinding(@NonNull RelativeLayout rootView,
      @NonNull View goodsLocationIm, @NonNull RelativeLayout goodsLocationRl,
      @NonNull RelativeLayout head, @NonNull ImageView headIcon, @NonNull ImageView moreBtn,
      @NonNull TextView uploadTime, @NonNull RelativeLayout uploadTimeLay,
      @NonNull TextView userName, @NonNull RelativeLayout userNameLay) {
    this.rootView = rootView;
    this.goodsLocationIm = goodsLocationIm;
    this.goodsLocationRl = goodsLocationRl;
    this.head = head;
    this.headIcon = headIcon;
    this.moreBtn = moreBtn;
    this.uploadTime = uploadTime;
    this.uploadTimeLay = uploadTimeLay;
    this.userName = userName;
    this.userNameLay = userNameLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerHomeItemTopLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHomeItemTopLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout params, and
    // the explicit addView performs the attach, requiring parent to be non-null.
    View root = inflater.inflate(R.layout.shimmer_home_item_top_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerHomeItemTopLayBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups stop at the first missing view, whose field name becomes the message. With user_name
    // absent, the first seven resolve, the eighth breaks, and the message ends in "userName". When
    // the call comes from the list item binding, that message surfaces there unchanged rather than
    // as "topLay".
    missingId: {
      id = R.id.goods_location_im;
      missingId = "goodsLocationIm";
      View goodsLocationIm = rootView.findViewById(id);
      if (goodsLocationIm == null) {
        break missingId;
      }

      id = R.id.goods_location_rl;
      missingId = "goodsLocationRl";
      RelativeLayout goodsLocationRl = rootView.findViewById(id);
      if (goodsLocationRl == null) {
        break missingId;
      }

      id = R.id.head;
      missingId = "head";
      RelativeLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head_icon;
      missingId = "headIcon";
      ImageView headIcon = rootView.findViewById(id);
      if (headIcon == null) {
        break missingId;
      }

      id = R.id.more_btn;
      missingId = "moreBtn";
      ImageView moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.upload_time;
      missingId = "uploadTime";
      TextView uploadTime = rootView.findViewById(id);
      if (uploadTime == null) {
        break missingId;
      }

      id = R.id.upload_time_lay;
      missingId = "uploadTimeLay";
      RelativeLayout uploadTimeLay = rootView.findViewById(id);
      if (uploadTimeLay == null) {
        break missingId;
      }

      id = R.id.user_name;
      missingId = "userName";
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_lay;
      missingId = "userNameLay";
      RelativeLayout userNameLay = rootView.findViewById(id);
      if (userNameLay == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a RelativeLayout. The nested top_lay view
      // found by the list item binding must therefore be a RelativeLayout as well.
      return new ShimmerHomeItemTopLayBinding((RelativeLayout) rootView, goodsLocationIm,
          goodsLocationRl, head, headIcon, moreBtn, uploadTime, uploadTimeLay, userName,
          userNameLay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
