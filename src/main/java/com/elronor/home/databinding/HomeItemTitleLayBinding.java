/*
 * Gives typed access to the four child views of the home_item_title_lay layout, whose root must be
 * a RelativeLayout. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up all_title_cover, goods_title, goods_title_hide and title_open_btn in that order, and
 * constructs the object only when all four are found. Otherwise it throws a NullPointerException
 * that names the field of the first lookup that failed.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeItemTitleLayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so any view class under all_title_cover satisfies bind. The three
   * fields below must be TextViews or TextView subclasses.
   */
  @NonNull
  public final View allTitleCover;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final TextView goodsTitleHide;

  @NonNull
  public final TextView titleOpenBtn;

  private HomeItemTitleLayBinding(@NonNull RelativeLayout rootView, @NonNull View allTitleCover,
      @NonNull TextView goodsTitle, @NonNull TextView goodsTitleHide,
      @NonNull TextView titleOpenBtn) {
    this.rootView = rootView;
    this.allTitleCover = allTitleCover;
    this.goodsTitle = goodsTitle;
    this.goodsTitleHide = goodsTitleHide;
    this.titleOpenBtn = titleOpenBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemTitleLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemTitleLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent gives the root no parent-built layout params. A non-null parent supplies them
    // even when attachToParent is false.
    View root = inflater.inflate(R.layout.home_item_title_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemTitleLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String name;
    missingId: {
      id = R.id.all_title_cover;
      name = "allTitleCover";
      // Because the result is held as View, this step can fail only on a missing id, never on a
      // type mismatch.
      View allTitleCover = rootView.findViewById(id);
      if (allTitleCover == null) {
        break missingId;
      }

      id = R.id.goods_title;
      name = "goodsTitle";
      TextView goodsTitle = rootView.findViewById(id);
      if (goodsTitle == null) {
        break missingId;
      }

      id = R.id.goods_title_hide;
      name = "goodsTitleHide";
      TextView goodsTitleHide = rootView.findViewById(id);
      if (goodsTitleHide == null) {
        break missingId;
      }

      id = R.id.title_open_btn;
      name = "titleOpenBtn";
      TextView titleOpenBtn = rootView.findViewById(id);
      if (titleOpenBtn == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the layout's root is another
      // ViewGroup type.
      return new HomeItemTitleLayBinding((RelativeLayout) rootView, allTitleCover, goodsTitle,
          goodsTitleHide, titleOpenBtn);
    }
    // Only a break gets here. For example, if goods_title_hide is absent, the first two lookups
    // succeed and the message ends with goodsTitleHide.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
