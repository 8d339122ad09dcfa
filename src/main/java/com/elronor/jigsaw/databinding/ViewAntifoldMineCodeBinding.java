/*
 * Binds the view_antifold_mine_code layout, holding its RelativeLayout root and seven child views
 * of text, image, nested layout and Space types. Inflating through either inflate overload, or
 * passing an existing tree to bind, always ends in a single bind call. That call resolves every
 * child by ID before the private constructor runs, so no field can be null. The binding holds only
 * view references and keeps no other state.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

public final class ViewAntifoldMineCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final ImageView goodsImg;

  @NonNull
  public final ImageView mineCode;

  @NonNull
  public final RelativeLayout mineLay;

  /**
   * Typed as android.widget.Space, so the layout's space_xx entry must be that widget or a
   * subclass; any other type fails at the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final Space spaceXx;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView tvFlag;

  private ViewAntifoldMineCodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView codeText,
      @NonNull ImageView goodsImg, @NonNull ImageView mineCode, @NonNull RelativeLayout mineLay,
      @NonNull Space spaceXx, @NonNull TextView titleText, @NonNull ImageView tvFlag) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.goodsImg = goodsImg;
    this.mineCode = mineCode;
    this.mineLay = mineLay;
    this.spaceXx = spaceXx;
    this.titleText = titleText;
    this.tvFlag = tvFlag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAntifoldMineCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAntifoldMineCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from parent;
    // the addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_antifold_mine_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAntifoldMineCodeBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // Lookups run in field order and stop at the first null, leaving name set to that view's field
    // name; if tv_flag is missing after six successful lookups, the message ends in tvFlag.
    missingId: {
      id = R.id.code_text;
      name = "codeText";
      TextView codeText = rootView.findViewById(id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.goods_img;
      name = "goodsImg";
      ImageView goodsImg = rootView.findViewById(id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.mine_code;
      name = "mineCode";
      ImageView mineCode = rootView.findViewById(id);
      if (mineCode == null) {
        break missingId;
      }

      id = R.id.mine_lay;
      name = "mineLay";
      RelativeLayout mineLay = rootView.findViewById(id);
      if (mineLay == null) {
        break missingId;
      }

      id = R.id.space_xx;
      name = "spaceXx";
      Space spaceXx = rootView.findViewById(id);
      if (spaceXx == null) {
        break missingId;
      }

      id = R.id.title_text;
      name = "titleText";
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      name = "tvFlag";
      ImageView tvFlag = rootView.findViewById(id);
      if (tvFlag == null) {
        break missingId;
      }

      return new ViewAntifoldMineCodeBinding((RelativeLayout) rootView, codeText, goodsImg,
          mineCode, mineLay, spaceXx, titleText, tvFlag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
