/*
 * Binds the fragment_live_history_list layout to typed view references, using the same twelve IDs
 * and field names as the goods-list binding but its own layout resource. Inflation always ends in
 * bind. bind resolves the children in declaration order and throws a NullPointerException naming
 * the first absent field; otherwise it builds an immutable holder whose getRoot returns the top
 * LinearLayout.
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

public final class FragmentLiveHistoryListBinding implements ViewBinding {
  /**
   * Returned by getRoot and obtained in bind by casting the given root, so the layout's outermost
   * element must be a LinearLayout.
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
   * Only bind calls this, after every view has been found, so no argument arrives null.
   */
  private FragmentLiveHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull HomeFooter footer, @NonNull ImageView ivDelete,
      @NonNull ImageView ivReset, @NonNull ImageView ivScreen, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llSearch, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlSelection, @NonNull RecyclerView rvGoods,
      @NonNull LinearLayout searchLay, @NonNull TextView tvItem) {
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
   * Same as calling the three-argument form with no parent and no attaching; the root gets no
   * layout parameters from a container.
   */
  @NonNull
  public static FragmentLiveHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are generated; attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_live_history_list, parent, false);
    // When this is true the parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHistoryListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String name;
    // The order of the blocks below decides which name is reported when several views are missing:
    // only the first absent one is named.
    missingId: {
      name = "etSearch";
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
      // Cast to the refresh library's layout class; the XML element with this ID must be that
      // class or a subclass.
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
      // The list of entries lives in this RecyclerView; its adapter and layout manager are not set
      // here.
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

      // All twelve lookups succeeded at this point, so every field of the new binding is non-null.
      return new FragmentLiveHistoryListBinding((LinearLayout) rootView, etSearch, footer, ivDelete,
          ivReset, ivScreen, ivSearch, llSearch, refreshLayout, rlSelection, rvGoods, searchLay,
          tvItem);
    }
    // The exception type is NullPointerException even though the cause is a missing ID, so callers
    // catching it see the field name only in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
