/*
 * Gives typed access to the twenty child views of the home_item_price_lay layout under a
 * LinearLayout root. Thirteen are TextViews; the rest are LinearLayouts, ImageViews, one
 * FlexboxLayout and one RelativeLayout. Both inflate overloads inflate the layout unattached,
 * attach it only on request, and pass the root to bind. Bind resolves every ID in a fixed order
 * and builds the object only when all twenty are present. Every view is required, so any layout
 * resource loaded under this name must contain all twenty IDs, or bind throws a
 * NullPointerException naming the first absent field.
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

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.home.R;

public final class HomeItemPriceLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flPriceContainer;

  /**
   * Typed as a RelativeLayout; the lookup for line_s casts to that class.
   */
  @NonNull
  public final RelativeLayout lineS;

  @NonNull
  public final LinearLayout llCountdownContainer;

  @NonNull
  public final LinearLayout llSecKillContainer;

  @NonNull
  public final LinearLayout llSecKillNoticeBtn;

  /**
   * Declared as an ImageView, so whatever sits under ll_secKill_notice_btn_img must be an
   * ImageView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView llSecKillNoticeBtnImg;

  @NonNull
  public final TextView llSecKillNoticeBtnTitle;

  @NonNull
  public final TextView priceName;

  @NonNull
  public final ImageView pricePrivateIcon;

  @NonNull
  public final TextView priceTag;

  @NonNull
  public final TextView realPrice;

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
  public final TextView tvSecKillStartTime;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvVipRealPrice;

  /**
   * Parameter order matches the order bind looks the views up. Thirteen parameters are TextViews,
   * so a misplaced TextView argument would compile and silently bind the wrong view to a field.
   */
  private HomeItemPriceLayBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flPriceContainer, @NonNull RelativeLayout lineS,
      @NonNull LinearLayout llCountdownContainer, @NonNull LinearLayout llSecKillContainer,
      @NonNull LinearLayout llSecKillNoticeBtn, @NonNull ImageView llSecKillNoticeBtnImg,
      @NonNull TextView llSecKillNoticeBtnTitle, @NonNull TextView priceName,
      @NonNull ImageView pricePrivateIcon, @NonNull TextView priceTag, @NonNull TextView realPrice,
      @NonNull TextView tvActRuleDesc, @NonNull TextView tvDays, @NonNull TextView tvDaysStr,
      @NonNull TextView tvHours, @NonNull TextView tvLinePrice, @NonNull TextView tvMini,
      @NonNull TextView tvSecKillStartTime, @NonNull TextView tvSecond,
      @NonNull TextView tvVipRealPrice) {
    this.rootView = rootView;
    this.flPriceContainer = flPriceContainer;
    this.lineS = lineS;
    this.llCountdownContainer = llCountdownContainer;
    this.llSecKillContainer = llSecKillContainer;
    this.llSecKillNoticeBtn = llSecKillNoticeBtn;
    this.llSecKillNoticeBtnImg = llSecKillNoticeBtnImg;
    this.llSecKillNoticeBtnTitle = llSecKillNoticeBtnTitle;
    this.priceName = priceName;
    this.pricePrivateIcon = pricePrivateIcon;
    this.priceTag = priceTag;
    this.realPrice = realPrice;
    this.tvActRuleDesc = tvActRuleDesc;
    this.tvDays = tvDays;
    this.tvDaysStr = tvDaysStr;
    this.tvHours = tvHours;
    this.tvLinePrice = tvLinePrice;
    this.tvMini = tvMini;
    this.tvSecKillStartTime = tvSecKillStartTime;
    this.tvSecond = tvSecond;
    this.tvVipRealPrice = tvVipRealPrice;
  }

  /**
   * Returns the root passed to bind unchanged; the binding keeps no other state about it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the returned root carries no layout parameters from a container, and the
   * caller is responsible for adding it somewhere.
   */
  @NonNull
  public static HomeItemPriceLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Keeping attachToRoot false inside inflate lets this method still return the inflated root
   * itself, which bind needs. Attachment is done separately through addView.
   */
  @NonNull
  public static HomeItemPriceLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_price_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemPriceLayBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup first records its field name and then breaks to the throw on null, so the
    // message always names the lookup that failed.
    missingId: {
      missingId = "flPriceContainer";
      FlexboxLayout flPriceContainer = rootView.findViewById(R.id.fl_price_container);
      if (flPriceContainer == null) {
        break missingId;
      }

      missingId = "lineS";
      RelativeLayout lineS = rootView.findViewById(R.id.line_s);
      if (lineS == null) {
        break missingId;
      }

      missingId = "llCountdownContainer";
      LinearLayout llCountdownContainer = rootView.findViewById(R.id.ll_countdown_container);
      if (llCountdownContainer == null) {
        break missingId;
      }

      missingId = "llSecKillContainer";
      // The resource ID keeps the mixed-case secKill spelling, while the reported name is the
      // field's camelCase form llSecKillContainer.
      LinearLayout llSecKillContainer = rootView.findViewById(R.id.ll_secKill_container);
      if (llSecKillContainer == null) {
        break missingId;
      }

      missingId = "llSecKillNoticeBtn";
      LinearLayout llSecKillNoticeBtn = rootView.findViewById(R.id.ll_secKill_notice_btn);
      if (llSecKillNoticeBtn == null) {
        break missingId;
      }

      missingId = "llSecKillNoticeBtnImg";
      ImageView llSecKillNoticeBtnImg = rootView.findViewById(R.id.ll_secKill_notice_btn_img);
      if (llSecKillNoticeBtnImg == null) {
        break missingId;
      }

      missingId = "llSecKillNoticeBtnTitle";
      TextView llSecKillNoticeBtnTitle = rootView.findViewById(R.id.ll_secKill_notice_btn_title);
      if (llSecKillNoticeBtnTitle == null) {
        break missingId;
      }

      missingId = "priceName";
      TextView priceName = rootView.findViewById(R.id.price_name);
      if (priceName == null) {
        break missingId;
      }

      missingId = "pricePrivateIcon";
      ImageView pricePrivateIcon = rootView.findViewById(R.id.price_private_icon);
      if (pricePrivateIcon == null) {
        break missingId;
      }

      missingId = "priceTag";
      TextView priceTag = rootView.findViewById(R.id.price_tag);
      if (priceTag == null) {
        break missingId;
      }

      missingId = "realPrice";
      TextView realPrice = rootView.findViewById(R.id.real_price);
      if (realPrice == null) {
        break missingId;
      }

      missingId = "tvActRuleDesc";
      TextView tvActRuleDesc = rootView.findViewById(R.id.tv_act_rule_desc);
      if (tvActRuleDesc == null) {
        break missingId;
      }

      missingId = "tvDays";
      TextView tvDays = rootView.findViewById(R.id.tv_days);
      if (tvDays == null) {
        break missingId;
      }

      missingId = "tvDaysStr";
      TextView tvDaysStr = rootView.findViewById(R.id.tv_days_str);
      if (tvDaysStr == null) {
        break missingId;
      }

      // For example, if tv_hours is missing, tvDays and tvDaysStr are already found, the six later
      // lookups never run, and the exception reads "Missing required view with ID: tvHours".
      missingId = "tvHours";
      TextView tvHours = rootView.findViewById(R.id.tv_hours);
      if (tvHours == null) {
        break missingId;
      }

      missingId = "tvLinePrice";
      TextView tvLinePrice = rootView.findViewById(R.id.tv_line_price);
      if (tvLinePrice == null) {
        break missingId;
      }

      missingId = "tvMini";
      TextView tvMini = rootView.findViewById(R.id.tv_mini);
      if (tvMini == null) {
        break missingId;
      }

      missingId = "tvSecKillStartTime";
      TextView tvSecKillStartTime = rootView.findViewById(R.id.tv_secKill_start_time);
      if (tvSecKillStartTime == null) {
        break missingId;
      }

      missingId = "tvSecond";
      TextView tvSecond = rootView.findViewById(R.id.tv_second);
      if (tvSecond == null) {
        break missingId;
      }

      missingId = "tvVipRealPrice";
      TextView tvVipRealPrice = rootView.findViewById(R.id.tv_vip_real_price);
      if (tvVipRealPrice == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the root given to bind to
      // be a LinearLayout, or ClassCastException is thrown.
      return new HomeItemPriceLayBinding((LinearLayout) rootView, flPriceContainer, lineS,
          llCountdownContainer, llSecKillContainer, llSecKillNoticeBtn, llSecKillNoticeBtnImg,
          llSecKillNoticeBtnTitle, priceName, pricePrivateIcon, priceTag, realPrice, tvActRuleDesc,
          tvDays, tvDaysStr, tvHours, tvLinePrice, tvMini, tvSecKillStartTime, tvSecond,
          tvVipRealPrice);
    }
    // Concatenation yields a single message string naming the field whose ID was absent; no
    // partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
