/*
 * Binds fragment_shop_result: a LinearLayout root containing a SmartRefreshLayout with a
 * HomeHeader and a HomeFooter, plus a results RecyclerView. inflate creates the tree, and bind
 * finds each of the four views by ID. bind returns the binding only if all of them exist and
 * otherwise throws with the first missing field name. The refresh IDs are the same ones the sift
 * binding uses, and rv_result is shared with the searching binding.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.draterex.dragon.widget.HomeFooter;
import com.draterex.dragon.widget.HomeHeader;
import com.elronor.search.R;

public final class FragmentShopResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeFooter refreshFooter;

  @NonNull
  public final HomeHeader refreshHead;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvResult;

  private FragmentShopResultBinding(@NonNull LinearLayout rootView,
      @NonNull HomeFooter refreshFooter, @NonNull HomeHeader refreshHead,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvResult) {
    this.rootView = rootView;
    this.refreshFooter = refreshFooter;
    this.refreshHead = refreshHead;
    this.refreshLayout = refreshLayout;
    this.rvResult = rvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout unattached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopResultBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // The footer lookup runs first; if both header and footer are absent, only refreshFooter is
      // reported.
      id = R.id.refresh_footer;
      missingName = "refreshFooter";
      HomeFooter refreshFooter = rootView.findViewById(id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refresh_head;
      missingName = "refreshHead";
      HomeHeader refreshHead = rootView.findViewById(id);
      if (refreshHead == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      missingName = "refreshLayout";
      // Typed as SmartRefreshLayout, so a different class under refreshLayout throws
      // ClassCastException at this assignment instead of the missing-view exception.
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_result;
      missingName = "rvResult";
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      // The cast happens after all four lookups and fails with ClassCastException if the root is
      // not a LinearLayout.
      return new FragmentShopResultBinding((LinearLayout) rootView, refreshFooter, refreshHead,
          refreshLayout, rvResult);
    }
    // Example: with rv_result missing, three lookups pass and the message is the fixed prefix
    // followed by rvResult.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
