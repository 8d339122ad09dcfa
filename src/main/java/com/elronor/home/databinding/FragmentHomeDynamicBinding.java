/*
 * Binds the fragment_home_dynamic layout, which has a LinearLayout root, to typed fields for its
 * views and for six included sub-layouts. inflate creates the tree and passes the root to bind.
 * bind resolves twenty-seven IDs in a fixed order. For each included layout it finds the include's
 * root and hands it to that layout's own binding class; two of those classes come from the
 * wgcommon databinding package. The private constructor runs only after every lookup and nested
 * bind has returned, so a returned binding never holds a null field. A failed lookup ends bind
 * with a NullPointerException naming the first missing field.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.draterex.dragon.widget.HomeFooter;
import com.draterex.dragon.widget.HomeHeader;
import com.elronor.home.R;
import com.elronor.home.view.widget.MyConsecutiveScrollerLayout;
import com.elronor.search.widget.WgSearchView;
import com.elronor.wgcommon.databinding.HeaderLoadingLayBinding;
import com.elronor.wgcommon.databinding.LayoutShopCartBinding;
import com.youth.banner.Banner;

public final class FragmentHomeDynamicBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner bannerLay;

  /**
   * A binding object for the included error layout rather than a view. Its getRoot gives the view
   * found under R.id.error_lay.
   */
  @NonNull
  public final LayoutErrorBinding errorLay;

  @NonNull
  public final GuideBottomNoticeContainerBinding guideNotice;

  /**
   * Typed by a class from the wgcommon databinding package, so the fields reachable through it
   * follow that package's layout, not this one.
   */
  @NonNull
  public final HeaderLoadingLayBinding headLoading;

  @NonNull
  public final HomeFooter hfRefreshFooter;

  @NonNull
  public final ImageView ivIndicatorRight;

  @NonNull
  public final ImageView ivTabAd;

  @NonNull
  public final RelativeLayout llFirstPublishPop;

  @NonNull
  public final LinearLayout llForwardNoticeContainer;

  @NonNull
  public final LinearLayout llPublishBubble;

  /**
   * Typed as RecyclerView. The view under R.id.ll_snackBar_container must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView llSnackBarContainer;

  @NonNull
  public final HomeHeader refreshHead;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout revCon;

  /**
   * A LinearLayout found by ID under the root. It is the root object itself only if the root
   * carries R.id.rl_root.
   */
  @NonNull
  public final LinearLayout rlRoot;

  @NonNull
  public final RecyclerView rvQuickButtons;

  @NonNull
  public final MyConsecutiveScrollerLayout scrollerLayout;

  /**
   * Two separate search views are bound from search_view and search_view2, and bind requires both
   * to exist.
   */
  @NonNull
  public final WgSearchView searchView;

  @NonNull
  public final WgSearchView searchView2;

  @NonNull
  public final LayoutShopCartBinding shopCartLay;

  @NonNull
  public final LayoutShopListBinding shopListLay;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LayoutTitleBarBinding titleBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView tvContentIm;

  /**
   * Held as a plain View, so only View methods are available without a cast. Any view type under
   * R.id.v_status_bar satisfies the lookup.
   */
  @NonNull
  public final View vStatusBar;

  @NonNull
  public final ConsecutiveViewPager viewPager;

  /**
   * Only bind calls this, after all twenty-seven references have been resolved; the first argument
   * is the cast root.
   */
  private FragmentHomeDynamicBinding(@NonNull LinearLayout rootView, @NonNull Banner bannerLay,
      @NonNull LayoutErrorBinding errorLay, @NonNull GuideBottomNoticeContainerBinding guideNotice,
      @NonNull HeaderLoadingLayBinding headLoading, @NonNull HomeFooter hfRefreshFooter,
      @NonNull ImageView ivIndicatorRight, @NonNull ImageView ivTabAd,
      @NonNull RelativeLayout llFirstPublishPop, @NonNull LinearLayout llForwardNoticeContainer,
      @NonNull LinearLayout llPublishBubble, @NonNull RecyclerView llSnackBarContainer,
      @NonNull HomeHeader refreshHead, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout revCon, @NonNull LinearLayout rlRoot,
      @NonNull RecyclerView rvQuickButtons, @NonNull MyConsecutiveScrollerLayout scrollerLayout,
      @NonNull WgSearchView searchView, @NonNull WgSearchView searchView2,
      @NonNull LayoutShopCartBinding shopCartLay, @NonNull LayoutShopListBinding shopListLay,
      @NonNull TabLayout tabLayout, @NonNull LayoutTitleBarBinding titleBar,
      @NonNull TextView tvContent, @NonNull ImageView tvContentIm, @NonNull View vStatusBar,
      @NonNull ConsecutiveViewPager viewPager) {
    this.rootView = rootView;
    this.bannerLay = bannerLay;
    this.errorLay = errorLay;
    this.guideNotice = guideNotice;
    this.headLoading = headLoading;
    this.hfRefreshFooter = hfRefreshFooter;
    this.ivIndicatorRight = ivIndicatorRight;
    this.ivTabAd = ivTabAd;
    this.llFirstPublishPop = llFirstPublishPop;
    this.llForwardNoticeContainer = llForwardNoticeContainer;
    this.llPublishBubble = llPublishBubble;
    this.llSnackBarContainer = llSnackBarContainer;
    this.refreshHead = refreshHead;
    this.refreshLayout = refreshLayout;
    this.revCon = revCon;
    this.rlRoot = rlRoot;
    this.rvQuickButtons = rvQuickButtons;
    this.scrollerLayout = scrollerLayout;
    this.searchView = searchView;
    this.searchView2 = searchView2;
    this.shopCartLay = shopCartLay;
    this.shopListLay = shopListLay;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvContent = tvContent;
    this.tvContentIm = tvContentIm;
    this.vStatusBar = vStatusBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment happens through addView so that root stays
    // the layout's own top view for bind's cast. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_home_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDynamicBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step sets id and missingId before its lookup. The first absent view breaks out of this
    // block with missingId already naming it, and later lookups are skipped.
    missingId: {
      id = R.id.banner_lay;
      missingId = "bannerLay";
      Banner bannerLay = rootView.findViewById(id);
      if (bannerLay == null) {
        break missingId;
      }

      id = R.id.error_lay;
      missingId = "errorLay";
      // Fetched as a plain View, because the included layout's structure is checked by its own
      // binding class.
      View errorLay = rootView.findViewById(id);
      if (errorLay == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any exception thrown by the nested bind propagates
      // unchanged out of this method, and no binding is built.
      LayoutErrorBinding binding_errorLay = LayoutErrorBinding.bind(errorLay);

      id = R.id.guide_notice;
      missingId = "guideNotice";
      View guideNotice = rootView.findViewById(id);
      if (guideNotice == null) {
        break missingId;
      }
      GuideBottomNoticeContainerBinding binding_guideNotice = GuideBottomNoticeContainerBinding.bind(guideNotice);

      id = R.id.head_loading;
      missingId = "headLoading";
      View headLoading = rootView.findViewById(id);
      if (headLoading == null) {
        break missingId;
      }
      // The included loading header is bound by the wgcommon binding class, with the same
      // all-or-nothing rule as the other nested binds.
      HeaderLoadingLayBinding binding_headLoading = HeaderLoadingLayBinding.bind(headLoading);

      id = R.id.hf_refresh_footer;
      missingId = "hfRefreshFooter";
      HomeFooter hfRefreshFooter = rootView.findViewById(id);
      if (hfRefreshFooter == null) {
        break missingId;
      }

      id = R.id.iv_indicator_right;
      missingId = "ivIndicatorRight";
      ImageView ivIndicatorRight = rootView.findViewById(id);
      if (ivIndicatorRight == null) {
        break missingId;
      }

      id = R.id.iv_tab_ad;
      missingId = "ivTabAd";
      ImageView ivTabAd = rootView.findViewById(id);
      if (ivTabAd == null) {
        break missingId;
      }

      id = R.id.ll_first_publish_pop;
      missingId = "llFirstPublishPop";
      RelativeLayout llFirstPublishPop = rootView.findViewById(id);
      if (llFirstPublishPop == null) {
        break missingId;
      }

      id = R.id.ll_forward_notice_container;
      missingId = "llForwardNoticeContainer";
      LinearLayout llForwardNoticeContainer = rootView.findViewById(id);
      if (llForwardNoticeContainer == null) {
        break missingId;
      }

      id = R.id.ll_publish_bubble;
      missingId = "llPublishBubble";
      LinearLayout llPublishBubble = rootView.findViewById(id);
      if (llPublishBubble == null) {
        break missingId;
      }

      id = R.id.ll_snackBar_container;
      missingId = "llSnackBarContainer";
      RecyclerView llSnackBarContainer = rootView.findViewById(id);
      if (llSnackBarContainer == null) {
        break missingId;
      }

      id = R.id.refresh_head;
      missingId = "refreshHead";
      HomeHeader refreshHead = rootView.findViewById(id);
      if (refreshHead == null) {
        break missingId;
      }

      // Some IDs here are camelCase, such as refreshLayout, scrollerLayout, tabLayout and
      // viewPager. missingId still holds the field name, which the error message reports.
      id = R.id.refreshLayout;
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rev_con;
      missingId = "revCon";
      RelativeLayout revCon = rootView.findViewById(id);
      if (revCon == null) {
        break missingId;
      }

      id = R.id.rl_root;
      missingId = "rlRoot";
      LinearLayout rlRoot = rootView.findViewById(id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.rv_quick_buttons;
      missingId = "rvQuickButtons";
      RecyclerView rvQuickButtons = rootView.findViewById(id);
      if (rvQuickButtons == null) {
        break missingId;
      }

      id = R.id.scrollerLayout;
      missingId = "scrollerLayout";
      MyConsecutiveScrollerLayout scrollerLayout = rootView.findViewById(id);
      if (scrollerLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      missingId = "searchView";
      WgSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_view2;
      missingId = "searchView2";
      WgSearchView searchView2 = rootView.findViewById(id);
      if (searchView2 == null) {
        break missingId;
      }

      id = R.id.shop_cart_lay;
      missingId = "shopCartLay";
      View shopCartLay = rootView.findViewById(id);
      if (shopCartLay == null) {
        break missingId;
      }
      // The shop cart and shop list includes are bound one after the other. A missing cart root
      // stops bind before the shop list is even looked up.
      LayoutShopCartBinding binding_shopCartLay = LayoutShopCartBinding.bind(shopCartLay);

      id = R.id.shop_list_lay;
      missingId = "shopListLay";
      View shopListLay = rootView.findViewById(id);
      if (shopListLay == null) {
        break missingId;
      }
      LayoutShopListBinding binding_shopListLay = LayoutShopListBinding.bind(shopListLay);

      id = R.id.tabLayout;
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The last nested bind. The title bar's root is found by ID and its children are resolved by
      // LayoutTitleBarBinding.
      LayoutTitleBarBinding binding_titleBar = LayoutTitleBarBinding.bind(titleBar);

      id = R.id.tv_content;
      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_im;
      missingId = "tvContentIm";
      ImageView tvContentIm = rootView.findViewById(id);
      if (tvContentIm == null) {
        break missingId;
      }

      id = R.id.v_status_bar;
      missingId = "vStatusBar";
      // Any View type matches here, so this check only fails when no view under the root carries
      // R.id.v_status_bar.
      View vStatusBar = rootView.findViewById(id);
      if (vStatusBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      missingId = "viewPager";
      ConsecutiveViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only once all lookups and the six nested binds have returned. The cast throws
      // ClassCastException if the view given to bind is not a LinearLayout.
      return new FragmentHomeDynamicBinding((LinearLayout) rootView, bannerLay, binding_errorLay,
          binding_guideNotice, binding_headLoading, hfRefreshFooter, ivIndicatorRight, ivTabAd,
          llFirstPublishPop, llForwardNoticeContainer, llPublishBubble, llSnackBarContainer,
          refreshHead, refreshLayout, revCon, rlRoot, rvQuickButtons, scrollerLayout, searchView,
          searchView2, binding_shopCartLay, binding_shopListLay, tabLayout, binding_titleBar,
          tvContent, tvContentIm, vStatusBar, viewPager);
    }
    // Example: if the banner and the error layout are found but R.id.guide_notice is absent, the
    // block breaks at the third step and the message is Missing required view with ID:
    // guideNotice.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
