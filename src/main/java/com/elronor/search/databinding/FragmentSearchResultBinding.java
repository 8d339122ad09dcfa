/*
 * Binds the fragment_search_result layout, whose root is a CustomDrawerLayout, to typed fields: a
 * drawer, two FrameLayout containers, two RelativeLayouts, a search view, a status view and an
 * included shop-cart layout. inflate builds the tree and passes it to bind. bind looks up each
 * view by ID in declared order and returns an instance only if all are found; otherwise it throws
 * with the first missing name. The included layout is wrapped in its own binding, so its children
 * are reached through shopCartLay rather than directly.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;
import com.elronor.search.widget.CustomDrawerLayout;
import com.elronor.search.widget.WgSearchView;
import com.elronor.wgcommon.databinding.LayoutShopCartBinding;

public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final CustomDrawerLayout rootView;

  @NonNull
  public final CustomDrawerLayout dlSift;

  @NonNull
  public final FrameLayout fragmentEnd;

  @NonNull
  public final FrameLayout fragmentStart;

  @NonNull
  public final RelativeLayout ivBack;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final WgSearchView searchView;

  /**
   * A nested binding rather than a View; bind builds it by passing the view found under
   * shop_cart_lay to LayoutShopCartBinding.bind.
   */
  @NonNull
  public final LayoutShopCartBinding shopCartLay;

  @NonNull
  public final View viewStatus;

  private FragmentSearchResultBinding(@NonNull CustomDrawerLayout rootView,
      @NonNull CustomDrawerLayout dlSift, @NonNull FrameLayout fragmentEnd,
      @NonNull FrameLayout fragmentStart, @NonNull RelativeLayout ivBack,
      @NonNull RelativeLayout llTitle, @NonNull WgSearchView searchView,
      @NonNull LayoutShopCartBinding shopCartLay, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.dlSift = dlSift;
    this.fragmentEnd = fragmentEnd;
    this.fragmentStart = fragmentStart;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.searchView = searchView;
    this.shopCartLay = shopCartLay;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public CustomDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent shape the root's layout
    // parameters, while the returned view is still the drawer root that bind expects.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // findViewById also checks rootView itself, so dl_sift can match the root if the root
      // carries that ID.
      id = R.id.dl_sift;
      missingName = "dlSift";
      CustomDrawerLayout dlSift = rootView.findViewById(id);
      if (dlSift == null) {
        break missingId;
      }

      id = R.id.fragment_end;
      missingName = "fragmentEnd";
      FrameLayout fragmentEnd = rootView.findViewById(id);
      if (fragmentEnd == null) {
        break missingId;
      }

      id = R.id.fragment_start;
      missingName = "fragmentStart";
      FrameLayout fragmentStart = rootView.findViewById(id);
      if (fragmentStart == null) {
        break missingId;
      }

      id = R.id.iv_back;
      missingName = "ivBack";
      // The declared type must match the view class in the layout; a mismatch raises
      // ClassCastException at this assignment, not the missing-view exception.
      RelativeLayout ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_title;
      missingName = "llTitle";
      RelativeLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.search_view;
      missingName = "searchView";
      WgSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.shop_cart_lay;
      missingName = "shopCartLay";
      // The included layout is first found as a plain View and null-checked like the others.
      View shopCartLay = rootView.findViewById(id);
      if (shopCartLay == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method directly and bypasses the
      // missingName message below.
      LayoutShopCartBinding binding_shopCartLay = LayoutShopCartBinding.bind(shopCartLay);

      id = R.id.view_status;
      missingName = "viewStatus";
      View viewStatus = rootView.findViewById(id);
      if (viewStatus == null) {
        break missingId;
      }

      // Casting the root to CustomDrawerLayout happens last, so a root of another class fails only
      // after every lookup has passed.
      return new FragmentSearchResultBinding((CustomDrawerLayout) rootView, dlSift, fragmentEnd,
          fragmentStart, ivBack, llTitle, searchView, binding_shopCartLay, viewStatus);
    }
    // Example: if search_view is absent, the first five lookups succeed, missingName holds
    // "searchView", and that name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
