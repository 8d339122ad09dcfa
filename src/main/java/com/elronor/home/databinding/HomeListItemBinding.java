/*
 * Binds one home list item, a LinearLayout, to fields that hold either single views or the
 * bindings of included sub-layouts. bind looks up each ID in field-name order; for an included
 * layout it takes the found view and immediately calls that layout's own bind on it, so the child
 * binding searches only inside that subtree. A missing ID at this level throws
 * NullPointerException with this class's field name, while a failure inside a nested bind surfaces
 * from that call before any later ID here is checked. Two nested bindings come from the search and
 * wgcommon modules.
 */
package com.elronor.home.databinding;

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

import com.elronor.home.R;
import com.elronor.search.databinding.ItemSearchPicBinding;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;

/**
 * Instances come only from bind or inflate; every field is final and non-null once construction
 * succeeds.
 */
public final class HomeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activeList;

  /**
   * Holds a nested binding, not a view; its child views and its own root are reached through it,
   * for example bottomLay.getRoot().
   */
  @NonNull
  public final HomeItemBottomLayBinding bottomLay;

  @NonNull
  public final HomeItemClueBinding clueLay;

  @NonNull
  public final HomeItemFuncLayBinding funcLay;

  @NonNull
  public final ItemGoodsProsLayBinding goodsProsLay;

  @NonNull
  public final HomeItemImagesLayBinding imagesLay;

  @NonNull
  public final ImageView ivIndicatorDown;

  @NonNull
  public final View lineSpace;

  @NonNull
  public final HomeLinkItemBinding linkLay;

  /**
   * The field name matches the ll ID as given; the view is a LinearLayout found below the root.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llSharePopNotice;

  @NonNull
  public final HomeItemPricesLayBinding pricesLay;

  @NonNull
  public final RecyclerView rvSource;

  @NonNull
  public final ItemSearchPicBinding searchPicLay;

  @NonNull
  public final HomeItemTitleLayBinding titleLay;

  @NonNull
  public final HomeItemTodayNotShowBinding todayNoShowLay;

  /**
   * Bound by HomeItemTopLayBinding.bind, so the included view must be a RelativeLayout containing
   * all 29 views that class requires.
   */
  @NonNull
  public final HomeItemTopLayBinding topLay;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View viewBottomLine;

  /**
   * Receives the eleven nested bindings already built, so constructing this object never triggers
   * further lookups.
   */
  private HomeListItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView activeList,
      @NonNull HomeItemBottomLayBinding bottomLay, @NonNull HomeItemClueBinding clueLay,
      @NonNull HomeItemFuncLayBinding funcLay, @NonNull ItemGoodsProsLayBinding goodsProsLay,
      @NonNull HomeItemImagesLayBinding imagesLay, @NonNull ImageView ivIndicatorDown,
      @NonNull View lineSpace, @NonNull HomeLinkItemBinding linkLay, @NonNull LinearLayout ll,
      @NonNull LinearLayout llSharePopNotice, @NonNull HomeItemPricesLayBinding pricesLay,
      @NonNull RecyclerView rvSource, @NonNull ItemSearchPicBinding searchPicLay,
      @NonNull HomeItemTitleLayBinding titleLay,
      @NonNull HomeItemTodayNotShowBinding todayNoShowLay, @NonNull HomeItemTopLayBinding topLay,
      @NonNull TextView tvContent, @NonNull View viewBottomLine) {
    this.rootView = rootView;
    this.activeList = activeList;
    this.bottomLay = bottomLay;
    this.clueLay = clueLay;
    this.funcLay = funcLay;
    this.goodsProsLay = goodsProsLay;
    this.imagesLay = imagesLay;
    this.ivIndicatorDown = ivIndicatorDown;
    this.lineSpace = lineSpace;
    this.linkLay = linkLay;
    this.ll = ll;
    this.llSharePopNotice = llSharePopNotice;
    this.pricesLay = pricesLay;
    this.rvSource = rvSource;
    this.searchPicLay = searchPicLay;
    this.titleLay = titleLay;
    this.todayNoShowLay = todayNoShowLay;
    this.topLay = topLay;
    this.tvContent = tvContent;
    this.viewBottomLine = viewBottomLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating this layout also inflates its included sub-layouts, which bind then wraps in their
    // own binding objects.
    View root = inflater.inflate(R.layout.home_list_item, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, for the error message.
    int id;
    String missingId;
    // Leaving this block early leads only to the throw below; completing it always returns a new
    // binding.
    missingId: {
      id = R.id.active_list;
      RecyclerView activeList = rootView.findViewById(id);
      if (activeList == null) {
        missingId = "activeList";
        break missingId;
      }

      id = R.id.bottom_lay;
      // Included layouts are fetched as plain View, since their concrete root type is checked by
      // the nested bind rather than here.
      View bottomLay = rootView.findViewById(id);
      if (bottomLay == null) {
        missingId = "bottomLay";
        break missingId;
      }
      // Runs as soon as bottom_lay is found, so an error inside that sub-layout is reported before
      // clue_lay or any later ID is even looked up.
      HomeItemBottomLayBinding binding_bottomLay = HomeItemBottomLayBinding.bind(bottomLay);

      id = R.id.clue_lay;
      View clueLay = rootView.findViewById(id);
      if (clueLay == null) {
        missingId = "clueLay";
        break missingId;
      }
      HomeItemClueBinding binding_clueLay = HomeItemClueBinding.bind(clueLay);

      id = R.id.func_lay;
      View funcLay = rootView.findViewById(id);
      if (funcLay == null) {
        missingId = "funcLay";
        break missingId;
      }
      HomeItemFuncLayBinding binding_funcLay = HomeItemFuncLayBinding.bind(funcLay);

      id = R.id.goods_pros_lay;
      View goodsProsLay = rootView.findViewById(id);
      if (goodsProsLay == null) {
        missingId = "goodsProsLay";
        break missingId;
      }
      ItemGoodsProsLayBinding binding_goodsProsLay = ItemGoodsProsLayBinding.bind(goodsProsLay);

      id = R.id.images_lay;
      View imagesLay = rootView.findViewById(id);
      if (imagesLay == null) {
        missingId = "imagesLay";
        break missingId;
      }
      HomeItemImagesLayBinding binding_imagesLay = HomeItemImagesLayBinding.bind(imagesLay);

      id = R.id.iv_indicator_down;
      ImageView ivIndicatorDown = rootView.findViewById(id);
      if (ivIndicatorDown == null) {
        missingId = "ivIndicatorDown";
        break missingId;
      }

      id = R.id.line_space;
      View lineSpace = rootView.findViewById(id);
      if (lineSpace == null) {
        missingId = "lineSpace";
        break missingId;
      }

      id = R.id.link_lay;
      View linkLay = rootView.findViewById(id);
      if (linkLay == null) {
        missingId = "linkLay";
        break missingId;
      }
      // HomeLinkItemBinding.bind casts this view to CardView and needs image_lay, link_goods,
      // link_image and link_title inside it, throwing NullPointerException named after the first
      // one it cannot find.
      HomeLinkItemBinding binding_linkLay = HomeLinkItemBinding.bind(linkLay);

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        missingId = "ll";
        break missingId;
      }

      id = R.id.ll_share_pop_notice;
      LinearLayout llSharePopNotice = rootView.findViewById(id);
      if (llSharePopNotice == null) {
        missingId = "llSharePopNotice";
        break missingId;
      }

      id = R.id.prices_lay;
      View pricesLay = rootView.findViewById(id);
      if (pricesLay == null) {
        missingId = "pricesLay";
        break missingId;
      }
      HomeItemPricesLayBinding binding_pricesLay = HomeItemPricesLayBinding.bind(pricesLay);

      id = R.id.rv_source;
      RecyclerView rvSource = rootView.findViewById(id);
      if (rvSource == null) {
        missingId = "rvSource";
        break missingId;
      }

      id = R.id.search_pic_lay;
      View searchPicLay = rootView.findViewById(id);
      if (searchPicLay == null) {
        missingId = "searchPicLay";
        break missingId;
      }
      // The binding class comes from the search module, so the search_pic_lay view must match the
      // layout that module expects.
      ItemSearchPicBinding binding_searchPicLay = ItemSearchPicBinding.bind(searchPicLay);

      id = R.id.title_lay;
      View titleLay = rootView.findViewById(id);
      if (titleLay == null) {
        missingId = "titleLay";
        break missingId;
      }
      HomeItemTitleLayBinding binding_titleLay = HomeItemTitleLayBinding.bind(titleLay);

      id = R.id.today_no_show_lay;
      View todayNoShowLay = rootView.findViewById(id);
      if (todayNoShowLay == null) {
        missingId = "todayNoShowLay";
        break missingId;
      }
      HomeItemTodayNotShowBinding binding_todayNoShowLay = HomeItemTodayNotShowBinding.bind(todayNoShowLay);

      id = R.id.top_lay;
      View topLay = rootView.findViewById(id);
      if (topLay == null) {
        missingId = "topLay";
        break missingId;
      }
      // Search is limited to the top_lay subtree, so an ID such as head elsewhere in this item
      // cannot satisfy it.
      HomeItemTopLayBinding binding_topLay = HomeItemTopLayBinding.bind(topLay);

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        missingId = "tvContent";
        break missingId;
      }

      id = R.id.view_bottom_line;
      View viewBottomLine = rootView.findViewById(id);
      if (viewBottomLine == null) {
        missingId = "viewBottomLine";
        break missingId;
      }

      // Reached only after all 19 fields are resolved; the root must be a LinearLayout, otherwise
      // the cast throws ClassCastException.
      return new HomeListItemBinding((LinearLayout) rootView, activeList, binding_bottomLay,
          binding_clueLay, binding_funcLay, binding_goodsProsLay, binding_imagesLay,
          ivIndicatorDown, lineSpace, binding_linkLay, ll, llSharePopNotice, binding_pricesLay,
          rvSource, binding_searchPicLay, binding_titleLay, binding_todayNoShowLay, binding_topLay,
          tvContent, viewBottomLine);
    }
    // For example, if ll and tv_content are both absent, the scan stops at ll and the message
    // reads "Missing required view with ID: ll".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
