/*
 * Binds the views of the home_item_top_lay layout to typed final fields, so callers reach each
 * child without looking it up again. Instances come only from the static factories. inflate builds
 * the view tree from the layout and hands its root to bind, which looks up 29 child IDs under that
 * root and passes them, with the root, to the private constructor. If a lookup returns null, bind
 * stops and throws NullPointerException naming that field. HomeListItemBinding calls bind on its
 * included top_lay view, so this layout's required IDs also constrain that parent item.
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

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.home.R;

/**
 * Holds one view tree's children; every field is final and set once, so a single instance always
 * refers to the views it was bound with and never to a recycled or re-inflated tree.
 */
public final class HomeItemTopLayBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the root's declared type, RelativeLayout, is fixed
   * by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarIcon;

  /**
   * Declared as plain View rather than a subclass, so only View methods are available on it
   * without a cast by the caller.
   */
  @NonNull
  public final View goodsLocationIm;

  @NonNull
  public final RelativeLayout goodsLocationRl;

  @NonNull
  public final TextView goodsPrivateTime;

  @NonNull
  public final TextView goodsSource;

  @NonNull
  public final RelativeLayout head;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final ImageView ivNewsFlag;

  @NonNull
  public final ImageView ivStartTag;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final View lineD;

  @NonNull
  public final View linePrivateTime;

  @NonNull
  public final View liveFlag;

  /**
   * A Lottie animation view rather than an ImageView; bind's assignment from findViewById fails
   * with ClassCastException if the layout puts a different widget type under live_icon.
   */
  @NonNull
  public final LottieAnimationView liveIcon;

  @NonNull
  public final RelativeLayout liveLay;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final ImageView locationPopArrow;

  @NonNull
  public final TextView locationPopTv;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final LinearLayout privateTimePLay;

  @NonNull
  public final RelativeLayout rlPopup;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final LinearLayout sourceLay;

  @NonNull
  public final LinearLayout sourcePLay;

  @NonNull
  public final ImageView sourcePrivate;

  @NonNull
  public final TextView uploadTime;

  @NonNull
  public final RelativeLayout uploadTimeLay;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userNameLay;

  /**
   * Private, so the only way to obtain an instance is through bind, which guarantees no argument
   * is null when the constructor runs.
   */
  private HomeItemTopLayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarIcon,
      @NonNull View goodsLocationIm, @NonNull RelativeLayout goodsLocationRl,
      @NonNull TextView goodsPrivateTime, @NonNull TextView goodsSource,
      @NonNull RelativeLayout head, @NonNull ImageView headIcon, @NonNull ImageView ivNewsFlag,
      @NonNull ImageView ivStartTag, @NonNull ImageView ivVipTag, @NonNull View lineD,
      @NonNull View linePrivateTime, @NonNull View liveFlag, @NonNull LottieAnimationView liveIcon,
      @NonNull RelativeLayout liveLay, @NonNull LinearLayout llTag,
      @NonNull ImageView locationPopArrow, @NonNull TextView locationPopTv,
      @NonNull ImageView moreBtn, @NonNull LinearLayout privateTimePLay,
      @NonNull RelativeLayout rlPopup, @NonNull RelativeLayout rlTop,
      @NonNull LinearLayout sourceLay, @NonNull LinearLayout sourcePLay,
      @NonNull ImageView sourcePrivate, @NonNull TextView uploadTime,
      @NonNull RelativeLayout uploadTimeLay, @NonNull TextView userName,
      @NonNull RelativeLayout userNameLay) {
    this.rootView = rootView;
    this.avatarIcon = avatarIcon;
    this.goodsLocationIm = goodsLocationIm;
    this.goodsLocationRl = goodsLocationRl;
    this.goodsPrivateTime = goodsPrivateTime;
    this.goodsSource = goodsSource;
    this.head = head;
    this.headIcon = headIcon;
    this.ivNewsFlag = ivNewsFlag;
    this.ivStartTag = ivStartTag;
    this.ivVipTag = ivVipTag;
    this.lineD = lineD;
    this.linePrivateTime = linePrivateTime;
    this.liveFlag = liveFlag;
    this.liveIcon = liveIcon;
    this.liveLay = liveLay;
    this.llTag = llTag;
    this.locationPopArrow = locationPopArrow;
    this.locationPopTv = locationPopTv;
    this.moreBtn = moreBtn;
    this.privateTimePLay = privateTimePLay;
    this.rlPopup = rlPopup;
    this.rlTop = rlTop;
    this.sourceLay = sourceLay;
    this.sourcePLay = sourcePLay;
    this.sourcePrivate = sourcePrivate;
    this.uploadTime = uploadTime;
    this.uploadTimeLay = uploadTimeLay;
    this.userName = userName;
    this.userNameLay = userNameLay;
  }

  /**
   * Returns the same RelativeLayout passed to bind; this is the view to attach to a parent or
   * return from an adapter.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static HomeItemTopLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while always giving false lets the root receive layout params
   * generated by parent without being added there; the add, if wanted, happens below. When
   * attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static HomeItemTopLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation happens before any lookup, so a layout that lacks a required view is only detected
    // by bind afterwards.
    View root = inflater.inflate(R.layout.home_item_top_lay, parent, false);
    // Adding the root before bind means that when bind throws, the incomplete tree has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view, not only one inflated here, such as an include inside a larger item.
   * Lookups run in alphabetical order of field name, from avatarIcon to userNameLay, and
   * findViewById searches the root and all its descendants.
   */
  @NonNull
  public static HomeItemTopLayBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, for the error message.
    int id;
    String missingId;
    // Leaving this labeled block early is the only route to the throw below; finishing every
    // lookup reaches the return inside it and never falls through.
    missingId: {
      // Each step first stores the resource ID in id, then keeps the found view in a local that is
      // passed to the constructor only if every later lookup also succeeds.
      id = R.id.avatar_icon;
      ImageView avatarIcon = rootView.findViewById(id);
      if (avatarIcon == null) {
        missingId = "avatarIcon";
        break missingId;
      }

      id = R.id.goods_location_im;
      View goodsLocationIm = rootView.findViewById(id);
      if (goodsLocationIm == null) {
        missingId = "goodsLocationIm";
        break missingId;
      }

      id = R.id.goods_location_rl;
      RelativeLayout goodsLocationRl = rootView.findViewById(id);
      if (goodsLocationRl == null) {
        missingId = "goodsLocationRl";
        break missingId;
      }

      id = R.id.goods_private_time;
      TextView goodsPrivateTime = rootView.findViewById(id);
      if (goodsPrivateTime == null) {
        missingId = "goodsPrivateTime";
        break missingId;
      }

      id = R.id.goods_source;
      TextView goodsSource = rootView.findViewById(id);
      if (goodsSource == null) {
        missingId = "goodsSource";
        break missingId;
      }

      id = R.id.head;
      RelativeLayout head = rootView.findViewById(id);
      if (head == null) {
        missingId = "head";
        break missingId;
      }

      id = R.id.head_icon;
      ImageView headIcon = rootView.findViewById(id);
      if (headIcon == null) {
        missingId = "headIcon";
        break missingId;
      }

      id = R.id.iv_news_flag;
      ImageView ivNewsFlag = rootView.findViewById(id);
      if (ivNewsFlag == null) {
        missingId = "ivNewsFlag";
        break missingId;
      }

      id = R.id.iv_start_tag;
      ImageView ivStartTag = rootView.findViewById(id);
      if (ivStartTag == null) {
        missingId = "ivStartTag";
        break missingId;
      }

      id = R.id.iv_vip_tag;
      ImageView ivVipTag = rootView.findViewById(id);
      if (ivVipTag == null) {
        missingId = "ivVipTag";
        break missingId;
      }

      id = R.id.line_d;
      View lineD = rootView.findViewById(id);
      if (lineD == null) {
        missingId = "lineD";
        break missingId;
      }

      id = R.id.line_private_time;
      View linePrivateTime = rootView.findViewById(id);
      if (linePrivateTime == null) {
        missingId = "linePrivateTime";
        break missingId;
      }

      id = R.id.live_flag;
      View liveFlag = rootView.findViewById(id);
      if (liveFlag == null) {
        missingId = "liveFlag";
        break missingId;
      }

      id = R.id.live_icon;
      LottieAnimationView liveIcon = rootView.findViewById(id);
      if (liveIcon == null) {
        missingId = "liveIcon";
        break missingId;
      }

      id = R.id.live_lay;
      RelativeLayout liveLay = rootView.findViewById(id);
      if (liveLay == null) {
        missingId = "liveLay";
        break missingId;
      }

      id = R.id.ll_tag;
      LinearLayout llTag = rootView.findViewById(id);
      if (llTag == null) {
        missingId = "llTag";
        break missingId;
      }

      id = R.id.location_pop_arrow;
      ImageView locationPopArrow = rootView.findViewById(id);
      if (locationPopArrow == null) {
        missingId = "locationPopArrow";
        break missingId;
      }

      id = R.id.location_pop_tv;
      TextView locationPopTv = rootView.findViewById(id);
      if (locationPopTv == null) {
        missingId = "locationPopTv";
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        missingId = "moreBtn";
        break missingId;
      }

      id = R.id.private_time_p_lay;
      LinearLayout privateTimePLay = rootView.findViewById(id);
      if (privateTimePLay == null) {
        missingId = "privateTimePLay";
        break missingId;
      }

      id = R.id.rl_popup;
      RelativeLayout rlPopup = rootView.findViewById(id);
      if (rlPopup == null) {
        missingId = "rlPopup";
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        missingId = "rlTop";
        break missingId;
      }

      id = R.id.source_lay;
      LinearLayout sourceLay = rootView.findViewById(id);
      if (sourceLay == null) {
        missingId = "sourceLay";
        break missingId;
      }

      id = R.id.source_p_lay;
      LinearLayout sourcePLay = rootView.findViewById(id);
      if (sourcePLay == null) {
        missingId = "sourcePLay";
        break missingId;
      }

      id = R.id.source_private;
      ImageView sourcePrivate = rootView.findViewById(id);
      if (sourcePrivate == null) {
        missingId = "sourcePrivate";
        break missingId;
      }

      id = R.id.upload_time;
      TextView uploadTime = rootView.findViewById(id);
      if (uploadTime == null) {
        missingId = "uploadTime";
        break missingId;
      }

      id = R.id.upload_time_lay;
      RelativeLayout uploadTimeLay = rootView.findViewById(id);
      if (uploadTimeLay == null) {
        missingId = "uploadTimeLay";
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        missingId = "userName";
        break missingId;
      }

      id = R.id.user_name_lay;
      RelativeLayout userNameLay = rootView.findViewById(id);
      if (userNameLay == null) {
        missingId = "userNameLay";
        break missingId;
      }

      // Reached only when all 29 lookups found a view. The cast requires the root itself to be a
      // RelativeLayout; any other root type throws ClassCastException even though every child was
      // found.
      return new HomeItemTopLayBinding((RelativeLayout) rootView, avatarIcon, goodsLocationIm,
          goodsLocationRl, goodsPrivateTime, goodsSource, head, headIcon, ivNewsFlag, ivStartTag,
          ivVipTag, lineD, linePrivateTime, liveFlag, liveIcon, liveLay, llTag, locationPopArrow,
          locationPopTv, moreBtn, privateTimePLay, rlPopup, rlTop, sourceLay, sourcePLay,
          sourcePrivate, uploadTime, uploadTimeLay, userName, userNameLay);
    }
    // Only the first missing view is reported. For example, if both goods_source and user_name are
    // absent, the scan stops at goodsSource and the message reads "Missing required view with ID:
    // goodsSource".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
