package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.search.R;

/**
 * A view binding class for the layout file goods_item_attribute_layout.xml.
 */
@SuppressWarnings("unused")
public final class GoodsItemAttributeLayoutBinding implements ViewBinding {
  /**
   * Handed out only through getRoot. bind casts the given root to LinearLayout, so the layout's
   * top element must be a LinearLayout or binding throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding field for the view with the ID: fl_color
   */
  @NonNull
  public final FlexboxLayout flColor;

  /**
   * The binding field for the view with the ID: fl_pack_price
   */
  @NonNull
  public final FlexboxLayout flPackPrice;

  /**
   * The binding field for the view with the ID: fl_size
   */
  @NonNull
  public final FlexboxLayout flSize;

  /**
   * The binding field for the view with the ID: fl_tag
   */
  @NonNull
  public final FlexboxLayout flTag;

  /**
   * The binding field for the view with the ID: fl_valet_price
   */
  @NonNull
  public final FlexboxLayout flValetPrice;

  /**
   * The binding field for the view with the ID: fl_wholesale_price
   */
  @NonNull
  public final FlexboxLayout flWholesalePrice;

  /**
   * The binding field for the view with the ID: ll_attribute
   */
  @NonNull
  public final LinearLayout llAttribute;

  /**
   * The binding field for the view with the ID: ll_color
   */
  @NonNull
  public final LinearLayout llColor;

  /**
   * The binding field for the view with the ID: ll_goods_code
   */
  @NonNull
  public final LinearLayout llGoodsCode;

  /**
   * The binding field for the view with the ID: ll_group_price
   */
  @NonNull
  public final LinearLayout llGroupPrice;

  /**
   * The binding field for the view with the ID: ll_nick
   */
  @NonNull
  public final LinearLayout llNick;

  /**
   * The binding field for the view with the ID: ll_pack_price
   */
  @NonNull
  public final LinearLayout llPackPrice;

  /**
   * The binding field for the view with the ID: ll_purchase_price
   */
  @NonNull
  public final LinearLayout llPurchasePrice;

  /**
   * The binding field for the view with the ID: ll_remark
   */
  @NonNull
  public final LinearLayout llRemark;

  /**
   * The binding field for the view with the ID: ll_search_code
   */
  @NonNull
  public final LinearLayout llSearchCode;

  /**
   * The binding field for the view with the ID: ll_size
   */
  @NonNull
  public final LinearLayout llSize;

  /**
   * The binding field for the view with the ID: ll_valet_price
   */
  @NonNull
  public final LinearLayout llValetPrice;

  /**
   * The binding field for the view with the ID: ll_weight
   */
  @NonNull
  public final LinearLayout llWeight;

  /**
   * The binding field for the view with the ID: ll_wholesale_price
   */
  @NonNull
  public final LinearLayout llWholesalePrice;

  /**
   * The binding field for the view with the ID: tv_goods_code
   */
  @NonNull
  public final TextView tvGoodsCode;

  /**
   * The binding field for the view with the ID: tv_group_price
   */
  @NonNull
  public final TextView tvGroupPrice;

  /**
   * The binding field for the view with the ID: tv_nick
   */
  @NonNull
  public final TextView tvNick;

  /**
   * The binding field for the view with the ID: tv_purchase_price
   */
  @NonNull
  public final TextView tvPurchasePrice;

  /**
   * The binding field for the view with the ID: tv_search_code
   */
  @NonNull
  public final TextView tvSearchCode;

  /**
   * The binding field for the view with the ID: tv_weight
   */
  @NonNull
  public final TextView tvWeight;

