/*
 * Binds the view_antifold_search_code layout, exposing its RelativeLayout root and nine children:
 * three nested RelativeLayouts, four ImageViews and two TextViews. The short inflate overload
 * forwards to the long one with no parent. The long one inflates, optionally attaches, and hands
 * the root to bind. bind resolves each child by ID and builds the binding only when all nine are
 * present, and the fields never change after construction.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

public final class ViewAntifoldSearchCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLay;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView mineCode;

  @NonNull
  public final RelativeLayout miniCodeLay;

  @NonNull
  public final TextView textAntifold;

  @NonNull
  public final RelativeLayout titleLay;

  /**
   * Looked up by title_tv, unlike the title_text ID that the poster and mine-code bindings use, so
   * this layout must declare that exact ID.
   */
  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView tvFlag;

  @NonNull
  public final ImageView userIcon;

  private ViewAntifoldSearchCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLay, @NonNull ImageView image, @NonNull ImageView mineCode,
      @NonNull RelativeLayout miniCodeLay, @NonNull TextView textAntifold,
      @NonNull RelativeLayout titleLay, @NonNull TextView titleTv, @NonNull ImageView tvFlag,
      @NonNull ImageView userIcon) {
    this.rootView = rootView;
    this.contentLay = contentLay;
    this.image = image;
    this.mineCode = mineCode;
    this.miniCodeLay = miniCodeLay;
    this.textAntifold = textAntifold;
    this.titleLay = titleLay;
    this.titleTv = titleTv;
    this.tvFlag = tvFlag;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAntifoldSearchCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params; callers
    // that later add the root to a container should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAntifoldSearchCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the root itself and not the parent; the root is
    // added by hand below, which needs a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_antifold_search_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAntifoldSearchCodeBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // A missing view breaks out with id and name already set for it; if content_lay and image are
    // found but mine_code is not, the message ends in mineCode.
    missingId: {
      id = R.id.content_lay;
      name = "contentLay";
      RelativeLayout contentLay = rootView.findViewById(id);
      if (contentLay == null) {
        break missingId;
      }

      id = R.id.image;
      name = "image";
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mine_code;
      name = "mineCode";
      ImageView mineCode = rootView.findViewById(id);
      if (mineCode == null) {
        break missingId;
      }

      id = R.id.mini_code_lay;
      name = "miniCodeLay";
      RelativeLayout miniCodeLay = rootView.findViewById(id);
      if (miniCodeLay == null) {
        break missingId;
      }

      id = R.id.text_antifold;
      name = "textAntifold";
      TextView textAntifold = rootView.findViewById(id);
      if (textAntifold == null) {
        break missingId;
      }

      id = R.id.title_lay;
      name = "titleLay";
      RelativeLayout titleLay = rootView.findViewById(id);
      if (titleLay == null) {
        break missingId;
      }

      id = R.id.title_tv;
      name = "titleTv";
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      name = "tvFlag";
      ImageView tvFlag = rootView.findViewById(id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.user_icon;
      name = "userIcon";
      ImageView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException unless the layout's root element is a
      // RelativeLayout.
      return new ViewAntifoldSearchCodeBinding((RelativeLayout) rootView, contentLay, image,
          mineCode, miniCodeLay, textAntifold, titleLay, titleTv, tvFlag, userIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
