/*
 * Gives typed access to the six child views of the home_item_today_not_show layout, whose root is
 * cast to RelativeLayout. Both inflate overloads build the layout, optionally add it to a parent,
 * and hand the root to bind. bind looks up the six ids in a fixed order and stops at the first one
 * it cannot find, throwing a NullPointerException with that field's name. A constructed instance
 * therefore never holds a null view.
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

public final class HomeItemTodayNotShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomHead;

  @NonNull
  public final TextView confirmBtn;

  /**
   * LottieAnimationView comes from the Lottie library. The view under la_icon must be that class
   * or a subclass, or the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final RelativeLayout loadingLay;

  @NonNull
  public final LinearLayout notShowBtn;

  @NonNull
  public final LinearLayout todayNoShowContent;

  /**
   * Private, so bind is the only way to obtain an instance, and only after all six lookups have
   * found views.
   */
  private HomeItemTodayNotShowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomHead, @NonNull TextView confirmBtn,
      @NonNull LottieAnimationView laIcon, @NonNull RelativeLayout loadingLay,
      @NonNull LinearLayout notShowBtn, @NonNull LinearLayout todayNoShowContent) {
    this.rootView = rootView;
    this.bottomHead = bottomHead;
    this.confirmBtn = confirmBtn;
    this.laIcon = laIcon;
    this.loadingLay = loadingLay;
    this.notShowBtn = notShowBtn;
    this.todayNoShowContent = todayNoShowContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemTodayNotShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemTodayNotShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent can supply layout params. addView below then does
    // the attaching only when asked to, which requires a non-null parent.
    View root = inflater.inflate(R.layout.home_item_today_not_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemTodayNotShowBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String name;
    missingId: {
      id = R.id.bottom_head;
      name = "bottomHead";
      ImageView bottomHead = rootView.findViewById(id);
      if (bottomHead == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      name = "confirmBtn";
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.la_icon;
      name = "laIcon";
      // The assignment casts the found view to LottieAnimationView. A view of another class under
      // this id fails here with ClassCastException rather than with the missing-view message.
      LottieAnimationView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        break missingId;
      }

      id = R.id.loading_lay;
      name = "loadingLay";
      RelativeLayout loadingLay = rootView.findViewById(id);
      if (loadingLay == null) {
        break missingId;
      }

      id = R.id.not_show_btn;
      name = "notShowBtn";
      LinearLayout notShowBtn = rootView.findViewById(id);
      if (notShowBtn == null) {
        break missingId;
      }

      id = R.id.today_no_show_content;
      name = "todayNoShowContent";
      LinearLayout todayNoShowContent = rootView.findViewById(id);
      if (todayNoShowContent == null) {
        break missingId;
      }

      // Reached only when all six locals are non-null. The cast still fails if the root is not a
      // RelativeLayout.
      return new HomeItemTodayNotShowBinding((RelativeLayout) rootView, bottomHead, confirmBtn,
          laIcon, loadingLay, notShowBtn, todayNoShowContent);
    }
    // name holds the field of the failed lookup. For example, a missing loading_lay gives "Missing
    // required view with ID: loadingLay", after bottom_head, confirm_btn and la_icon have all been
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
