/*
 * Keeps typed references to the views of the fragment_live_goods_list layout so callers avoid
 * repeated lookups. Both inflate methods build the tree from that layout and pass its root to
 * bind. bind looks up each required child by ID in a fixed order and fails fast on the first one
 * that is absent; otherwise it hands them all to the private constructor. Every field is final and
 * set once, and getRoot exposes the top LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.draterex.dragon.widget.HomeFooter;
import com.wg.live.view.R;

public final class FragmentLiveGoodsListBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the root it receives to this type, so a layout whose root
   * is another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final HomeFooter footer;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final ImageView ivScreen;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlSelection;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final LinearLayout searchLay;

  @NonNull
  public final TextView tvItem;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * this runs.
   */
  private FragmentLiveGoodsListBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull HomeFooter footer, @NonNull ImageView ivDelete, @NonNull ImageView ivReset,
      @NonNull ImageView ivScreen, @NonNull ImageView ivSearch, @NonNull LinearLayout llSearch,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlSelection,
      @NonNull RecyclerView rvGoods, @NonNull LinearLayout searchLay, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.footer = footer;
    this.ivDelete = ivDelete;
    this.ivReset = ivReset;
    this.ivScreen = ivScreen;
    this.ivSearch = ivSearch;
    this.llSearch = llSearch;
    this.refreshLayout = refreshLayout;
    this.rlSelection = rlSelection;
    this.rvGoods = rvGoods;
    this.searchLay = searchLay;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is created without a parent's layout parameters and stays
   * detached, which suits callers that attach it themselves.
   */
  @NonNull
  public static FragmentLiveGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is asked for. The parent only
    // supplies layout parameters here and addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveGoodsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String name;
    // A failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw; name already holds the field just searched for.
    missingId: {
      name = "etSearch";
      // findViewById searches rootView and its descendants; the cast throws ClassCastException if
      // a view with this ID exists but is not an EditText.
      EditText etSearch = (EditText) rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        break missingId;
      }

      name = "footer";
      HomeFooter footer = (HomeFooter) rootView.findViewById(R.id.footer);
      if (footer == null) {
        break missingId;
      }

      name = "ivDelete";
      ImageView ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
      if (ivDelete == null) {
        break missingId;
      }

      name = "ivReset";
      ImageView ivReset = (ImageView) rootView.findViewById(R.id.iv_reset);
      if (ivReset == null) {
        break missingId;
      }

      name = "ivScreen";
      ImageView ivScreen = (ImageView) rootView.findViewById(R.id.iv_screen);
      if (ivScreen == null) {
        break missingId;
      }

      name = "ivSearch";
      ImageView ivSearch = (ImageView) rootView.findViewById(R.id.iv_search);
      if (ivSearch == null) {
        break missingId;
      }

      name = "llSearch";
      LinearLayout llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
      if (llSearch == null) {
        break missingId;
      }

      name = "refreshLayout";
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      name = "rlSelection";
      RelativeLayout rlSelection = (RelativeLayout) rootView.findViewById(R.id.rl_selection);
      if (rlSelection == null) {
        break missingId;
      }

      name = "rvGoods";
      RecyclerView rvGoods = (RecyclerView) rootView.findViewById(R.id.rv_goods);
      if (rvGoods == null) {
        break missingId;
      }

      name = "searchLay";
      LinearLayout searchLay = (LinearLayout) rootView.findViewById(R.id.search_lay);
      if (searchLay == null) {
        break missingId;
      }

      name = "tvItem";
      TextView tvItem = (TextView) rootView.findViewById(R.id.tv_item);
      if (tvItem == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new FragmentLiveGoodsListBinding((LinearLayout) rootView, etSearch, footer, ivDelete,
          ivReset, ivScreen, ivSearch, llSearch, refreshLayout, rlSelection, rvGoods, searchLay,
          tvItem);
    }
    // Example: if et_search and footer resolve but iv_delete does not, name is "ivDelete", the
    // message ends with that field name, and the later IDs are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
