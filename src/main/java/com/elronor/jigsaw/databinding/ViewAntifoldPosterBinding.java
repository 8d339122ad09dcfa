/*
 * Binds the view_antifold_poster layout: a RelativeLayout root plus fourteen children held as
 * public final fields. The children are five nested RelativeLayouts, five ImageViews, two
 * TextViews and two plain Views. Both inflate overloads delegate to bind after optionally adding
 * the root to a parent, and bind resolves every child by ID in a fixed order, throwing on the
 * first that is absent. The constructor is private and reached only from bind, so a binding exists
 * only for a tree that contains all fourteen IDs.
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

public final class ViewAntifoldPosterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLay;

  @NonNull
  public final ImageView mineCode;

  @NonNull
  public final RelativeLayout miniCodeLay;

  /**
   * Held as a plain View, so any widget the layout uses for space_1 is accepted, since every
   * widget is a View.
   */
  @NonNull
  public final View space1;

  @NonNull
  public final View space2;

  @NonNull
  public final RelativeLayout spaceLay;

  @NonNull
  public final TextView textAntifold;

  @NonNull
  public final RelativeLayout titleLay;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topLay;

  @NonNull
  public final ImageView tvFlag;

  @NonNull
  public final ImageView unfoldBg;

  @NonNull
  public final ImageView unfoldImg;

  @NonNull
  public final ImageView userIcon;

  private ViewAntifoldPosterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLay, @NonNull ImageView mineCode,
      @NonNull RelativeLayout miniCodeLay, @NonNull View space1, @NonNull View space2,
      @NonNull RelativeLayout spaceLay, @NonNull TextView textAntifold,
      @NonNull RelativeLayout titleLay, @NonNull TextView titleText,
      @NonNull RelativeLayout topLay, @NonNull ImageView tvFlag, @NonNull ImageView unfoldBg,
      @NonNull ImageView unfoldImg, @NonNull ImageView userIcon) {
    this.rootView = rootView;
    this.contentLay = contentLay;
    this.mineCode = mineCode;
    this.miniCodeLay = miniCodeLay;
    this.space1 = space1;
    this.space2 = space2;
    this.spaceLay = spaceLay;
    this.textAntifold = textAntifold;
    this.titleLay = titleLay;
    this.titleText = titleText;
    this.topLay = topLay;
    this.tvFlag = tvFlag;
    this.unfoldBg = unfoldBg;
    this.unfoldImg = unfoldImg;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAntifoldPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAntifoldPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is false; addView below does the
    // attaching, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_antifold_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAntifoldPosterBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // Before each lookup, id and name are set to the view about to be searched, so the break
    // leaves them on the first missing one; if only user_icon is absent, thirteen lookups succeed
    // and the message ends in userIcon.
    missingId: {
      id = R.id.content_lay;
      name = "contentLay";
      RelativeLayout contentLay = rootView.findViewById(id);
      if (contentLay == null) {
        break missingId;
      }

      // R.id values are app-wide, and the mine-code and search-code bindings also look up
      // mine_code; each search is scoped to its own rootView, so each binding sees only views in
      // its own tree.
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

      id = R.id.space_1;
      name = "space1";
      View space1 = rootView.findViewById(id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      name = "space2";
      View space2 = rootView.findViewById(id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.space_lay;
      name = "spaceLay";
      RelativeLayout spaceLay = rootView.findViewById(id);
      if (spaceLay == null) {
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

      id = R.id.title_text;
      name = "titleText";
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_lay;
      name = "topLay";
      RelativeLayout topLay = rootView.findViewById(id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      name = "tvFlag";
      ImageView tvFlag = rootView.findViewById(id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.unfold_bg;
      name = "unfoldBg";
      ImageView unfoldBg = rootView.findViewById(id);
      if (unfoldBg == null) {
        break missingId;
      }

      id = R.id.unfold_img;
      name = "unfoldImg";
      ImageView unfoldImg = rootView.findViewById(id);
      if (unfoldImg == null) {
        break missingId;
      }

      id = R.id.user_icon;
      name = "userIcon";
      ImageView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast fails with a
      // ClassCastException if the layout's top element is not a RelativeLayout.
      return new ViewAntifoldPosterBinding((RelativeLayout) rootView, contentLay, mineCode,
          miniCodeLay, space1, space2, spaceLay, textAntifold, titleLay, titleText, topLay, tvFlag,
          unfoldBg, unfoldImg, userIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
