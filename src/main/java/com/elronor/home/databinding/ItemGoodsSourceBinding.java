/*
 * Binds the item_goods_source layout, wrapping two of its child roots in their own binding
 * classes. bind walks five IDs in order. For func_lay and title_lay, it first checks that the view
 * exists, then hands it to SourceItemFuncLayBinding.bind or HomeItemTitleLayBinding.bind and
 * stores the nested binding instead of the raw view. The result exposes a CardView, a RecyclerView
 * and a divider View alongside those two nested bindings.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ItemGoodsSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvImages;

  /**
   * Holds the binding built from the view found at func_lay, not that view itself.
   */
  @NonNull
  public final SourceItemFuncLayBinding funcLay;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final HomeItemTitleLayBinding titleLay;

  @NonNull
  public final View viewLine;

  private ItemGoodsSourceBinding(@NonNull LinearLayout rootView, @NonNull CardView cvImages,
      @NonNull SourceItemFuncLayBinding funcLay, @NonNull RecyclerView imageList,
      @NonNull HomeItemTitleLayBinding titleLay, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cvImages = cvImages;
    this.funcLay = funcLay;
    this.imageList = imageList;
    this.titleLay = titleLay;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies LayoutParams; attaching happens below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_goods_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsSourceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "cvImages";
      CardView cvImages = rootView.findViewById(R.id.cv_images);
      if (cvImages == null) {
        break missingId;
      }

      missingId = "funcLay";
      View funcLay = rootView.findViewById(R.id.func_lay);
      if (funcLay == null) {
        break missingId;
      }
      // Runs before the image_list check, so anything the nested bind throws leaves this method
      // uncaught, ahead of the later lookups.
      SourceItemFuncLayBinding binding_funcLay = SourceItemFuncLayBinding.bind(funcLay);

      missingId = "imageList";
      RecyclerView imageList = rootView.findViewById(R.id.image_list);
      if (imageList == null) {
        break missingId;
      }

      missingId = "titleLay";
      View titleLay = rootView.findViewById(R.id.title_lay);
      if (titleLay == null) {
        break missingId;
      }
      // The same pattern applies to the title view: the raw View local is replaced by its binding
      // when the constructor is called.
      HomeItemTitleLayBinding binding_titleLay = HomeItemTitleLayBinding.bind(titleLay);

      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemGoodsSourceBinding((LinearLayout) rootView, cvImages, binding_funcLay,
          imageList, binding_titleLay, viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
