/*
 * Gives typed access to the fifteen child views of the home_item_goods_pros_lay layout: TextViews,
 * LinearLayouts and FlexboxLayouts under a LinearLayout root. Inflation goes through the two
 * inflate overloads into bind, and bind can also be called directly on a view the caller already
 * has. Bind resolves each ID in the same order the constructor declares its parameters and builds
 * the instance only after all of them are found. The first missing ID ends the lookup with a
 * NullPointerException carrying that field's name. The fields are final and are set once, so a
 * binding always points at the views it was built from.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.home.R;

public final class HomeItemGoodsProsLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout color;

  @NonNull
  public final LinearLayout colorLay;

  @NonNull
  public final TextView goodsCode;

  @NonNull
  public final LinearLayout goodsCodeLay;

  @NonNull
  public final TextView goodsNick;

  @NonNull
  public final LinearLayout goodsNickLay;

  @NonNull
  public final TextView goodsWeight;

  @NonNull
  public final LinearLayout goodsWeightLay;

  /**
   * No other field shares this name's prefix; it is bound only as a LinearLayout container, with
   * no separate child reference beside it.
   */
  @NonNull
  public final LinearLayout remarkLay;

  @NonNull
  public final TextView searchCode;

  @NonNull
  public final LinearLayout searchCodeLay;

  @NonNull
  public final FlexboxLayout size;

  @NonNull
  public final LinearLayout sizeLay;

  @NonNull
  public final LinearLayout skuPriceLay;

  @NonNull
  public final FlexboxLayout tagLay;

  /**
   * Parameters come in the same alphabetical order that bind finds the views. Several of them
   * share a type, so swapping two LinearLayout or TextView arguments would still compile but would
   * bind views to the wrong fields.
   */
  private HomeItemGoodsProsLayBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout color,
      @NonNull LinearLayout colorLay, @NonNull TextView goodsCode,
      @NonNull LinearLayout goodsCodeLay, @NonNull TextView goodsNick,
      @NonNull LinearLayout goodsNickLay, @NonNull TextView goodsWeight,
      @NonNull LinearLayout goodsWeightLay, @NonNull LinearLayout remarkLay,
      @NonNull TextView searchCode, @NonNull LinearLayout searchCodeLay, @NonNull FlexboxLayout size,
      @NonNull LinearLayout sizeLay, @NonNull LinearLayout skuPriceLay,
      @NonNull FlexboxLayout tagLay) {
    this.rootView = rootView;
    this.color = color;
    this.colorLay = colorLay;
    this.goodsCode = goodsCode;
    this.goodsCodeLay = goodsCodeLay;
    this.goodsNick = goodsNick;
    this.goodsNickLay = goodsNickLay;
    this.goodsWeight = goodsWeight;
    this.goodsWeightLay = goodsWeightLay;
    this.remarkLay = remarkLay;
    this.searchCode = searchCode;
    this.searchCodeLay = searchCodeLay;
    this.size = size;
    this.sizeLay = sizeLay;
    this.skuPriceLay = skuPriceLay;
    this.tagLay = tagLay;
  }

  /**
   * Returns the exact view that reached bind: either the one inflate created or the one a caller
   * passed to bind directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment. The caller must place the returned root into a
   * hierarchy itself.
   */
  @NonNull
  public static HomeItemGoodsProsLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation. Attachment happens afterwards
   * through addView, and only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static HomeItemGoodsProsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_goods_pros_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemGoodsProsLayBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The labeled block turns each null check into a jump to the shared throw, so a single exit
    // reports whichever lookup failed.
    missingId: {
      missingId = "color";
      // findViewById's result is cast to the declared type on assignment. A widget of another
      // class under R.id.color therefore raises ClassCastException here rather than the
      // missing-view exception.
      FlexboxLayout color = rootView.findViewById(R.id.color);
      if (color == null) {
        break missingId;
      }

      missingId = "colorLay";
      LinearLayout colorLay = rootView.findViewById(R.id.color_lay);
      if (colorLay == null) {
        break missingId;
      }

      missingId = "goodsCode";
      TextView goodsCode = rootView.findViewById(R.id.goods_code);
      if (goodsCode == null) {
        break missingId;
      }

      missingId = "goodsCodeLay";
      LinearLayout goodsCodeLay = rootView.findViewById(R.id.goods_code_lay);
      if (goodsCodeLay == null) {
        break missingId;
      }

      missingId = "goodsNick";
      TextView goodsNick = rootView.findViewById(R.id.goods_nick);
      if (goodsNick == null) {
        break missingId;
      }

      missingId = "goodsNickLay";
      LinearLayout goodsNickLay = rootView.findViewById(R.id.goods_nick_lay);
      if (goodsNickLay == null) {
        break missingId;
      }

      missingId = "goodsWeight";
      TextView goodsWeight = rootView.findViewById(R.id.goods_weight);
      if (goodsWeight == null) {
        break missingId;
      }

      missingId = "goodsWeightLay";
      LinearLayout goodsWeightLay = rootView.findViewById(R.id.goods_weight_lay);
      if (goodsWeightLay == null) {
        break missingId;
      }

      missingId = "remarkLay";
      LinearLayout remarkLay = rootView.findViewById(R.id.remark_lay);
      if (remarkLay == null) {
        break missingId;
      }

      missingId = "searchCode";
      TextView searchCode = rootView.findViewById(R.id.search_code);
      if (searchCode == null) {
        break missingId;
      }

      missingId = "searchCodeLay";
      LinearLayout searchCodeLay = rootView.findViewById(R.id.search_code_lay);
      if (searchCodeLay == null) {
        break missingId;
      }

      // For example, if size is absent, the eleven earlier lookups have succeeded, sizeLay,
      // skuPriceLay and tagLay are never searched, and the exception names size.
      missingId = "size";
      FlexboxLayout size = rootView.findViewById(R.id.size);
      if (size == null) {
        break missingId;
      }

      missingId = "sizeLay";
      LinearLayout sizeLay = rootView.findViewById(R.id.size_lay);
      if (sizeLay == null) {
        break missingId;
      }

      missingId = "skuPriceLay";
      LinearLayout skuPriceLay = rootView.findViewById(R.id.sku_price_lay);
      if (skuPriceLay == null) {
        break missingId;
      }

      missingId = "tagLay";
      FlexboxLayout tagLay = rootView.findViewById(R.id.tag_lay);
      if (tagLay == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null. The root cast requires the view
      // given to bind to be a LinearLayout.
      return new HomeItemGoodsProsLayBinding((LinearLayout) rootView, color, colorLay, goodsCode,
          goodsCodeLay, goodsNick, goodsNickLay, goodsWeight, goodsWeightLay, remarkLay, searchCode,
          searchCodeLay, size, sizeLay, skuPriceLay, tagLay);
    }
    // The message carries the Java field name, not the resource name: a missing goods_code_lay is
    // reported as goodsCodeLay.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
