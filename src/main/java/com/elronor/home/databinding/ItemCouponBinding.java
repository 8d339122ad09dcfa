/*
 * Binds the item_coupon layout: a RelativeLayout root with a coupon LinearLayout and two
 * TextViews. Callers either inflate through one of the overloads or call bind on an existing root.
 * bind resolves the three IDs in order and returns an instance whose fields are final.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ItemCouponBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout couponLay;

  @NonNull
  public final TextView couponTv;

  @NonNull
  public final TextView marketingTv;

  private ItemCouponBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout couponLay,
      @NonNull TextView couponTv, @NonNull TextView marketingTv) {
    this.rootView = rootView;
    this.couponLay = couponLay;
    this.couponTv = couponTv;
    this.marketingTv = marketingTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into container params, and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so that adding the view depends solely on
    // attachToParent; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "couponLay";
      LinearLayout couponLay = rootView.findViewById(R.id.coupon_lay);
      if (couponLay == null) {
        break missingId;
      }

      missingId = "couponTv";
      TextView couponTv = rootView.findViewById(R.id.coupon_tv);
      if (couponTv == null) {
        break missingId;
      }

      missingId = "marketingTv";
      TextView marketingTv = rootView.findViewById(R.id.marketing_tv);
      if (marketingTv == null) {
        break missingId;
      }

      // Example: a root missing only marketing_tv passes the first two checks and then breaks with
      // missingId set to marketingTv. This line runs only when all three views are found.
      return new ItemCouponBinding((RelativeLayout) rootView, couponLay, couponTv, marketingTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
