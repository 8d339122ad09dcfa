/*
 * Binds the home_item_bottom_lay layout, whose root is a RelativeLayout, to sixteen typed fields:
 * five ImageViews, seven LinearLayouts, three TextViews and one RelativeLayout. Each inflate
 * overload builds the tree and passes its root to bind. bind looks up every id in field order and
 * either constructs the instance with all sixteen views or throws at the first one not found.
 * Nothing here reads or changes the views; callers use the public fields directly after binding.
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

public final class HomeItemBottomLayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buyCarBtn;

  @NonNull
  public final ImageView buycarIcon;

  @NonNull
  public final ImageView collectImg;

  @NonNull
  public final LinearLayout collectLay;

  @NonNull
  public final LinearLayout downloadLay;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final LinearLayout saveLay;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final ImageView serviceImg;

  @NonNull
  public final LinearLayout serviceLay;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final LinearLayout shareContentLay;

  @NonNull
  public final TextView shareTime;

  @NonNull
  public final LinearLayout shareView;

  @NonNull
  public final ImageView shareWxImg;

  @NonNull
  public final LinearLayout shareWxLay;

  private HomeItemBottomLayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buyCarBtn, @NonNull ImageView buycarIcon,
      @NonNull ImageView collectImg, @NonNull LinearLayout collectLay,
      @NonNull LinearLayout downloadLay, @NonNull ImageView saveIcon,
      @NonNull LinearLayout saveLay, @NonNull TextView saveTv, @NonNull ImageView serviceImg,
      @NonNull LinearLayout serviceLay, @NonNull TextView shareBtn,
      @NonNull LinearLayout shareContentLay, @NonNull TextView shareTime,
      @NonNull LinearLayout shareView, @NonNull ImageView shareWxImg,
      @NonNull LinearLayout shareWxLay) {
    this.rootView = rootView;
    this.buyCarBtn = buyCarBtn;
    this.buycarIcon = buycarIcon;
    this.collectImg = collectImg;
    this.collectLay = collectLay;
    this.downloadLay = downloadLay;
    this.saveIcon = saveIcon;
    this.saveLay = saveLay;
    this.saveTv = saveTv;
    this.serviceImg = serviceImg;
    this.serviceLay = serviceLay;
    this.shareBtn = shareBtn;
    this.shareContentLay = shareContentLay;
    this.shareTime = shareTime;
    this.shareView = shareView;
    this.shareWxImg = shareWxImg;
    this.shareWxLay = shareWxLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received. Every bound view was found from it, so
    // adding or removing it moves all of them together.
    return rootView;
  }

  @NonNull
  public static HomeItemBottomLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemBottomLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called without attaching, so root is always the inflated layout. parent, if
    // given, only supplies layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.home_item_bottom_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemBottomLayBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      // This is the first check, so when every view is absent the message names buyCarBtn.
      RelativeLayout buyCarBtn = rootView.findViewById(R.id.buy_car_btn);
      if (buyCarBtn == null) {
        id = "buyCarBtn";
        break missingId;
      }

      ImageView buycarIcon = rootView.findViewById(R.id.buycar_icon);
      if (buycarIcon == null) {
        id = "buycarIcon";
        break missingId;
      }

      ImageView collectImg = rootView.findViewById(R.id.collect_img);
      if (collectImg == null) {
        id = "collectImg";
        break missingId;
      }

      LinearLayout collectLay = rootView.findViewById(R.id.collect_lay);
      if (collectLay == null) {
        id = "collectLay";
        break missingId;
      }

      LinearLayout downloadLay = rootView.findViewById(R.id.download_lay);
      if (downloadLay == null) {
        id = "downloadLay";
        break missingId;
      }

      ImageView saveIcon = rootView.findViewById(R.id.save_icon);
      if (saveIcon == null) {
        id = "saveIcon";
        break missingId;
      }

      LinearLayout saveLay = rootView.findViewById(R.id.save_lay);
      if (saveLay == null) {
        id = "saveLay";
        break missingId;
      }

      TextView saveTv = rootView.findViewById(R.id.save_tv);
      if (saveTv == null) {
        id = "saveTv";
        break missingId;
      }

      ImageView serviceImg = rootView.findViewById(R.id.service_img);
      if (serviceImg == null) {
        id = "serviceImg";
        break missingId;
      }

      LinearLayout serviceLay = rootView.findViewById(R.id.service_lay);
      if (serviceLay == null) {
        id = "serviceLay";
        break missingId;
      }

      // Lookups follow the field order, not the layout's tree order, and the reported id depends
      // on this sequence. For example, a tree missing both share_btn and share_wx_lay reports
      // shareBtn.
      TextView shareBtn = rootView.findViewById(R.id.share_btn);
      if (shareBtn == null) {
        id = "shareBtn";
        break missingId;
      }

      LinearLayout shareContentLay = rootView.findViewById(R.id.share_content_lay);
      if (shareContentLay == null) {
        id = "shareContentLay";
        break missingId;
      }

      TextView shareTime = rootView.findViewById(R.id.share_time);
      if (shareTime == null) {
        id = "shareTime";
        break missingId;
      }

      LinearLayout shareView = rootView.findViewById(R.id.share_view);
      if (shareView == null) {
        id = "shareView";
        break missingId;
      }

      ImageView shareWxImg = rootView.findViewById(R.id.share_wx_img);
      if (shareWxImg == null) {
        id = "shareWxImg";
        break missingId;
      }

      LinearLayout shareWxLay = rootView.findViewById(R.id.share_wx_lay);
      if (shareWxLay == null) {
        id = "shareWxLay";
        break missingId;
      }

      // The root is cast to RelativeLayout only after all sixteen lookups. A layout with a
      // different root class therefore fails with ClassCastException instead of the missing-view
      // message.
      return new HomeItemBottomLayBinding((RelativeLayout) rootView, buyCarBtn, buycarIcon,
          collectImg, collectLay, downloadLay, saveIcon, saveLay, saveTv, serviceImg, serviceLay,
          shareBtn, shareContentLay, shareTime, shareView, shareWxImg, shareWxLay);
    }
    // NullPointerException is unchecked, so callers of bind and inflate get no compile-time
    // signal. The message ends with the field name, for example shareWxLay.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
