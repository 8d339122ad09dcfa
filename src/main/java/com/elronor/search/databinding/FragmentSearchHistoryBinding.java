/*
 * Holds typed references to the views of the fragment_search_history layout, so callers reach them
 * through fields instead of repeated lookups. Either inflate overload creates the view tree and
 * hands it to bind. bind finds each of the eleven child views by ID in a fixed order and builds
 * the instance only when all of them are present; otherwise it throws, naming the first absent
 * view. Every field is final, so the references never change after construction, and getRoot
 * returns the LinearLayout the tree was bound from.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.search.R;

public final class FragmentSearchHistoryBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advertiseIv;

  @NonNull
  public final LinearLayout advertiseLl;

  @NonNull
  public final FlexboxLayout flHistory;

  @NonNull
  public final FlexboxLayout flRecommend;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvSearchClient;

  @NonNull
  public final TextView tvSearchFriends;

  @NonNull
  public final TextView tvSearchOrder;

  @NonNull
  public final View viewHistory;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private FragmentSearchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView advertiseIv, @NonNull LinearLayout advertiseLl,
      @NonNull FlexboxLayout flHistory, @NonNull FlexboxLayout flRecommend,
      @NonNull ImageView ivDelete, @NonNull LinearLayout llHistory, @NonNull TextView tvRecommend,
      @NonNull TextView tvSearchClient, @NonNull TextView tvSearchFriends,
      @NonNull TextView tvSearchOrder, @NonNull View viewHistory) {
    this.rootView = rootView;
    this.advertiseIv = advertiseIv;
    this.advertiseLl = advertiseLl;
    this.flHistory = flHistory;
    this.flRecommend = flRecommend;
    this.ivDelete = ivDelete;
    this.llHistory = llHistory;
    this.tvRecommend = tvRecommend;
    this.tvSearchClient = tvSearchClient;
    this.tvSearchFriends = tvSearchFriends;
    this.tvSearchOrder = tvSearchOrder;
    this.viewHistory = viewHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not derived from any container, and the
    // view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // parameters but inflate returns the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_search_history, parent, false);
    // Attaching is done here by addView, so a true attachToParent needs a non-null parent, or this
    // line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchHistoryBinding bind(@NonNull View rootView) {
    // id and missingName are updated just before each lookup, so when a lookup fails missingName
    // still names that view at the break.
    int id;
    String missingName;
    // The labeled block acts as a single failure exit: any break skips the constructor and falls
    // through to the throw below.
    missingId: {
      id = R.id.advertise_iv;
      missingName = "advertiseIv";
      // findViewById searches rootView and its descendants; if it finds a view of another class
      // than the declared type, this assignment raises ClassCastException rather than giving null.
      ImageView advertiseIv = rootView.findViewById(id);
      if (advertiseIv == null) {
        break missingId;
      }

      id = R.id.advertise_ll;
      missingName = "advertiseLl";
      LinearLayout advertiseLl = rootView.findViewById(id);
      if (advertiseLl == null) {
        break missingId;
      }

      id = R.id.fl_history;
      missingName = "flHistory";
      FlexboxLayout flHistory = rootView.findViewById(id);
      if (flHistory == null) {
        break missingId;
      }

      id = R.id.fl_recommend;
      missingName = "flRecommend";
      FlexboxLayout flRecommend = rootView.findViewById(id);
      if (flRecommend == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      missingName = "ivDelete";
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ll_history;
      missingName = "llHistory";
      LinearLayout llHistory = rootView.findViewById(id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      missingName = "tvRecommend";
      TextView tvRecommend = rootView.findViewById(id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_search_client;
      missingName = "tvSearchClient";
      TextView tvSearchClient = rootView.findViewById(id);
      if (tvSearchClient == null) {
        break missingId;
      }

      id = R.id.tv_search_friends;
      missingName = "tvSearchFriends";
      TextView tvSearchFriends = rootView.findViewById(id);
      if (tvSearchFriends == null) {
        break missingId;
      }

      id = R.id.tv_search_order;
      missingName = "tvSearchOrder";
      TextView tvSearchOrder = rootView.findViewById(id);
      if (tvSearchOrder == null) {
        break missingId;
      }

      id = R.id.view_history;
      missingName = "viewHistory";
      // viewHistory is kept as a plain View, so any widget class under view_history satisfies the
      // lookup.
      View viewHistory = rootView.findViewById(id);
      if (viewHistory == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven lookups succeed, so a root of
      // another type fails with ClassCastException, not with the missing-view error.
      return new FragmentSearchHistoryBinding((LinearLayout) rootView, advertiseIv, advertiseLl,
          flHistory, flRecommend, ivDelete, llHistory, tvRecommend, tvSearchClient,
          tvSearchFriends, tvSearchOrder, viewHistory);
    }
    // Reached only through a break. For example, if iv_delete is absent, the four earlier lookups
    // pass and the message ends with ivDelete.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
