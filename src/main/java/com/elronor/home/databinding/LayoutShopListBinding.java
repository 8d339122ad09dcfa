/*
 * Gives typed access to the eight child views of the layout_shop_list layout under its
 * RelativeLayout root. The two inflate overloads create the view tree and pass it to bind, which
 * resolves every child by ID and builds the instance. bind checks the views in a fixed order and
 * stops at the first one that is absent. The resulting fields are final and are set only once, in
 * the constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.home.R;

public final class LayoutShopListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View liveFlag;

  @NonNull
  public final LottieAnimationView liveIcon;

  @NonNull
  public final RelativeLayout liveLay;

  @NonNull
  public final View myShopCover;

  @NonNull
  public final LinearLayout myShopLay;

  @NonNull
  public final RecyclerView shopList;

  @NonNull
  public final ImageView userHeadIcon;

  @NonNull
  public final TextView userNameTv;

  /**
   * Parameters are positional, and several of them share a type, so a reordered argument list
   * still compiles but connects fields to the wrong views.
   */
  private LayoutShopListBinding(@NonNull RelativeLayout rootView, @NonNull View liveFlag,
      @NonNull LottieAnimationView liveIcon, @NonNull RelativeLayout liveLay,
      @NonNull View myShopCover, @NonNull LinearLayout myShopLay, @NonNull RecyclerView shopList,
      @NonNull ImageView userHeadIcon, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.liveFlag = liveFlag;
    this.liveIcon = liveIcon;
    this.liveLay = liveLay;
    this.myShopCover = myShopCover;
    this.myShopLay = myShopLay;
    this.shopList = shopList;
    this.userHeadIcon = userHeadIcon;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShopListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. That way the root gets the parent's
    // layout params, and it is added only by the explicit addView. A null parent with
    // attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.layout_shop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopListBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The eight lookups run in field order. Each one records its field name first, so a break
    // reports the earliest gap. For example, if only shop_list is absent, liveFlag through
    // myShopLay resolve, the break happens at the sixth step, and the message ends in "shopList".
    missingId: {
      id = R.id.live_flag;
      missingId = "liveFlag";
      View liveFlag = rootView.findViewById(id);
      if (liveFlag == null) {
        break missingId;
      }

      id = R.id.live_icon;
      missingId = "liveIcon";
      LottieAnimationView liveIcon = rootView.findViewById(id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.live_lay;
      missingId = "liveLay";
      RelativeLayout liveLay = rootView.findViewById(id);
      if (liveLay == null) {
        break missingId;
      }

      id = R.id.my_shop_cover;
      missingId = "myShopCover";
      View myShopCover = rootView.findViewById(id);
      if (myShopCover == null) {
        break missingId;
      }

      id = R.id.my_shop_lay;
      missingId = "myShopLay";
      LinearLayout myShopLay = rootView.findViewById(id);
      if (myShopLay == null) {
        break missingId;
      }

      id = R.id.shop_list;
      missingId = "shopList";
      RecyclerView shopList = rootView.findViewById(id);
      if (shopList == null) {
        break missingId;
      }

      id = R.id.user_head_icon;
      missingId = "userHeadIcon";
      ImageView userHeadIcon = rootView.findViewById(id);
      if (userHeadIcon == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      missingId = "userNameTv";
      TextView userNameTv = rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws a ClassCastException if the root of the inflated or
      // passed-in tree is some other type.
      return new LayoutShopListBinding((RelativeLayout) rootView, liveFlag, liveIcon, liveLay,
          myShopCover, myShopLay, shopList, userHeadIcon, userNameTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
