/*
 * Binds the fragment_live_customize_list layout, a LinearLayout root with twelve required
 * children: an EditText, four ImageViews, two LinearLayouts, a RelativeLayout, a TextView, a
 * RecyclerView, a SmartRefreshLayout and a HomeFooter. inflate creates the tree and hands the root
 * to bind, which looks up each child by ID in a fixed order and builds the binding only when all
 * twelve are present. The first absent child ends the lookups, so later ones are never queried and
 * the exception names only that one field.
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

public final class FragmentLiveCustomizeListBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, which returns it as a LinearLayout.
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

  /**
   * From the com.scwang.smart.refresh.layout package, a different class from the
   * SmartRefreshLayout in FragmentLiveClassesListBinding, so code that handles both bindings must
   * not assume one type.
   */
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
   * Four ImageView parameters sit side by side, so swapping two of them in the call at the end of
   * bind still compiles but leaves fields pointing at the wrong views; a new view must go in at
   * the same position in the fields, this signature, the assignments and that call.
   */
  private FragmentLiveCustomizeListBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static FragmentLiveCustomizeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveCustomizeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root reaches bind; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_live_customize_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCustomizeListBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "etSearch";
      // If both ivReset and tvItem are missing, ivReset is reached first and the message is
      // "Missing required view with ID: ivReset".
      EditText etSearch = rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        break missingId;
      }

      missingId = "footer";
      // Assigning to a HomeFooter local casts the found view, so a view of another class under the
      // footer ID throws ClassCastException instead of the missing-view error.
      HomeFooter footer = rootView.findViewById(R.id.footer);
      if (footer == null) {
        break missingId;
      }

      missingId = "ivDelete";
      ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
      if (ivDelete == null) {
        break missingId;
      }

      missingId = "ivReset";
      ImageView ivReset = rootView.findViewById(R.id.iv_reset);
      if (ivReset == null) {
        break missingId;
      }

      missingId = "ivScreen";
      ImageView ivScreen = rootView.findViewById(R.id.iv_screen);
      if (ivScreen == null) {
        break missingId;
      }

      missingId = "ivSearch";
      ImageView ivSearch = rootView.findViewById(R.id.iv_search);
      if (ivSearch == null) {
        break missingId;
      }

      missingId = "llSearch";
      LinearLayout llSearch = rootView.findViewById(R.id.ll_search);
      if (llSearch == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      // Uses the camel-case ID R.id.refreshLayout, unlike the snake-case IDs of the other eleven
      // lookups.
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rlSelection";
      RelativeLayout rlSelection = rootView.findViewById(R.id.rl_selection);
      if (rlSelection == null) {
        break missingId;
      }

      missingId = "rvGoods";
      RecyclerView rvGoods = rootView.findViewById(R.id.rv_goods);
      if (rvGoods == null) {
        break missingId;
      }

      missingId = "searchLay";
      LinearLayout searchLay = rootView.findViewById(R.id.search_lay);
      if (searchLay == null) {
        break missingId;
      }

      missingId = "tvItem";
      TextView tvItem = rootView.findViewById(R.id.tv_item);
      if (tvItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twelve lookups succeed, so a wrong root
      // type surfaces after any missing child.
      return new FragmentLiveCustomizeListBinding((LinearLayout) rootView, etSearch, footer,
          ivDelete, ivReset, ivScreen, ivSearch, llSearch, refreshLayout, rlSelection, rvGoods,
          searchLay, tvItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
