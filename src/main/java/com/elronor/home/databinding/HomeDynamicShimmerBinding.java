/*
 * Collects the nineteen views of the home_dynamic_shimmer layout, under a LinearLayout root, into
 * one object. Most fields are plain views. homeView, shop1 to shop5 and titleBar instead hold
 * nested binding objects, made by passing the found view to the bind method of
 * ShimmerHomeListItemBinding, ShimmerShopViewBinding or LayoutTitleBarBinding. bind walks the ids
 * in field order and runs each nested bind right after its own view is found, before the next id
 * is checked. It throws at the first absent view.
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

public final class HomeDynamicShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShimmerHomeListItemBinding homeView;

  @NonNull
  public final View myShopCover;

  @NonNull
  public final LinearLayout myShopLay;

  @NonNull
  public final ImageView shimmerBanner;

  @NonNull
  public final LinearLayout shimmerView;

  @NonNull
  public final ShimmerShopViewBinding shop1;

  @NonNull
  public final ShimmerShopViewBinding shop2;

  @NonNull
  public final ShimmerShopViewBinding shop3;

  @NonNull
  public final ShimmerShopViewBinding shop4;

  @NonNull
  public final ShimmerShopViewBinding shop5;

  @NonNull
  public final LinearLayout shopLay;

  @NonNull
  public final View spaceLine;

  @NonNull
  public final View spaceLineR;

  @NonNull
  public final TextView t1;

  @NonNull
  public final LayoutTitleBarBinding titleBar;

  @NonNull
  public final ImageView userHeadIcon;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final View vSearchView;

  @NonNull
  public final View vStatusBar;

  private HomeDynamicShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull ShimmerHomeListItemBinding homeView, @NonNull View myShopCover,
      @NonNull LinearLayout myShopLay, @NonNull ImageView shimmerBanner,
      @NonNull LinearLayout shimmerView, @NonNull ShimmerShopViewBinding shop1,
      @NonNull ShimmerShopViewBinding shop2, @NonNull ShimmerShopViewBinding shop3,
      @NonNull ShimmerShopViewBinding shop4, @NonNull ShimmerShopViewBinding shop5,
      @NonNull LinearLayout shopLay, @NonNull View spaceLine, @NonNull View spaceLineR,
      @NonNull TextView t1, @NonNull LayoutTitleBarBinding titleBar,
      @NonNull ImageView userHeadIcon, @NonNull TextView userNameTv, @NonNull View vSearchView,
      @NonNull View vStatusBar) {
    this.rootView = rootView;
    this.homeView = homeView;
    this.myShopCover = myShopCover;
    this.myShopLay = myShopLay;
    this.shimmerBanner = shimmerBanner;
    this.shimmerView = shimmerView;
    this.shop1 = shop1;
    this.shop2 = shop2;
    this.shop3 = shop3;
    this.shop4 = shop4;
    this.shop5 = shop5;
    this.shopLay = shopLay;
    this.spaceLine = spaceLine;
    this.spaceLineR = spaceLineR;
    this.t1 = t1;
    this.titleBar = titleBar;
    this.userHeadIcon = userHeadIcon;
    this.userNameTv = userNameTv;
    this.vSearchView = vSearchView;
    this.vStatusBar = vStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDynamicShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDynamicShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. Attaching happens after inflation so that bind
    // sees this layout's root. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.home_dynamic_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDynamicShimmerBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      // This view is found as a plain View because only its binding is kept. The null check has to
      // come first, since the nested bind below receives this view.
      View homeView = rootView.findViewById(R.id.home_view);
      if (homeView == null) {
        id = "homeView";
        break missingId;
      }
      // This call runs before any later id is checked. Whatever it raises therefore takes
      // precedence over a missing view further down the list.
      ShimmerHomeListItemBinding binding_homeView = ShimmerHomeListItemBinding.bind(homeView);

      View myShopCover = rootView.findViewById(R.id.my_shop_cover);
      if (myShopCover == null) {
        id = "myShopCover";
        break missingId;
      }

      LinearLayout myShopLay = rootView.findViewById(R.id.my_shop_lay);
      if (myShopLay == null) {
        id = "myShopLay";
        break missingId;
      }

      ImageView shimmerBanner = rootView.findViewById(R.id.shimmer_banner);
      if (shimmerBanner == null) {
        id = "shimmerBanner";
        break missingId;
      }

      LinearLayout shimmerView = rootView.findViewById(R.id.shimmer_view);
      if (shimmerView == null) {
        id = "shimmerView";
        break missingId;
      }

      // Each shop view is null-checked and wrapped at once. For example, if shop3 is absent, shop1
      // and shop2 have already been bound and the exception names shop3.
      View shop1 = rootView.findViewById(R.id.shop1);
      if (shop1 == null) {
        id = "shop1";
        break missingId;
      }
      ShimmerShopViewBinding binding_shop1 = ShimmerShopViewBinding.bind(shop1);

      View shop2 = rootView.findViewById(R.id.shop2);
      if (shop2 == null) {
        id = "shop2";
        break missingId;
      }
      ShimmerShopViewBinding binding_shop2 = ShimmerShopViewBinding.bind(shop2);

      View shop3 = rootView.findViewById(R.id.shop3);
      if (shop3 == null) {
        id = "shop3";
        break missingId;
      }
      ShimmerShopViewBinding binding_shop3 = ShimmerShopViewBinding.bind(shop3);

      View shop4 = rootView.findViewById(R.id.shop4);
      if (shop4 == null) {
        id = "shop4";
        break missingId;
      }
      ShimmerShopViewBinding binding_shop4 = ShimmerShopViewBinding.bind(shop4);

      View shop5 = rootView.findViewById(R.id.shop5);
      if (shop5 == null) {
        id = "shop5";
        break missingId;
      }
      ShimmerShopViewBinding binding_shop5 = ShimmerShopViewBinding.bind(shop5);

      LinearLayout shopLay = rootView.findViewById(R.id.shop_lay);
      if (shopLay == null) {
        id = "shopLay";
        break missingId;
      }

      View spaceLine = rootView.findViewById(R.id.space_line);
      if (spaceLine == null) {
        id = "spaceLine";
        break missingId;
      }

      View spaceLineR = rootView.findViewById(R.id.space_line_r);
      if (spaceLineR == null) {
        id = "spaceLineR";
        break missingId;
      }

      TextView t1 = rootView.findViewById(R.id.t1);
      if (t1 == null) {
        id = "t1";
        break missingId;
      }

      View titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        id = "titleBar";
        break missingId;
      }
      LayoutTitleBarBinding binding_titleBar = LayoutTitleBarBinding.bind(titleBar);

      ImageView userHeadIcon = rootView.findViewById(R.id.user_head_icon);
      if (userHeadIcon == null) {
        id = "userHeadIcon";
        break missingId;
      }

      TextView userNameTv = rootView.findViewById(R.id.user_name_tv);
      if (userNameTv == null) {
        id = "userNameTv";
        break missingId;
      }

      View vSearchView = rootView.findViewById(R.id.v_search_view);
      if (vSearchView == null) {
        id = "vSearchView";
        break missingId;
      }

      View vStatusBar = rootView.findViewById(R.id.v_status_bar);
      if (vStatusBar == null) {
        id = "vStatusBar";
        break missingId;
      }

      // All nineteen fields are filled in one constructor call. The seven nested bindings are
      // passed in place of their raw views, and the root is cast to LinearLayout only here.
      return new HomeDynamicShimmerBinding((LinearLayout) rootView, binding_homeView, myShopCover,
          myShopLay, shimmerBanner, shimmerView, binding_shop1, binding_shop2, binding_shop3,
          binding_shop4, binding_shop5, shopLay, spaceLine, spaceLineR, t1, binding_titleBar,
          userHeadIcon, userNameTv, vSearchView, vStatusBar);
    }
    // For example, a tree lacking only v_status_bar runs every earlier lookup and nested bind
    // before it ends here with a message naming vStatusBar.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
