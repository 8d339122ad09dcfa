/*
 * View binding for fragment_goods_result. inflate() builds the layout, and bind() resolves twelve
 * required children and keeps them as final fields beside the LinearLayout root. These include a
 * SmartRefreshLayout with custom HomeHeader and HomeFooter views and three RecyclerViews. The
 * lookups run in a fixed order, and the first missing id ends binding with a NullPointerException
 * that names it, so no partly bound object is ever returned.
 */
package com.elronor.search.databinding;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.draterex.dragon.widget.HomeFooter;
import com.draterex.dragon.widget.HomeHeader;
import com.elronor.search.R;

@SuppressWarnings("ALL")
public final class FragmentGoodsResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advertiseIv;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivSift;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llSift;

  @NonNull
  public final HomeFooter refreshFooter;

  @NonNull
  public final HomeHeader refreshHead;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final RecyclerView rvSift;

  @NonNull
  public final RecyclerView rvSortsTab;

  @NonNull
  public final TextView tvInfo;

  /**
   * Fields are assigned once here and never changed, so the references stay tied to the view tree
   * bound at creation.
   */
  private FragmentGoodsResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView advertiseIv, @NonNull ImageView ivList, @NonNull ImageView ivSift,
      @NonNull LinearLayout llInfo, @NonNull LinearLayout llSift,
      @NonNull HomeFooter refreshFooter, @NonNull HomeHeader refreshHead,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvResult,
      @NonNull RecyclerView rvSift, @NonNull RecyclerView rvSortsTab, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.advertiseIv = advertiseIv;
    this.ivList = ivList;
    this.ivSift = ivSift;
    this.llInfo = llInfo;
    this.llSift = llSift;
    this.refreshFooter = refreshFooter;
    this.refreshHead = refreshHead;
    this.refreshLayout = refreshLayout;
    this.rvResult = rvResult;
    this.rvSift = rvSift;
    this.rvSortsTab = rvSortsTab;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, leaving the parent to supply layout params only; the optional
    // attach happens next.
    View root = inflater.inflate(R.layout.fragment_goods_result, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsResultBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      // The name stored before each lookup is what the exception reports if that lookup returns
      // null.
      missingId = "advertiseIv";
      ImageView advertiseIv = rootView.findViewById(R.id.advertise_iv);
      if (advertiseIv == null) {
        break missingId;
      }

      missingId = "ivList";
      ImageView ivList = rootView.findViewById(R.id.iv_list);
      if (ivList == null) {
        break missingId;
      }

      missingId = "ivSift";
      ImageView ivSift = rootView.findViewById(R.id.iv_sift);
      if (ivSift == null) {
        break missingId;
      }

      missingId = "llInfo";
      LinearLayout llInfo = rootView.findViewById(R.id.ll_info);
      if (llInfo == null) {
        break missingId;
      }

      missingId = "llSift";
      LinearLayout llSift = rootView.findViewById(R.id.ll_sift);
      if (llSift == null) {
        break missingId;
      }

      missingId = "refreshFooter";
      // The views under refresh_footer and refresh_head must be HomeFooter and HomeHeader
      // instances; findViewById's generic return casts them, so other types throw
      // ClassCastException.
      HomeFooter refreshFooter = rootView.findViewById(R.id.refresh_footer);
      if (refreshFooter == null) {
        break missingId;
      }

      missingId = "refreshHead";
      HomeHeader refreshHead = rootView.findViewById(R.id.refresh_head);
      if (refreshHead == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      // Unlike the other ids this one is camel case, refreshLayout, as declared in the layout
      // resources.
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rvResult";
      // rvResult, rvSift and rvSortsTab are separate RecyclerViews, and each needs its own layout
      // manager and adapter set by the caller before it shows items.
      RecyclerView rvResult = rootView.findViewById(R.id.rv_result);
      if (rvResult == null) {
        break missingId;
      }

      missingId = "rvSift";
      RecyclerView rvSift = rootView.findViewById(R.id.rv_sift);
      if (rvSift == null) {
        break missingId;
      }

      missingId = "rvSortsTab";
      RecyclerView rvSortsTab = rootView.findViewById(R.id.rv_sorts_tab);
      if (rvSortsTab == null) {
        break missingId;
      }

      missingId = "tvInfo";
      TextView tvInfo = rootView.findViewById(R.id.tv_info);
      if (tvInfo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentGoodsResultBinding((LinearLayout) rootView, advertiseIv, ivList, ivSift,
          llInfo, llSift, refreshFooter, refreshHead, refreshLayout, rvResult, rvSift, rvSortsTab,
          tvInfo);
    }
    // Reached only through a break, so missingId always holds the name of a view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
