/*
 * Gives typed access to the child views of the home_item_prices_lay layout, so callers can reach
 * them without looking each one up. Both inflate overloads build the layout and pass its root to
 * bind. bind looks up 35 child ids under that root in a fixed order and builds the object only
 * when every lookup finds a view. The first id that finds nothing stops the lookups and raises a
 * NullPointerException that names its field. As a result, a constructed instance never holds a
 * null view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.home.R;

public final class HomeItemPricesLayBinding implements ViewBinding {
  /**
   * Holds the view that bind was given, and getRoot exposes it. It is never looked up by id, so
   * its own id is not checked, but bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and is set once in the private constructor from bind's lookups. If
   * a child view is later removed or replaced in the tree, the field still points at the view that
   * was found at bind time.
   */
  @NonNull
  public final CardView cvImages;

  /**
   * FlexboxLayout comes from the flexbox library. The view under fl_price_container must be that
   * class or a subclass, or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final FlexboxLayout flPriceContainer;

  @NonNull
  public final ImageView ivBuyCar;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivPurchase;

  @NonNull
  public final RelativeLayout lineS;

  @NonNull
  public final LinearLayout llBuyCar;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llCountdownContainer;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llPurchase;

  @NonNull
  public final LinearLayout llSecKillContainer;

  @NonNull
  public final LinearLayout llSecKillNoticeBtn;

  /**
   * The field's type comes from the lookup in bind, not from its name: this field is an ImageView
   * and the next one is a TextView.
   */
  @NonNull
  public final ImageView llSecKillNoticeBtnImg;

  @NonNull
  public final TextView llSecKillNoticeBtnTitle;

  @NonNull
  public final TextView priceDesc;

  @NonNull
  public final TextView priceName;

  @NonNull
  public final ImageView pricePrivateIcon;

  @NonNull
  public final TextView priceTag;

  @NonNull
  public final TextView realPrice;

  @NonNull
  public final RelativeLayout rightBtn;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final RelativeLayout rlPrice;

  @NonNull
  public final TextView tvActRuleDesc;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvDaysStr;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvLinePrice;

  @NonNull
  public final TextView tvMini;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final TextView tvSecKillStartTime;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipRealPrice;

  /**
   * Declared as a plain View, so a view of any class under view_line passes bind. Without a cast,
   * only View methods are available on it.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, after all 35 lookups have returned non-null views.
   * The constructor only stores references and does no checks of its own.
   */
  private HomeItemPricesLayBinding(@NonNull LinearLayout rootView, @NonNull CardView cvImages,
      @NonNull FlexboxLayout flPriceContainer, @NonNull ImageView ivBuyCar,
      @NonNull ImageView ivImg, @NonNull ImageView ivPurchase, @NonNull RelativeLayout lineS,
      @NonNull LinearLayout llBuyCar, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llCountdownContainer, @NonNull LinearLayout llItem,
      @NonNull LinearLayout llPurchase, @NonNull LinearLayout llSecKillContainer,
      @NonNull LinearLayout llSecKillNoticeBtn, @NonNull ImageView llSecKillNoticeBtnImg,
      @NonNull TextView llSecKillNoticeBtnTitle, @NonNull TextView priceDesc,
      @NonNull TextView priceName, @NonNull ImageView pricePrivateIcon, @NonNull TextView priceTag,
      @NonNull TextView realPrice, @NonNull RelativeLayout rightBtn, @NonNull RelativeLayout rlInfo,
      @NonNull RelativeLayout rlPrice, @NonNull TextView tvActRuleDesc, @NonNull TextView tvDays,
      @NonNull TextView tvDaysStr, @NonNull TextView tvHours, @NonNull TextView tvLinePrice,
      @NonNull TextView tvMini, @NonNull TextView tvPurchase, @NonNull TextView tvSecKillStartTime,
      @NonNull TextView tvSecond, @NonNull TextView tvTitle, @NonNull TextView tvVipRealPrice,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.cvImages = cvImages;
    this.flPriceContainer = flPriceContainer;
    this.ivBuyCar = ivBuyCar;
    this.ivImg = ivImg;
    this.ivPurchase = ivPurchase;
    this.lineS = lineS;
    this.llBuyCar = llBuyCar;
    this.llContent = llContent;
    this.llCountdownContainer = llCountdownContainer;
    this.llItem = llItem;
    this.llPurchase = llPurchase;
    this.llSecKillContainer = llSecKillContainer;
    this.llSecKillNoticeBtn = llSecKillNoticeBtn;
    this.llSecKillNoticeBtnImg = llSecKillNoticeBtnImg;
    this.llSecKillNoticeBtnTitle = llSecKillNoticeBtnTitle;
    this.priceDesc = priceDesc;
    this.priceName = priceName;
    this.pricePrivateIcon = pricePrivateIcon;
    this.priceTag = priceTag;
    this.realPrice = realPrice;
    this.rightBtn = rightBtn;
    this.rlInfo = rlInfo;
    this.rlPrice = rlPrice;
    this.tvActRuleDesc = tvActRuleDesc;
    this.tvDays = tvDays;
    this.tvDaysStr = tvDaysStr;
    this.tvHours = tvHours;
    this.tvLinePrice = tvLinePrice;
    this.tvMini = tvMini;
    this.tvPurchase = tvPurchase;
    this.tvSecKillStartTime = tvSecKillStartTime;
    this.tvSecond = tvSecond;
    this.tvTitle = tvTitle;
    this.tvVipRealPrice = tvVipRealPrice;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root already typed as LinearLayout, so callers can add it to a parent or set it
    // as content without a cast.
    return rootView;
  }

  @NonNull
  public static HomeItemPricesLayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent type to build params from,
    // and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemPricesLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params that match the parent's
    // type. Attaching is left to the explicit addView below, so the same root reaches bind in both
    // cases.
    View root = inflater.inflate(R.layout.home_item_prices_lay, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the lookups search the same subtree whether or not the root
    // is attached.
    return bind(root);
  }

  @NonNull
  public static HomeItemPricesLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String name;
    // Each step sets id and name before its lookup, so at a break they hold the failing view's
    // values. For example, if only tv_mini is absent, the 28 lookups before it succeed and name is
    // left as "tvMini".
    missingId: {
      id = R.id.cv_images;
      name = "cvImages";
      // The generic findViewById casts to the local variable's type at this assignment. A
      // cv_images view of another class therefore throws ClassCastException here instead of
      // breaking to the missing-view path.
      CardView cvImages = rootView.findViewById(id);
      if (cvImages == null) {
        break missingId;
      }

      id = R.id.fl_price_container;
      name = "flPriceContainer";
      FlexboxLayout flPriceContainer = rootView.findViewById(id);
      if (flPriceContainer == null) {
        break missingId;
      }

      id = R.id.iv_buy_car;
      name = "ivBuyCar";
      ImageView ivBuyCar = rootView.findViewById(id);
      if (ivBuyCar == null) {
        break missingId;
      }

      id = R.id.iv_img;
      name = "ivImg";
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_purchase;
      name = "ivPurchase";
      ImageView ivPurchase = rootView.findViewById(id);
      if (ivPurchase == null) {
        break missingId;
      }

      id = R.id.line_s;
      name = "lineS";
      RelativeLayout lineS = rootView.findViewById(id);
      if (lineS == null) {
        break missingId;
      }

      id = R.id.ll_buy_car;
      name = "llBuyCar";
      LinearLayout llBuyCar = rootView.findViewById(id);
      if (llBuyCar == null) {
        break missingId;
      }

      id = R.id.ll_content;
      name = "llContent";
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_countdown_container;
      name = "llCountdownContainer";
      LinearLayout llCountdownContainer = rootView.findViewById(id);
      if (llCountdownContainer == null) {
        break missingId;
      }

      id = R.id.ll_item;
      name = "llItem";
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.ll_purchase;
      name = "llPurchase";
      LinearLayout llPurchase = rootView.findViewById(id);
      if (llPurchase == null) {
        break missingId;
      }

      id = R.id.ll_secKill_container;
      name = "llSecKillContainer";
      LinearLayout llSecKillContainer = rootView.findViewById(id);
      if (llSecKillContainer == null) {
        break missingId;
      }

      id = R.id.ll_secKill_notice_btn;
      name = "llSecKillNoticeBtn";
      LinearLayout llSecKillNoticeBtn = rootView.findViewById(id);
      if (llSecKillNoticeBtn == null) {
        break missingId;
      }

      id = R.id.ll_secKill_notice_btn_img;
      name = "llSecKillNoticeBtnImg";
      ImageView llSecKillNoticeBtnImg = rootView.findViewById(id);
      if (llSecKillNoticeBtnImg == null) {
        break missingId;
      }

      id = R.id.ll_secKill_notice_btn_title;
      name = "llSecKillNoticeBtnTitle";
      TextView llSecKillNoticeBtnTitle = rootView.findViewById(id);
      if (llSecKillNoticeBtnTitle == null) {
        break missingId;
      }

      id = R.id.price_desc;
      name = "priceDesc";
      TextView priceDesc = rootView.findViewById(id);
      if (priceDesc == null) {
        break missingId;
      }

      id = R.id.price_name;
      name = "priceName";
      TextView priceName = rootView.findViewById(id);
      if (priceName == null) {
        break missingId;
      }

      id = R.id.price_private_icon;
      name = "pricePrivateIcon";
      ImageView pricePrivateIcon = rootView.findViewById(id);
      if (pricePrivateIcon == null) {
        break missingId;
      }

      id = R.id.price_tag;
      name = "priceTag";
      TextView priceTag = rootView.findViewById(id);
      if (priceTag == null) {
        break missingId;
      }

      id = R.id.real_price;
      name = "realPrice";
      TextView realPrice = rootView.findViewById(id);
      if (realPrice == null) {
        break missingId;
      }

      id = R.id.right_btn;
      name = "rightBtn";
      RelativeLayout rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.rl_info;
      name = "rlInfo";
      RelativeLayout rlInfo = rootView.findViewById(id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.rl_price;
      name = "rlPrice";
      RelativeLayout rlPrice = rootView.findViewById(id);
      if (rlPrice == null) {
        break missingId;
      }

      id = R.id.tv_act_rule_desc;
      name = "tvActRuleDesc";
      TextView tvActRuleDesc = rootView.findViewById(id);
      if (tvActRuleDesc == null) {
        break missingId;
      }

      id = R.id.tv_days;
      name = "tvDays";
      TextView tvDays = rootView.findViewById(id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_days_str;
      name = "tvDaysStr";
      TextView tvDaysStr = rootView.findViewById(id);
      if (tvDaysStr == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      name = "tvHours";
      TextView tvHours = rootView.findViewById(id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_line_price;
      name = "tvLinePrice";
      TextView tvLinePrice = rootView.findViewById(id);
      if (tvLinePrice == null) {
        break missingId;
      }

      id = R.id.tv_mini;
      name = "tvMini";
      TextView tvMini = rootView.findViewById(id);
      if (tvMini == null) {
        break missingId;
      }

      id = R.id.tv_purchase;
      name = "tvPurchase";
      TextView tvPurchase = rootView.findViewById(id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = R.id.tv_secKill_start_time;
      name = "tvSecKillStartTime";
      TextView tvSecKillStartTime = rootView.findViewById(id);
      if (tvSecKillStartTime == null) {
        break missingId;
      }

      id = R.id.tv_second;
      name = "tvSecond";
      TextView tvSecond = rootView.findViewById(id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_title;
      name = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_real_price;
      name = "tvVipRealPrice";
      TextView tvVipRealPrice = rootView.findViewById(id);
      if (tvVipRealPrice == null) {
        break missingId;
      }

      id = R.id.view_line;
      name = "viewLine";
      // Typed as View, so this lookup can fail only when nothing under the root has the view_line
      // id.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every local is non-null. The cast still throws ClassCastException if the
      // root is not a LinearLayout, even after every child has been found.
      return new HomeItemPricesLayBinding((LinearLayout) rootView, cvImages, flPriceContainer,
          ivBuyCar, ivImg, ivPurchase, lineS, llBuyCar, llContent, llCountdownContainer, llItem,
          llPurchase, llSecKillContainer, llSecKillNoticeBtn, llSecKillNoticeBtnImg,
          llSecKillNoticeBtnTitle, priceDesc, priceName, pricePrivateIcon, priceTag, realPrice,
          rightBtn, rlInfo, rlPrice, tvActRuleDesc, tvDays, tvDaysStr, tvHours, tvLinePrice, tvMini,
          tvPurchase, tvSecKillStartTime, tvSecond, tvTitle, tvVipRealPrice, viewLine);
    }
    // Reached only through a break. The message carries the field name, not the resource name: a
    // missing real_price gives "Missing required view with ID: realPrice".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