  private GoodsItemAttributeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flColor, @NonNull FlexboxLayout flPackPrice,
      @NonNull FlexboxLayout flSize, @NonNull FlexboxLayout flTag,
      @NonNull FlexboxLayout flValetPrice, @NonNull FlexboxLayout flWholesalePrice,
      @NonNull LinearLayout llAttribute, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llGoodsCode, @NonNull LinearLayout llGroupPrice,
      @NonNull LinearLayout llNick, @NonNull LinearLayout llPackPrice,
      @NonNull LinearLayout llPurchasePrice, @NonNull LinearLayout llRemark,
      @NonNull LinearLayout llSearchCode, @NonNull LinearLayout llSize,
      @NonNull LinearLayout llValetPrice, @NonNull LinearLayout llWeight,
      @NonNull LinearLayout llWholesalePrice, @NonNull TextView tvGoodsCode,
      @NonNull TextView tvGroupPrice, @NonNull TextView tvNick, @NonNull TextView tvPurchasePrice,
      @NonNull TextView tvSearchCode, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.flColor = flColor;
    this.flPackPrice = flPackPrice;
    this.flSize = flSize;
    this.flTag = flTag;
    this.flValetPrice = flValetPrice;
    this.flWholesalePrice = flWholesalePrice;
    this.llAttribute = llAttribute;
    this.llColor = llColor;
    this.llGoodsCode = llGoodsCode;
    this.llGroupPrice = llGroupPrice;
    this.llNick = llNick;
    this.llPackPrice = llPackPrice;
    this.llPurchasePrice = llPurchasePrice;
    this.llRemark = llRemark;
    this.llSearchCode = llSearchCode;
    this.llSize = llSize;
    this.llValetPrice = llValetPrice;
    this.llWeight = llWeight;
    this.llWholesalePrice = llWholesalePrice;
    this.tvGoodsCode = tvGoodsCode;
    this.tvGroupPrice = tvGroupPrice;
    this.tvNick = tvNick;
    this.tvPurchasePrice = tvPurchasePrice;
    this.tvSearchCode = tvSearchCode;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsItemAttributeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater builds no layout params for the root, so the root's XML
    // layout_width and layout_height are dropped until the caller attaches it with params of its
    // own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsItemAttributeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. Attach is
    // always false here because LayoutInflater would then return the parent instead of the
    // inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.goods_item_attribute_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if a required view is missing, the
    // exception leaves the unbound root attached to parent.
    return bind(root);
  }

  @NonNull
  public static GoodsItemAttributeLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one not found is named in the exception.
    String missingId;
    // Each failed lookup breaks out of this block with missingId naming that field. The block can
    // only end by returning or by a break, so reaching the throw below always means a lookup
    // returned null.
    missingId: {
      missingId = "flColor";
      // findViewById searches rootView itself and all its descendants, and with a repeated ID only
      // the first match is bound. A view with this ID but of another class throws
      // ClassCastException here instead of the named NullPointerException.
      FlexboxLayout flColor = rootView.findViewById(R.id.fl_color);
      if (flColor == null) {
        break missingId;
      }

      missingId = "flPackPrice";
      FlexboxLayout flPackPrice = rootView.findViewById(R.id.fl_pack_price);
      if (flPackPrice == null) {
        break missingId;
      }

      missingId = "flSize";
      FlexboxLayout flSize = rootView.findViewById(R.id.fl_size);
      if (flSize == null) {
        break missingId;
      }

      // fl_tag is also looked up by GoodsItemInfoLayoutBinding. R.id constants are shared across
      // layouts, so only the root passed in decides which view this finds.
      missingId = "flTag";
      FlexboxLayout flTag = rootView.findViewById(R.id.fl_tag);
      if (flTag == null) {
        break missingId;
      }

      missingId = "flValetPrice";
      FlexboxLayout flValetPrice = rootView.findViewById(R.id.fl_valet_price);
      if (flValetPrice == null) {
        break missingId;
      }

      missingId = "flWholesalePrice";
      FlexboxLayout flWholesalePrice = rootView.findViewById(R.id.fl_wholesale_price);
      if (flWholesalePrice == null) {
        break missingId;
      }

      // ll_attribute is also looked up by GoodsItemBottomLayoutBinding. Binding a root from the
      // other layout can pass this check and fail on a later ID.
      missingId = "llAttribute";
      LinearLayout llAttribute = rootView.findViewById(R.id.ll_attribute);
      if (llAttribute == null) {
        break missingId;
      }

      missingId = "llColor";
      LinearLayout llColor = rootView.findViewById(R.id.ll_color);
      if (llColor == null) {
        break missingId;
      }

      missingId = "llGoodsCode";
      LinearLayout llGoodsCode = rootView.findViewById(R.id.ll_goods_code);
      if (llGoodsCode == null) {
        break missingId;
      }

      missingId = "llGroupPrice";
      LinearLayout llGroupPrice = rootView.findViewById(R.id.ll_group_price);
      if (llGroupPrice == null) {
        break missingId;
      }

      missingId = "llNick";
      LinearLayout llNick = rootView.findViewById(R.id.ll_nick);
      if (llNick == null) {
        break missingId;
      }

      missingId = "llPackPrice";
      LinearLayout llPackPrice = rootView.findViewById(R.id.ll_pack_price);
      if (llPackPrice == null) {
        break missingId;
      }

      missingId = "llPurchasePrice";
      LinearLayout llPurchasePrice = rootView.findViewById(R.id.ll_purchase_price);
      if (llPurchasePrice == null) {
        break missingId;
      }

      missingId = "llRemark";
      LinearLayout llRemark = rootView.findViewById(R.id.ll_remark);
      if (llRemark == null) {
        break missingId;
      }

      missingId = "llSearchCode";
      LinearLayout llSearchCode = rootView.findViewById(R.id.ll_search_code);
      if (llSearchCode == null) {
        break missingId;
      }

      missingId = "llSize";
      LinearLayout llSize = rootView.findViewById(R.id.ll_size);
      if (llSize == null) {
        break missingId;
      }

      missingId = "llValetPrice";
      LinearLayout llValetPrice = rootView.findViewById(R.id.ll_valet_price);
      if (llValetPrice == null) {
        break missingId;
      }

      missingId = "llWeight";
      LinearLayout llWeight = rootView.findViewById(R.id.ll_weight);
      if (llWeight == null) {
        break missingId;
      }

      missingId = "llWholesalePrice";
      LinearLayout llWholesalePrice = rootView.findViewById(R.id.ll_wholesale_price);
      if (llWholesalePrice == null) {
        break missingId;
      }

      missingId = "tvGoodsCode";
      TextView tvGoodsCode = rootView.findViewById(R.id.tv_goods_code);
      if (tvGoodsCode == null) {
        break missingId;
      }

      missingId = "tvGroupPrice";
      TextView tvGroupPrice = rootView.findViewById(R.id.tv_group_price);
      if (tvGroupPrice == null) {
        break missingId;
      }

      missingId = "tvNick";
      TextView tvNick = rootView.findViewById(R.id.tv_nick);
      if (tvNick == null) {
        break missingId;
      }

      missingId = "tvPurchasePrice";
      TextView tvPurchasePrice = rootView.findViewById(R.id.tv_purchase_price);
      if (tvPurchasePrice == null) {
        break missingId;
      }

      missingId = "tvSearchCode";
      TextView tvSearchCode = rootView.findViewById(R.id.tv_search_code);
      if (tvSearchCode == null) {
        break missingId;
      }

      missingId = "tvWeight";
      TextView tvWeight = rootView.findViewById(R.id.tv_weight);
      if (tvWeight == null) {
        break missingId;
      }

      // Runs only after all lookups succeeded. The cast matches getRoot's return type, so a root
      // of any other class throws ClassCastException at this point.
      return new GoodsItemAttributeLayoutBinding((LinearLayout) rootView, flColor, flPackPrice,
          flSize, flTag, flValetPrice, flWholesalePrice, llAttribute, llColor, llGoodsCode,
          llGroupPrice, llNick, llPackPrice, llPurchasePrice, llRemark, llSearchCode, llSize,
          llValetPrice, llWeight, llWholesalePrice, tvGoodsCode, tvGroupPrice, tvNick,
          tvPurchasePrice, tvSearchCode, tvWeight);
    }
    // The message carries the Java field name, not the XML ID, for example "Missing required view
    // with ID: flColor" rather than fl_color.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
