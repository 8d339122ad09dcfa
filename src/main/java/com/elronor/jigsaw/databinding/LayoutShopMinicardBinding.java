/*
 * Binds the shop mini-card layout, rooted in a LinearLayout, to public references for its
 * children, among them a RecyclerView and a ShopMiniAppCardWidget. Control always ends in bind:
 * the inflate overloads create the view from the layout resource and hand it over, and bind
 * fetches thirteen children by id, in the order the fields are declared, before calling the
 * private constructor. A lookup that returns null ends binding at once with a NullPointerException
 * carrying that field's name. Every field is final, so nothing changes after construction.
 */
package com.elronor.jigsaw.databinding;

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

import com.elronor.jigsaw.R;
import com.elronor.jigsaw.view.widget.ShopMiniAppCardWidget;

public final class LayoutShopMinicardBinding implements ViewBinding {
  /**
   * Not looked up by id; this is the view bind received, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activeTagList;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final RelativeLayout headInfoLay;

  @NonNull
  public final ImageView identifyIcon;

  @NonNull
  public final ShopMiniAppCardWidget miniCard;

  @NonNull
  public final LinearLayout nameLay;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView newCountTv;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final TextView popularityCountTv;

  @NonNull
  public final TextView popularityTv;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView wxPayIcon;

  /**
   * Called only from bind, after every argument has passed its null check.
   */
  private LayoutShopMinicardBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activeTagList, @NonNull ImageView headIcon,
      @NonNull RelativeLayout headInfoLay, @NonNull ImageView identifyIcon,
      @NonNull ShopMiniAppCardWidget miniCard, @NonNull LinearLayout nameLay,
      @NonNull TextView nameTv, @NonNull TextView newCountTv, @NonNull TextView newTv,
      @NonNull TextView popularityCountTv, @NonNull TextView popularityTv,
      @NonNull ImageView vipIcon, @NonNull ImageView wxPayIcon) {
    this.rootView = rootView;
    this.activeTagList = activeTagList;
    this.headIcon = headIcon;
    this.headInfoLay = headInfoLay;
    this.identifyIcon = identifyIcon;
    this.miniCard = miniCard;
    this.nameLay = nameLay;
    this.nameTv = nameTv;
    this.newCountTv = newCountTv;
    this.newTv = newTv;
    this.popularityCountTv = popularityCountTv;
    this.popularityTv = popularityTv;
    this.vipIcon = vipIcon;
    this.wxPayIcon = wxPayIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without LayoutParams, so its layout_ width and height
   * attributes are ignored until a container assigns new ones.
   */
  @NonNull
  public static LayoutShopMinicardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopMinicardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent still lets it create fitting LayoutParams,
    // and the addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_shop_minicard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attachment, so if a required view is missing the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  /**
   * Because findViewById checks the given view and then its whole subtree, bind works whether the
   * view came from inflate or from elsewhere, as long as it carries these ids.
   */
  @NonNull
  public static LayoutShopMinicardBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "activeTagList";
      RecyclerView activeTagList = rootView.findViewById(R.id.active_tag_list);
      if (activeTagList == null) {
        break missingId;
      }

      missingId = "headIcon";
      ImageView headIcon = rootView.findViewById(R.id.head_icon);
      if (headIcon == null) {
        break missingId;
      }

      missingId = "headInfoLay";
      RelativeLayout headInfoLay = rootView.findViewById(R.id.head_info_lay);
      if (headInfoLay == null) {
        break missingId;
      }

      missingId = "identifyIcon";
      ImageView identifyIcon = rootView.findViewById(R.id.identify_icon);
      if (identifyIcon == null) {
        break missingId;
      }

      missingId = "miniCard";
      // findViewById's result is cast to the variable's type, so a view at mini_card that is not a
      // ShopMiniAppCardWidget throws ClassCastException rather than reaching the null check.
      ShopMiniAppCardWidget miniCard = rootView.findViewById(R.id.mini_card);
      if (miniCard == null) {
        break missingId;
      }

      missingId = "nameLay";
      LinearLayout nameLay = rootView.findViewById(R.id.name_lay);
      if (nameLay == null) {
        break missingId;
      }

      missingId = "nameTv";
      TextView nameTv = rootView.findViewById(R.id.name_tv);
      if (nameTv == null) {
        break missingId;
      }

      missingId = "newCountTv";
      TextView newCountTv = rootView.findViewById(R.id.new_count_tv);
      if (newCountTv == null) {
        break missingId;
      }

      missingId = "newTv";
      TextView newTv = rootView.findViewById(R.id.new_tv);
      if (newTv == null) {
        break missingId;
      }

      missingId = "popularityCountTv";
      TextView popularityCountTv = rootView.findViewById(R.id.popularity_count_tv);
      if (popularityCountTv == null) {
        break missingId;
      }

      missingId = "popularityTv";
      TextView popularityTv = rootView.findViewById(R.id.popularity_tv);
      if (popularityTv == null) {
        break missingId;
      }

      missingId = "vipIcon";
      ImageView vipIcon = rootView.findViewById(R.id.vip_icon);
      if (vipIcon == null) {
        break missingId;
      }

      missingId = "wxPayIcon";
      ImageView wxPayIcon = rootView.findViewById(R.id.wx_pay_icon);
      if (wxPayIcon == null) {
        break missingId;
      }

      // The only exit from the labeled block other than a break; the cast needs the given root to
      // be a LinearLayout.
      return new LayoutShopMinicardBinding((LinearLayout) rootView, activeTagList, headIcon,
          headInfoLay, identifyIcon, miniCard, nameLay, nameTv, newCountTv, newTv,
          popularityCountTv, popularityTv, vipIcon, wxPayIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
