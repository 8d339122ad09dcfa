/*
 * Binds the item_follow layout, a LinearLayout root with twelve required children: three
 * RelativeLayouts, an ImageView, a LottieAnimationView, a TextView and six plain Views. The public
 * final fields give callers direct handles once bind has checked every ID. inflate only adds
 * layout inflation and optional attachment in front of bind, so one instance stays tied to one
 * view tree.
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

public final class ItemFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentLay;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final RelativeLayout headRl;

  /**
   * Plain View fields such as this one accept any widget class at their ID, because bind assigns
   * the lookup to a View.
   */
  @NonNull
  public final View liveFlag;

  /**
   * Because this field is typed as LottieAnimationView, the view at live_icon must be that class
   * or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView liveIcon;

  @NonNull
  public final RelativeLayout liveLay;

  @NonNull
  public final View newPoint;

  @NonNull
  public final View newsFlag;

  @NonNull
  public final View spaceLine;

  @NonNull
  public final View spaceLineR;

  @NonNull
  public final View starFlag;

  @NonNull
  public final TextView userNameTv;

  private ItemFollowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout contentLay,
      @NonNull ImageView headIcon, @NonNull RelativeLayout headRl, @NonNull View liveFlag,
      @NonNull LottieAnimationView liveIcon, @NonNull RelativeLayout liveLay,
      @NonNull View newPoint, @NonNull View newsFlag, @NonNull View spaceLine,
      @NonNull View spaceLineR, @NonNull View starFlag, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.contentLay = contentLay;
    this.headIcon = headIcon;
    this.headRl = headRl;
    this.liveFlag = liveFlag;
    this.liveIcon = liveIcon;
    this.liveLay = liveLay;
    this.newPoint = newPoint;
    this.newsFlag = newsFlag;
    this.spaceLine = spaceLine;
    this.spaceLineR = spaceLineR;
    this.starFlag = starFlag;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and attachToParent false, the only
    // combination in which a null parent is allowed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only provides LayoutParams here; the view is attached to it just
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    // Twelve lookups follow in declaration order, and the first null ends the chain. A tree
    // missing several IDs therefore reports only the earliest: missing live_icon and star_flag
    // gives liveIcon.
    missingId: {
      missingId = "contentLay";
      RelativeLayout contentLay = rootView.findViewById(R.id.content_lay);
      if (contentLay == null) {
        break missingId;
      }

      missingId = "headIcon";
      ImageView headIcon = rootView.findViewById(R.id.head_icon);
      if (headIcon == null) {
        break missingId;
      }

      missingId = "headRl";
      RelativeLayout headRl = rootView.findViewById(R.id.head_rl);
      if (headRl == null) {
        break missingId;
      }

      missingId = "liveFlag";
      View liveFlag = rootView.findViewById(R.id.live_flag);
      if (liveFlag == null) {
        break missingId;
      }

      missingId = "liveIcon";
      LottieAnimationView liveIcon = rootView.findViewById(R.id.live_icon);
      if (liveIcon == null) {
        break missingId;
      }

      missingId = "liveLay";
      RelativeLayout liveLay = rootView.findViewById(R.id.live_lay);
      if (liveLay == null) {
        break missingId;
      }

      missingId = "newPoint";
      View newPoint = rootView.findViewById(R.id.new_point);
      if (newPoint == null) {
        break missingId;
      }

      missingId = "newsFlag";
      View newsFlag = rootView.findViewById(R.id.news_flag);
      if (newsFlag == null) {
        break missingId;
      }

      missingId = "spaceLine";
      View spaceLine = rootView.findViewById(R.id.space_line);
      if (spaceLine == null) {
        break missingId;
      }

      missingId = "spaceLineR";
      View spaceLineR = rootView.findViewById(R.id.space_line_r);
      if (spaceLineR == null) {
        break missingId;
      }

      missingId = "starFlag";
      View starFlag = rootView.findViewById(R.id.star_flag);
      if (starFlag == null) {
        break missingId;
      }

      missingId = "userNameTv";
      TextView userNameTv = rootView.findViewById(R.id.user_name_tv);
      if (userNameTv == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, matching the return type of getRoot.
      return new ItemFollowBinding((LinearLayout) rootView, contentLay, headIcon, headRl, liveFlag,
          liveIcon, liveLay, newPoint, newsFlag, spaceLine, spaceLineR, starFlag, userNameTv);
    }
    // The message carries the Java field name, such as userNameTv, rather than the resource name
    // user_name_tv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
