/*
 * Gives typed access to the views of the item_goods_pros_lay layout: a LinearLayout root and
 * thirty-one descendants found by resource ID. Control enters through either inflate overload,
 * which inflates the layout and hands the root to bind, or directly through bind for a view tree
 * that already exists. bind looks up every required ID in a fixed order and only then calls the
 * private constructor, so an instance exists only when all views were found. Otherwise it throws,
 * naming the first missing field. The references are final and never change after construction.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.wgcommon.R;

/**
 * Because the fields are final and set once, a binding stays tied to the view tree it was built
 * from; a different or newly inflated tree needs a new bind call.
 */
public final class ItemGoodsProsLayBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout because bind casts the root to
   * that class.
   */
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
  public final TextView goodsFrom;

  @NonNull
  public final LinearLayout goodsFromLay;

  @NonNull
  public final TextView goodsNick;

  @NonNull
  public final LinearLayout goodsNickLay;

  @NonNull
  public final TextView goodsWeight;

  @NonNull
  public final LinearLayout goodsWeightLay;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivFold;

  @NonNull
  public final ImageView ivFromPermission;

  /**
   * Declared as plain View, so whatever widget class sits at this ID is accepted without a cast
   * failure.
   */
  @NonNull
  public final View lineStock;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llEditHistory;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llStockNum;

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
  public final FlexboxLayout stock;

  @NonNull
  public final LinearLayout stockLay;

  @NonNull
  public final RecyclerView stockTableLay;

  @NonNull
  public final FlexboxLayout tagLay;

  @NonNull
  public final TextView tvFold;

  @NonNull
  public final TextView tvOweStock;

  @NonNull
  public final TextView tvRemainStock;

  private ItemGoodsProsLayBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout color,
      @NonNull LinearLayout colorLay, @NonNull TextView goodsCode,
      @NonNull LinearLayout goodsCodeLay, @NonNull TextView goodsFrom,
      @NonNull LinearLayout goodsFromLay, @NonNull TextView goodsNick,
      @NonNull LinearLayout goodsNickLay, @NonNull TextView goodsWeight,
      @NonNull LinearLayout goodsWeightLay, @NonNull ImageView ivEdit, @NonNull ImageView ivFold,
      @NonNull ImageView ivFromPermission, @NonNull View lineStock, @NonNull LinearLayout llEdit,
      @NonNull LinearLayout llEditHistory, @NonNull LinearLayout llHistory,
      @NonNull LinearLayout llStockNum, @NonNull LinearLayout remarkLay,
      @NonNull TextView searchCode, @NonNull LinearLayout searchCodeLay,
      @NonNull FlexboxLayout size, @NonNull LinearLayout sizeLay,
      @NonNull LinearLayout skuPriceLay, @NonNull FlexboxLayout stock,
      @NonNull LinearLayout stockLay, @NonNull RecyclerView stockTableLay,
      @NonNull FlexboxLayout tagLay, @NonNull TextView tvFold, @NonNull TextView tvOweStock,
      @NonNull TextView tvRemainStock) {
    this.rootView = rootView;
    this.color = color;
    this.colorLay = colorLay;
    this.goodsCode = goodsCode;
    this.goodsCodeLay = goodsCodeLay;
    this.goodsFrom = goodsFrom;
    this.goodsFromLay = goodsFromLay;
    this.goodsNick = goodsNick;
    this.goodsNickLay = goodsNickLay;
    this.goodsWeight = goodsWeight;
    this.goodsWeightLay = goodsWeightLay;
    this.ivEdit = ivEdit;
    this.ivFold = ivFold;
    this.ivFromPermission = ivFromPermission;
    this.lineStock = lineStock;
    this.llEdit = llEdit;
    this.llEditHistory = llEditHistory;
    this.llHistory = llHistory;
    this.llStockNum = llStockNum;
    this.remarkLay = remarkLay;
    this.searchCode = searchCode;
    this.searchCodeLay = searchCodeLay;
    this.size = size;
    this.sizeLay = sizeLay;
    this.skuPriceLay = skuPriceLay;
    this.stock = stock;
    this.stockLay = stockLay;
    this.stockTableLay = stockTableLay;
    this.tagLay = tagLay;
    this.tvFold = tvFold;
    this.tvOweStock = tvOweStock;
    this.tvRemainStock = tvRemainStock;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the same LinearLayout bind received, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null root the inflater does not turn the
   * layout root's layout_* attributes into LayoutParams, so a container that adds this view later
   * must supply its own.
   */
  @NonNull
  public static ItemGoodsProsLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies the root's LayoutParams even when attachToParent is false.
   */
  @NonNull
  public static ItemGoodsProsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, because the inflater's attach mode would return the parent instead of
    // the inflated root; attaching is done by hand below, so root stays the layout's own top view
    // for bind.
    View root = inflater.inflate(R.layout.item_goods_pros_lay, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    // Inside a RecyclerView adapter, pass false and let the RecyclerView attach the item.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown while
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout containing all the IDs below, whether it
   * came from inflate or from elsewhere.
   */
  @NonNull
  public static ItemGoodsProsLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    // Assigned only just before each break, so the throw after the block always has a field name
    // to report.
    String missingId;
    // The block ends in a return, so control reaches the throw after it only through one of the
    // breaks.
    missingId: {
      // id holds the resource ID of the lookup in progress; the thrown message does not use it and
      // reports the field name instead.
      id = R.id.color;
      // findViewById searches rootView itself and all its descendants. The assignment to
      // FlexboxLayout throws ClassCastException if a view of another class carries this ID.
      FlexboxLayout color = rootView.findViewById(id);
      if (color == null) {
        missingId = "color";
        break missingId;
      }

      id = R.id.color_lay;
      LinearLayout colorLay = rootView.findViewById(id);
      if (colorLay == null) {
        missingId = "colorLay";
        break missingId;
      }

      id = R.id.goods_code;
      TextView goodsCode = rootView.findViewById(id);
      if (goodsCode == null) {
        missingId = "goodsCode";
        break missingId;
      }

      id = R.id.goods_code_lay;
      LinearLayout goodsCodeLay = rootView.findViewById(id);
      if (goodsCodeLay == null) {
        missingId = "goodsCodeLay";
        break missingId;
      }

      id = R.id.goods_from;
      TextView goodsFrom = rootView.findViewById(id);
      if (goodsFrom == null) {
        missingId = "goodsFrom";
        break missingId;
      }

      id = R.id.goods_from_lay;
      LinearLayout goodsFromLay = rootView.findViewById(id);
      if (goodsFromLay == null) {
        missingId = "goodsFromLay";
        break missingId;
      }

      id = R.id.goods_nick;
      TextView goodsNick = rootView.findViewById(id);
      if (goodsNick == null) {
        missingId = "goodsNick";
        break missingId;
      }

      id = R.id.goods_nick_lay;
      LinearLayout goodsNickLay = rootView.findViewById(id);
      if (goodsNickLay == null) {
        missingId = "goodsNickLay";
        break missingId;
      }

      id = R.id.goods_weight;
      TextView goodsWeight = rootView.findViewById(id);
      if (goodsWeight == null) {
        missingId = "goodsWeight";
        break missingId;
      }

      id = R.id.goods_weight_lay;
      LinearLayout goodsWeightLay = rootView.findViewById(id);
      if (goodsWeightLay == null) {
        missingId = "goodsWeightLay";
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        missingId = "ivEdit";
        break missingId;
      }

      id = R.id.iv_fold;
      ImageView ivFold = rootView.findViewById(id);
      if (ivFold == null) {
        missingId = "ivFold";
        break missingId;
      }

      id = R.id.iv_from_permission;
      ImageView ivFromPermission = rootView.findViewById(id);
      if (ivFromPermission == null) {
        missingId = "ivFromPermission";
        break missingId;
      }

      id = R.id.line_stock;
      View lineStock = rootView.findViewById(id);
      if (lineStock == null) {
        missingId = "lineStock";
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = rootView.findViewById(id);
      if (llEdit == null) {
        missingId = "llEdit";
        break missingId;
      }

      id = R.id.ll_edit_history;
      LinearLayout llEditHistory = rootView.findViewById(id);
      if (llEditHistory == null) {
        missingId = "llEditHistory";
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = rootView.findViewById(id);
      if (llHistory == null) {
        missingId = "llHistory";
        break missingId;
      }

      id = R.id.ll_stock_num;
      LinearLayout llStockNum = rootView.findViewById(id);
      if (llStockNum == null) {
        missingId = "llStockNum";
        break missingId;
      }

      id = R.id.remark_lay;
      LinearLayout remarkLay = rootView.findViewById(id);
      if (remarkLay == null) {
        missingId = "remarkLay";
        break missingId;
      }

      id = R.id.search_code;
      TextView searchCode = rootView.findViewById(id);
      if (searchCode == null) {
        missingId = "searchCode";
        break missingId;
      }

      id = R.id.search_code_lay;
      LinearLayout searchCodeLay = rootView.findViewById(id);
      if (searchCodeLay == null) {
        missingId = "searchCodeLay";
        break missingId;
      }

      id = R.id.size;
      FlexboxLayout size = rootView.findViewById(id);
      if (size == null) {
        missingId = "size";
        break missingId;
      }

      id = R.id.size_lay;
      LinearLayout sizeLay = rootView.findViewById(id);
      if (sizeLay == null) {
        missingId = "sizeLay";
        break missingId;
      }

      id = R.id.sku_price_lay;
      LinearLayout skuPriceLay = rootView.findViewById(id);
      if (skuPriceLay == null) {
        missingId = "skuPriceLay";
        break missingId;
      }

      id = R.id.stock;
      FlexboxLayout stock = rootView.findViewById(id);
      if (stock == null) {
        missingId = "stock";
        break missingId;
      }

      id = R.id.stock_lay;
      LinearLayout stockLay = rootView.findViewById(id);
      if (stockLay == null) {
        missingId = "stockLay";
        break missingId;
      }

      // The RecyclerView is only located here; nothing in this class sets its adapter or layout
      // manager.
      id = R.id.stock_table_lay;
      RecyclerView stockTableLay = rootView.findViewById(id);
      if (stockTableLay == null) {
        missingId = "stockTableLay";
        break missingId;
      }

      id = R.id.tag_lay;
      FlexboxLayout tagLay = rootView.findViewById(id);
      if (tagLay == null) {
        missingId = "tagLay";
        break missingId;
      }

      id = R.id.tv_fold;
      TextView tvFold = rootView.findViewById(id);
      if (tvFold == null) {
        missingId = "tvFold";
        break missingId;
      }

      id = R.id.tv_owe_stock;
      TextView tvOweStock = rootView.findViewById(id);
      if (tvOweStock == null) {
        missingId = "tvOweStock";
        break missingId;
      }

      id = R.id.tv_remain_stock;
      TextView tvRemainStock = rootView.findViewById(id);
      if (tvRemainStock == null) {
        missingId = "tvRemainStock";
        break missingId;
      }

      // The cast throws ClassCastException, not NullPointerException, if the bound tree's root is
      // not a LinearLayout. It runs only after every child lookup has succeeded.
      return new ItemGoodsProsLayBinding((LinearLayout) rootView, color, colorLay, goodsCode,
          goodsCodeLay, goodsFrom, goodsFromLay, goodsNick, goodsNickLay, goodsWeight,
          goodsWeightLay, ivEdit, ivFold, ivFromPermission, lineStock, llEdit, llEditHistory,
          llHistory, llStockNum, remarkLay, searchCode, searchCodeLay, size, sizeLay, skuPriceLay,
          stock, stockLay, stockTableLay, tagLay, tvFold, tvOweStock, tvRemainStock);
    }
    // Example: if both colorLay and stock are absent, the lookups stop at colorLay and the message
    // is "Missing required view with ID: colorLay". It uses the field name rather than the XML ID
    // color_lay, and stock is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
