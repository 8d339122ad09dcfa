/*
 * Gives typed, direct access to the views of the item_view_live_goods_info layout: a
 * RelativeLayout root and twenty-eight child views held in final fields. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up every child once by ID and then
 * calls the private constructor. bind may also be called on its own, on a tree inflated elsewhere.
 * After construction nothing is looked up again, so an instance stays tied to the one tree it was
 * built from. If any child is absent, construction stops with an exception, so no binding is ever
 * returned with null fields.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.wg.live.view.R;

public final class ItemViewLiveGoodsInfoBinding implements ViewBinding {
  /**
   * Root of the tree that bind received; it is private and reached through getRoot, which returns
   * it already typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field types are enforced when bind assigns each lookup result: if the view under et_price were
   * not an EditText, bind would throw ClassCastException instead of the missing-view error. The
   * same holds for every field below.
   */
  @NonNull
  public final EditText etPrice;

  /**
   * FlexboxLayout comes from the flexbox library, not the platform, so that library has to be
   * present for this class to load.
   */
  @NonNull
  public final FlexboxLayout flPriceContainer;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivRecordRight;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llCommission;

  @NonNull
  public final LinearLayout llPriceMax;

  @NonNull
  public final LinearLayout llPriceMin;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout llStock;

  @NonNull
  public final RelativeLayout rlPrice;

  @NonNull
  public final RelativeLayout rlPriceInfo;

  @NonNull
  public final RelativeLayout rlUpdate;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceMax;

  @NonNull
  public final TextView tvPriceSetting;

  @NonNull
  public final TextView tvPriceTag;

  @NonNull
  public final TextView tvPriceUpdate;

  @NonNull
  public final TextView tvPush;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSalesVolume;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so any widget class under view_transition_mask passes; bind only
   * checks that the view exists.
   */
  @NonNull
  public final View viewTransitionMask;

  /**
   * Only bind calls this, passing the views it found in parameter order. Adding or removing a view
   * means changing the field, this parameter list, its assignment and the call in bind together.
   */
  private ItemViewLiveGoodsInfoBinding(@NonNull RelativeLayout rootView, @NonNull EditText etPrice,
      @NonNull FlexboxLayout flPriceContainer, @NonNull ImageView ivMore,
      @NonNull ImageView ivRecord, @NonNull ImageView ivRecordRight,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llCommission,
      @NonNull LinearLayout llPriceMax, @NonNull LinearLayout llPriceMin,
      @NonNull LinearLayout llRecord, @NonNull LinearLayout llStock,
      @NonNull RelativeLayout rlPrice, @NonNull RelativeLayout rlPriceInfo,
      @NonNull RelativeLayout rlUpdate, @NonNull TextView tvAnd, @NonNull TextView tvCommission,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceMax, @NonNull TextView tvPriceSetting,
      @NonNull TextView tvPriceTag, @NonNull TextView tvPriceUpdate, @NonNull TextView tvPush,
      @NonNull TextView tvRecord, @NonNull TextView tvSalesVolume, @NonNull TextView tvStock,
      @NonNull TextView tvTag, @NonNull TextView tvTitle, @NonNull View viewTransitionMask) {
    this.rootView = rootView;
    this.etPrice = etPrice;
    this.flPriceContainer = flPriceContainer;
    this.ivMore = ivMore;
    this.ivRecord = ivRecord;
    this.ivRecordRight = ivRecordRight;
    this.llBottom = llBottom;
    this.llCommission = llCommission;
    this.llPriceMax = llPriceMax;
    this.llPriceMin = llPriceMin;
    this.llRecord = llRecord;
    this.llStock = llStock;
    this.rlPrice = rlPrice;
    this.rlPriceInfo = rlPriceInfo;
    this.rlUpdate = rlUpdate;
    this.tvAnd = tvAnd;
    this.tvCommission = tvCommission;
    this.tvPrice = tvPrice;
    this.tvPriceMax = tvPriceMax;
    this.tvPriceSetting = tvPriceSetting;
    this.tvPriceTag = tvPriceTag;
    this.tvPriceUpdate = tvPriceUpdate;
    this.tvPush = tvPush;
    this.tvRecord = tvRecord;
    this.tvSalesVolume = tvSalesVolume;
    this.tvStock = tvStock;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.viewTransitionMask = viewTransitionMask;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower RelativeLayout return type. The value is the
   * same view that bind cast, so callers can use it as a RelativeLayout without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a tree with no parent. With null passed, the root's layout_ attributes from the
   * XML produce no LayoutParams, so a caller that later adds the root to a container supplies
   * params there or gets the container's defaults.
   */
  @NonNull
  public static ItemViewLiveGoodsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewLiveGoodsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true. parent is still passed so it
    // can generate LayoutParams for the root from the XML, while the actual adding is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.item_view_live_goods_info, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    // The view is added before bind runs, so if bind then throws, the root stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children with findViewById on rootView, which searches rootView and its descendants,
   * in the fixed order of the fields. When all are found, the root is cast to RelativeLayout for
   * the constructor, so a root of another class throws ClassCastException even though every child
   * was found.
   */
  @NonNull
  public static ItemViewLiveGoodsInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its field name goes into the error.
    int id;
    // Reassigned just before each lookup, so after a break it names the view that came back null.
    // Example: if et_price, fl_price_container and iv_more resolve but iv_record does not, the
    // message ends in ivRecord and the remaining twenty-four views are never checked.
    String missingId;
    missingId: {
      id = R.id.et_price;
      missingId = "etPrice";
      EditText etPrice = rootView.findViewById(id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.fl_price_container;
      missingId = "flPriceContainer";
      FlexboxLayout flPriceContainer = rootView.findViewById(id);
      if (flPriceContainer == null) {
        break missingId;
      }

      id = R.id.iv_more;
      missingId = "ivMore";
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_record;
      missingId = "ivRecord";
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_record_right;
      missingId = "ivRecordRight";
      ImageView ivRecordRight = rootView.findViewById(id);
      if (ivRecordRight == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      missingId = "llBottom";
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_commission;
      missingId = "llCommission";
      LinearLayout llCommission = rootView.findViewById(id);
      if (llCommission == null) {
        break missingId;
      }

      id = R.id.ll_price_max;
      missingId = "llPriceMax";
      LinearLayout llPriceMax = rootView.findViewById(id);
      if (llPriceMax == null) {
        break missingId;
      }

      id = R.id.ll_price_min;
      missingId = "llPriceMin";
      LinearLayout llPriceMin = rootView.findViewById(id);
      if (llPriceMin == null) {
        break missingId;
      }

      id = R.id.ll_record;
      missingId = "llRecord";
      LinearLayout llRecord = rootView.findViewById(id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.ll_stock;
      missingId = "llStock";
      LinearLayout llStock = rootView.findViewById(id);
      if (llStock == null) {
        break missingId;
      }

      id = R.id.rl_price;
      missingId = "rlPrice";
      RelativeLayout rlPrice = rootView.findViewById(id);
      if (rlPrice == null) {
        break missingId;
      }

      id = R.id.rl_price_info;
      missingId = "rlPriceInfo";
      RelativeLayout rlPriceInfo = rootView.findViewById(id);
      if (rlPriceInfo == null) {
        break missingId;
      }

      id = R.id.rl_update;
      missingId = "rlUpdate";
      RelativeLayout rlUpdate = rootView.findViewById(id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = R.id.tv_and;
      missingId = "tvAnd";
      TextView tvAnd = rootView.findViewById(id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_commission;
      missingId = "tvCommission";
      TextView tvCommission = rootView.findViewById(id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_price;
      missingId = "tvPrice";
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_max;
      missingId = "tvPriceMax";
      TextView tvPriceMax = rootView.findViewById(id);
      if (tvPriceMax == null) {
        break missingId;
      }

      id = R.id.tv_price_setting;
      missingId = "tvPriceSetting";
      TextView tvPriceSetting = rootView.findViewById(id);
      if (tvPriceSetting == null) {
        break missingId;
      }

      id = R.id.tv_price_tag;
      missingId = "tvPriceTag";
      TextView tvPriceTag = rootView.findViewById(id);
      if (tvPriceTag == null) {
        break missingId;
      }

      id = R.id.tv_price_update;
      missingId = "tvPriceUpdate";
      TextView tvPriceUpdate = rootView.findViewById(id);
      if (tvPriceUpdate == null) {
        break missingId;
      }

      id = R.id.tv_push;
      missingId = "tvPush";
      TextView tvPush = rootView.findViewById(id);
      if (tvPush == null) {
        break missingId;
      }

      id = R.id.tv_record;
      missingId = "tvRecord";
      TextView tvRecord = rootView.findViewById(id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_salesVolume;
      missingId = "tvSalesVolume";
      TextView tvSalesVolume = rootView.findViewById(id);
      if (tvSalesVolume == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      missingId = "tvStock";
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      missingId = "tvTag";
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last check; passing it means all twenty-eight locals are non-null and the constructor call
      // below runs.
      id = R.id.view_transition_mask;
      missingId = "viewTransitionMask";
      View viewTransitionMask = rootView.findViewById(id);
      if (viewTransitionMask == null) {
        break missingId;
      }

      return new ItemViewLiveGoodsInfoBinding((RelativeLayout) rootView, etPrice, flPriceContainer,
          ivMore, ivRecord, ivRecordRight, llBottom, llCommission, llPriceMax, llPriceMin, llRecord,
          llStock, rlPrice, rlPriceInfo, rlUpdate, tvAnd, tvCommission, tvPrice, tvPriceMax,
          tvPriceSetting, tvPriceTag, tvPriceUpdate, tvPush, tvRecord, tvSalesVolume, tvStock,
          tvTag, tvTitle, viewTransitionMask);
    }
    // Reached only through a break, because the block's only other exit is the return. When
    // several views are missing, only the first in check order is reported, and the message
    // carries the field name rather than the resource name, e.g. tvSalesVolume for tv_salesVolume.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
