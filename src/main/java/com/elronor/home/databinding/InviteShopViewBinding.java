/*
 * Gives typed access to the invite_shop_view layout, whose LinearLayout root holds a head
 * RelativeLayout, two ImageViews and a shop-name TextView. The inflate overloads produce the view
 * tree and pass it to bind. bind can also be used on a tree inflated elsewhere, provided its root
 * is a LinearLayout and all four IDs are present.
 */
package com.elronor.home.databinding;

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

import com.elronor.home.R;

public final class InviteShopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headLay;

  @NonNull
  public final ImageView icHead;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView shopName;

  private InviteShopViewBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout headLay,
      @NonNull ImageView icHead, @NonNull ImageView qrCodeIv, @NonNull TextView shopName) {
    this.rootView = rootView;
    this.headLay = headLay;
    this.icHead = icHead;
    this.qrCodeIv = qrCodeIv;
    this.shopName = shopName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteShopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false is the only combination in which a null parent is accepted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteShopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies the root's LayoutParams even though attach is false here;
    // adding to the parent happens only below.
    View root = inflater.inflate(R.layout.invite_shop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteShopViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    missingId: {
      // missingId is set before each lookup, so a break carries the name of the view that was just
      // searched for.
      missingId = "headLay";
      RelativeLayout headLay = rootView.findViewById(R.id.head_lay);
      if (headLay == null) {
        break missingId;
      }

      missingId = "icHead";
      ImageView icHead = rootView.findViewById(R.id.ic_head);
      if (icHead == null) {
        break missingId;
      }

      missingId = "qrCodeIv";
      ImageView qrCodeIv = rootView.findViewById(R.id.qr_code_iv);
      if (qrCodeIv == null) {
        break missingId;
      }

      missingId = "shopName";
      TextView shopName = rootView.findViewById(R.id.shop_name);
      if (shopName == null) {
        break missingId;
      }

      // Runs only after all four lookups return non-null; the cast fails if the root is not a
      // LinearLayout.
      return new InviteShopViewBinding((LinearLayout) rootView, headLay, icHead, qrCodeIv,
          shopName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
