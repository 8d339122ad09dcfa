/*
 * Binds a tag-item layout rooted at a LinearLayout to a plain view, two nested LinearLayouts and a
 * text view. inflate produces the layout and hands it to bind. bind finds the four views in field
 * order, and the first one that is missing ends the search with an exception naming that field.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class ItemTagFlowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so the layout may use any view class under goods_location_im.
   */
  @NonNull
  public final View goodsLocationIm;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvItem;

  private ItemTagFlowLayoutBinding(@NonNull LinearLayout rootView, @NonNull View goodsLocationIm,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llItem, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.goodsLocationIm = goodsLocationIm;
    this.llContent = llContent;
    this.llItem = llItem;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagFlowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagFlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The addView below does so only when asked, and throws
    // if parent is null in that case.
    View root = inflater.inflate(R.layout.item_tag_flow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagFlowLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.goods_location_im;
      missingId = "goodsLocationIm";
      // Any view type satisfies this lookup, since only its presence is checked.
      View goodsLocationIm = rootView.findViewById(id);
      if (goodsLocationIm == null) {
        break missingId;
      }

      id = R.id.ll_content;
      missingId = "llContent";
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_item;
      missingId = "llItem";
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.tv_item;
      missingId = "tvItem";
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      // For example, if ll_content is missing, the search stops before ll_item and tv_item are
      // looked up, and the message ends with "llContent".
      return new ItemTagFlowLayoutBinding((LinearLayout) rootView, goodsLocationIm, llContent,
          llItem, tvItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
