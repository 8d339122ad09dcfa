/*
 * Binds an empty-result layout rooted at a LinearLayout to ten child views: an image, a nested
 * LinearLayout, seven text views and a plain view. The inflate methods inflate the layout without
 * attaching it, attach it on request and then call bind. bind looks up the ten children one by one
 * in field order. Each step first records the field name, so the first missing view ends the
 * search and becomes the exception message. The finished binding holds every view as a final,
 * non-null field, so callers never need their own lookups.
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

import com.elronor.search.R;

public final class SearchEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSearchClient;

  @NonNull
  public final TextView tvSearchFriends;

  @NonNull
  public final TextView tvSearchOrder;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Kept as a plain View, so any view class under view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private SearchEmptyLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llSearch, @NonNull TextView tvDesc, @NonNull TextView tvMore,
      @NonNull TextView tvSearchClient, @NonNull TextView tvSearchFriends,
      @NonNull TextView tvSearchOrder, @NonNull TextView tvTips, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.llSearch = llSearch;
    this.tvDesc = tvDesc;
    this.tvMore = tvMore;
    this.tvSearchClient = tvSearchClient;
    this.tvSearchFriends = tvSearchFriends;
    this.tvSearchOrder = tvSearchOrder;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, and throws there if
    // parent is null.
    View root = inflater.inflate(R.layout.search_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEmptyLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      // Order matters for error reporting. If tv_desc, tv_more and tv_tips are all missing, only
      // "tvDesc" is reported, since the search stops at tv_desc before reaching the others.
      id = R.id.iv_search;
      missingId = "ivSearch";
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      missingId = "llSearch";
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_more;
      missingId = "tvMore";
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      // Each of the three tv_search_ views is required separately. A layout that drops one fails
      // here even if the rest are present.
      id = R.id.tv_search_client;
      missingId = "tvSearchClient";
      TextView tvSearchClient = rootView.findViewById(id);
      if (tvSearchClient == null) {
        break missingId;
      }

      id = R.id.tv_search_friends;
      missingId = "tvSearchFriends";
      TextView tvSearchFriends = rootView.findViewById(id);
      if (tvSearchFriends == null) {
        break missingId;
      }

      id = R.id.tv_search_order;
      missingId = "tvSearchOrder";
      TextView tvSearchOrder = rootView.findViewById(id);
      if (tvSearchOrder == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      missingId = "tvTips";
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      missingId = "viewLine";
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all ten lookups pass. The root must still be a LinearLayout or this
      // cast throws ClassCastException.
      return new SearchEmptyLayoutBinding((LinearLayout) rootView, ivSearch, llSearch, tvDesc,
          tvMore, tvSearchClient, tvSearchFriends, tvSearchOrder, tvTips, tvTitle, viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
