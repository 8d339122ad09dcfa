/*
 * Binds a large dialog layout with a LinearLayout root to 29 child views, read from app bar,
 * collapsing toolbar, tab and pager elements and from many LinearLayout, RelativeLayout, TextView
 * and plain View elements. Inflate builds the tree and passes the root to bind. Bind resolves the
 * children one at a time, in the same alphabetical order as the fields and constructor parameters,
 * and stops with an exception at the first one absent. A returned instance therefore holds every
 * child, and getRoot hands back the same root that was bound.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.wg.live.view.R;
import com.wg.live.view.view.widget.LiveTrendsView;
import com.wg.live.view.view.widget.NoSwipeViewPager;

public final class LiveDialogGoodsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every field here, this refers to the view inside the root's tree, so changes made through
   * it show on screen.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bottomManage;

  @NonNull
  public final LinearLayout bottomPush;

  /**
   * Typed as the material CollapsingToolbarLayout, so the layout must declare that class or a
   * subclass under this id.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView ivSelect;

  /**
   * Held as a plain View, so any view type under line_bottom satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View lineBottom;

  /**
   * A project widget type; the assignment in bind casts to it, so a different class under this id
   * throws ClassCastException.
   */
  @NonNull
  public final LiveTrendsView liveTrendsView;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout llBatchPush;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llManage;

  @NonNull
  public final LinearLayout llQuickPush;

  @NonNull
  public final LinearLayout llRank;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlManageTitle;

  @NonNull
  public final RelativeLayout rlScroll;

  /**
   * Resolved from the tabLayout id, which is camelCase like liveTrendsView and recyclerView-style
   * ids, unlike the snake_case ids around it.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar, so the element under this
   * id must be the appcompat class or a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvQuickPush;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  /**
   * Like lineBottom and viewTop, typed as a plain View, so the lookup only checks that an element
   * with this id exists.
   */
  @NonNull
  public final View viewBottom;

  /**
   * Another project widget type, subject to the same cast on assignment as liveTrendsView.
   */
  @NonNull
  public final NoSwipeViewPager viewPager;

  @NonNull
  public final View viewTop;

  /**
   * Ten LinearLayout, five TextView, four RelativeLayout and three View parameters share types, so
   * the compiler cannot catch two of them swapped; the order must match the declarations.
   */
  private LiveDialogGoodsListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout bottomManage, @NonNull LinearLayout bottomPush,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView ivSelect,
      @NonNull View lineBottom, @NonNull LiveTrendsView liveTrendsView, @NonNull LinearLayout llAdd,
      @NonNull LinearLayout llBatchPush, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llManage, @NonNull LinearLayout llQuickPush,
      @NonNull LinearLayout llRank, @NonNull LinearLayout llSelect, @NonNull LinearLayout llTab,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlManageTitle, @NonNull RelativeLayout rlScroll,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull TextView tvDelete,
      @NonNull TextView tvFinish, @NonNull TextView tvQuickPush, @NonNull TextView tvSelect,
      @NonNull TextView tvTitle, @NonNull View viewBottom, @NonNull NoSwipeViewPager viewPager,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomManage = bottomManage;
    this.bottomPush = bottomPush;
    this.collapsingToolbar = collapsingToolbar;
    this.ivSelect = ivSelect;
    this.lineBottom = lineBottom;
    this.liveTrendsView = liveTrendsView;
    this.llAdd = llAdd;
    this.llBatchPush = llBatchPush;
    this.llDelete = llDelete;
    this.llManage = llManage;
    this.llQuickPush = llQuickPush;
    this.llRank = llRank;
    this.llSelect = llSelect;
    this.llTab = llTab;
    this.rlBottom = rlBottom;
    this.rlContent = rlContent;
    this.rlManageTitle = rlManageTitle;
    this.rlScroll = rlScroll;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvFinish = tvFinish;
    this.tvQuickPush = tvQuickPush;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.viewBottom = viewBottom;
    this.viewPager = viewPager;
    this.viewTop = viewTop;
  }

  /**
   * Narrowed to LinearLayout, so callers get the root's concrete type directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attach false, so parent only provides layout params. The root is added with
    // addView only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.live_dialog_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With 29 lookups a failure can come late. If only view_top is absent, all 28 earlier lookups
   * succeed before the break, and the message ends in viewTop.
   */
  @NonNull
  public static LiveDialogGoodsListBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by field name.
    int id;
    String missingName;
    missingId: {
      // Each step sets missingName before its lookup, so a break always reports the view just
      // tried rather than the previous one.
      id = R.id.appbar;
      missingName = "appbar";
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so how deeply a child is nested in
      // the layout does not matter.
      id = R.id.bottom_manage;
      missingName = "bottomManage";
      LinearLayout bottomManage = rootView.findViewById(id);
      if (bottomManage == null) {
        break missingId;
      }

      id = R.id.bottom_push;
      missingName = "bottomPush";
      LinearLayout bottomPush = rootView.findViewById(id);
      if (bottomPush == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      missingName = "collapsingToolbar";
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.iv_select;
      missingName = "ivSelect";
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      missingName = "lineBottom";
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.liveTrendsView;
      missingName = "liveTrendsView";
      LiveTrendsView liveTrendsView = rootView.findViewById(id);
      if (liveTrendsView == null) {
        break missingId;
      }

      id = R.id.ll_add;
      missingName = "llAdd";
      LinearLayout llAdd = rootView.findViewById(id);
      if (llAdd == null) {
        break missingId;
      }

      id = R.id.ll_batch_push;
      missingName = "llBatchPush";
      LinearLayout llBatchPush = rootView.findViewById(id);
      if (llBatchPush == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      missingName = "llDelete";
      LinearLayout llDelete = rootView.findViewById(id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_manage;
      missingName = "llManage";
      LinearLayout llManage = rootView.findViewById(id);
      if (llManage == null) {
        break missingId;
      }

      id = R.id.ll_quick_push;
      missingName = "llQuickPush";
      LinearLayout llQuickPush = rootView.findViewById(id);
      if (llQuickPush == null) {
        break missingId;
      }

      id = R.id.ll_rank;
      missingName = "llRank";
      LinearLayout llRank = rootView.findViewById(id);
      if (llRank == null) {
        break missingId;
      }

      id = R.id.ll_select;
      missingName = "llSelect";
      LinearLayout llSelect = rootView.findViewById(id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      missingName = "llTab";
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      missingName = "rlBottom";
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_content;
      missingName = "rlContent";
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_manage_title;
      missingName = "rlManageTitle";
      RelativeLayout rlManageTitle = rootView.findViewById(id);
      if (rlManageTitle == null) {
        break missingId;
      }

      id = R.id.rl_scroll;
      missingName = "rlScroll";
      RelativeLayout rlScroll = rootView.findViewById(id);
      if (rlScroll == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      missingName = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      missingName = "toolbar";
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      missingName = "tvDelete";
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      missingName = "tvFinish";
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_quick_push;
      missingName = "tvQuickPush";
      TextView tvQuickPush = rootView.findViewById(id);
      if (tvQuickPush == null) {
        break missingId;
      }

      id = R.id.tv_select;
      missingName = "tvSelect";
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingName = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      missingName = "viewBottom";
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_pager;
      missingName = "viewPager";
      NoSwipeViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_top;
      missingName = "viewTop";
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; since many share a type,
      // reordering here would still compile but put, say, llAdd's view into llDelete.
      return new LiveDialogGoodsListBinding((LinearLayout) rootView, appbar, bottomManage,
          bottomPush, collapsingToolbar, ivSelect, lineBottom, liveTrendsView, llAdd, llBatchPush,
          llDelete, llManage, llQuickPush, llRank, llSelect, llTab, rlBottom, rlContent,
          rlManageTitle, rlScroll, tabLayout, toolbar, tvDelete, tvFinish, tvQuickPush, tvSelect,
          tvTitle, viewBottom, viewPager, viewTop);
    }
    // Reached only through a break, so missingName holds the name of the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
