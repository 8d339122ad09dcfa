/*
 * Gives typed access to the views of the fragment_all layout, whose root is a
 * ConsecutiveScrollerLayout, including an included empty-state layout that is bound through
 * DynamicEmptyLayoutBinding. inflate builds the tree and hands its root to bind. bind looks up
 * seventeen plain views and one included layout root in a fixed order, passes that included
 * subtree to DynamicEmptyLayoutBinding.bind, and only then runs the private constructor. If any
 * lookup fails, no binding is returned and a NullPointerException names the missing field. The
 * resulting object holds final references into one view tree and keeps no other state.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.elronor.home.R;

public final class FragmentAllBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConsecutiveScrollerLayout; getRoot returns it.
   */
  @NonNull
  private final ConsecutiveScrollerLayout rootView;

  @NonNull
  public final RecyclerView allList;

  /**
   * Looked up by ID under the root. findViewById also checks the view it is called on, so this is
   * the root object itself if the root carries R.id.container; otherwise it is a descendant.
   */
  @NonNull
  public final ConsecutiveScrollerLayout container;

  /**
   * A nested binding, not a view: its fields reach the children of the included empty-state
   * layout, and its getRoot is the view found under R.id.dynamic_empty.
   */
  @NonNull
  public final DynamicEmptyLayoutBinding dynamicEmpty;

  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final LinearLayout llNewPushEmpty;

  @NonNull
  public final LinearLayout llNoDataContainer;

  @NonNull
  public final LinearLayout llScreen;

  @NonNull
  public final FrameLayout localstorageWebView;

  @NonNull
  public final TextView pushNewsTv;

  @NonNull
  public final RelativeLayout rlLaIconContainer;

  @NonNull
  public final TextView sellGoodsTv;

  @NonNull
  public final TextView showMineTv;

  @NonNull
  public final TextView showUnfollowTv;

  @NonNull
  public final TextView startFollowTv;

  @NonNull
  public final TextView tvNoDataBtn;

  @NonNull
  public final TextView tvNoDataSubtitle;

  @NonNull
  public final TextView tvNoDataTitle;

  @NonNull
  public final TextView tvPush;

  /**
   * Private so that instances exist only after bind has resolved all eighteen references; none of
   * the fields can be null.
   */
  private FragmentAllBinding(@NonNull ConsecutiveScrollerLayout rootView,
      @NonNull RecyclerView allList, @NonNull ConsecutiveScrollerLayout container,
      @NonNull DynamicEmptyLayoutBinding dynamicEmpty, @NonNull LottieAnimationView laIcon,
      @NonNull LinearLayout llNewPushEmpty, @NonNull LinearLayout llNoDataContainer,
      @NonNull LinearLayout llScreen, @NonNull FrameLayout localstorageWebView,
      @NonNull TextView pushNewsTv, @NonNull RelativeLayout rlLaIconContainer,
      @NonNull TextView sellGoodsTv, @NonNull TextView showMineTv, @NonNull TextView showUnfollowTv,
      @NonNull TextView startFollowTv, @NonNull TextView tvNoDataBtn,
      @NonNull TextView tvNoDataSubtitle, @NonNull TextView tvNoDataTitle,
      @NonNull TextView tvPush) {
    this.rootView = rootView;
    this.allList = allList;
    this.container = container;
    this.dynamicEmpty = dynamicEmpty;
    this.laIcon = laIcon;
    this.llNewPushEmpty = llNewPushEmpty;
    this.llNoDataContainer = llNoDataContainer;
    this.llScreen = llScreen;
    this.localstorageWebView = localstorageWebView;
    this.pushNewsTv = pushNewsTv;
    this.rlLaIconContainer = rlLaIconContainer;
    this.sellGoodsTv = sellGoodsTv;
    this.showMineTv = showMineTv;
    this.showUnfollowTv = showUnfollowTv;
    this.startFollowTv = startFollowTv;
    this.tvNoDataBtn = tvNoDataBtn;
    this.tvNoDataSubtitle = tvNoDataSubtitle;
    this.tvNoDataTitle = tvNoDataTitle;
    this.tvPush = tvPush;
  }

  @Override
  @NonNull
  public ConsecutiveScrollerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root pointing at the
    // layout's own top view, which bind needs for its cast. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in field order and stop at the first absent view. id and missingId are set
    // before each lookup, so the throw after the block knows which field failed.
    missingId: {
      id = R.id.all_list;
      missingId = "allList";
      RecyclerView allList = rootView.findViewById(id);
      if (allList == null) {
        break missingId;
      }

      id = R.id.container;
      missingId = "container";
      ConsecutiveScrollerLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dynamic_empty;
      missingId = "dynamicEmpty";
      // The included layout's root is fetched as a plain View, because its type is checked by the
      // nested bind rather than here.
      View dynamicEmpty = rootView.findViewById(id);
      if (dynamicEmpty == null) {
        break missingId;
      }
      // This call can throw on its own. If the included tree lacks one of its nine children, the
      // message names that inner field, such as dynamicEmptyTip, not dynamicEmpty. If the included
      // root is not a LinearLayout, the nested cast fails with ClassCastException.
      DynamicEmptyLayoutBinding binding_dynamicEmpty = DynamicEmptyLayoutBinding.bind(dynamicEmpty);

      id = R.id.la_icon;
      missingId = "laIcon";
      LottieAnimationView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        break missingId;
      }

      id = R.id.ll_new_push_empty;
      missingId = "llNewPushEmpty";
      LinearLayout llNewPushEmpty = rootView.findViewById(id);
      if (llNewPushEmpty == null) {
        break missingId;
      }

      id = R.id.ll_no_data_container;
      missingId = "llNoDataContainer";
      LinearLayout llNoDataContainer = rootView.findViewById(id);
      if (llNoDataContainer == null) {
        break missingId;
      }

      id = R.id.ll_screen;
      missingId = "llScreen";
      LinearLayout llScreen = rootView.findViewById(id);
      if (llScreen == null) {
        break missingId;
      }

      id = R.id.localstorage_web_view;
      missingId = "localstorageWebView";
      FrameLayout localstorageWebView = rootView.findViewById(id);
      if (localstorageWebView == null) {
        break missingId;
      }

      id = R.id.push_news_tv;
      missingId = "pushNewsTv";
      TextView pushNewsTv = rootView.findViewById(id);
      if (pushNewsTv == null) {
        break missingId;
      }

      id = R.id.rl_la_icon_container;
      missingId = "rlLaIconContainer";
      RelativeLayout rlLaIconContainer = rootView.findViewById(id);
      if (rlLaIconContainer == null) {
        break missingId;
      }

      id = R.id.sell_goods_tv;
      missingId = "sellGoodsTv";
      TextView sellGoodsTv = rootView.findViewById(id);
      if (sellGoodsTv == null) {
        break missingId;
      }

      id = R.id.show_mine_tv;
      missingId = "showMineTv";
      TextView showMineTv = rootView.findViewById(id);
      if (showMineTv == null) {
        break missingId;
      }

      id = R.id.show_unfollow_tv;
      missingId = "showUnfollowTv";
      TextView showUnfollowTv = rootView.findViewById(id);
      if (showUnfollowTv == null) {
        break missingId;
      }

      id = R.id.start_follow_tv;
      missingId = "startFollowTv";
      TextView startFollowTv = rootView.findViewById(id);
      if (startFollowTv == null) {
        break missingId;
      }

      id = R.id.tv_no_data_btn;
      missingId = "tvNoDataBtn";
      TextView tvNoDataBtn = rootView.findViewById(id);
      if (tvNoDataBtn == null) {
        break missingId;
      }

      id = R.id.tv_no_data_subtitle;
      missingId = "tvNoDataSubtitle";
      TextView tvNoDataSubtitle = rootView.findViewById(id);
      if (tvNoDataSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_no_data_title;
      missingId = "tvNoDataTitle";
      TextView tvNoDataTitle = rootView.findViewById(id);
      if (tvNoDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_push;
      missingId = "tvPush";
      TextView tvPush = rootView.findViewById(id);
      if (tvPush == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConsecutiveScrollerLayout. A view of any
      // other type throws ClassCastException, even though every ID was found.
      return new FragmentAllBinding((ConsecutiveScrollerLayout) rootView, allList, container,
          binding_dynamicEmpty, laIcon, llNewPushEmpty, llNoDataContainer, llScreen,
          localstorageWebView, pushNewsTv, rlLaIconContainer, sellGoodsTv, showMineTv,
          showUnfollowTv, startFollowTv, tvNoDataBtn, tvNoDataSubtitle, tvNoDataTitle, tvPush);
    }
    // Example: with every view present except tv_push, the block breaks at its last check and the
    // message is Missing required view with ID: tvPush.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
