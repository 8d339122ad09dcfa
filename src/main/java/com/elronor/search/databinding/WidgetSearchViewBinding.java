/*
 * Holds typed references to the views of the widget_search_view layout, so callers can reach them
 * without repeated lookups. Instances come only from the static factories. inflate builds the
 * layout and hands its root to bind, which looks up each required child by ID and then calls the
 * private constructor. Every field is final and set once, so the binding reflects the view tree as
 * it was at bind time.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class WidgetSearchViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to LinearLayout,
   * so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View etBg;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivPostedPic;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final ImageView ivSearchPic;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ProgressBar searchProgressBar;

  private WidgetSearchViewBinding(@NonNull LinearLayout rootView, @NonNull View etBg,
      @NonNull EditText etSearch, @NonNull ImageView ivPostedPic, @NonNull ImageView ivSearch,
      @NonNull ImageView ivSearchClear, @NonNull ImageView ivSearchPic,
      @NonNull LinearLayout llSearch, @NonNull ProgressBar searchProgressBar) {
    this.rootView = rootView;
    this.etBg = etBg;
    this.etSearch = etSearch;
    this.ivPostedPic = ivPostedPic;
    this.ivSearch = ivSearch;
    this.ivSearchClear = ivSearchClear;
    this.ivSearchPic = ivSearchPic;
    this.llSearch = llSearch;
    this.searchProgressBar = searchProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until the caller adds it to one.
   */
  @NonNull
  public static WidgetSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only supplies layout params here, and
    // attaching, when asked for, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.widget_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSearchViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Lookups run in a fixed order, and the first null leaves the labeled block with that field's
    // name, skipping the rest, so only one missing view is reported. For example, with et_search
    // absent, etBg is found, the block exits at etSearch, and the message reads "Missing required
    // view with ID: etSearch".
    missingId: {
      View etBg = rootView.findViewById(R.id.et_bg);
      if (etBg == null) {
        missingId = "etBg";
        break missingId;
      }

      EditText etSearch = (EditText) rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        missingId = "etSearch";
        break missingId;
      }

      ImageView ivPostedPic = (ImageView) rootView.findViewById(R.id.iv_posted_pic);
      if (ivPostedPic == null) {
        missingId = "ivPostedPic";
        break missingId;
      }

      ImageView ivSearch = (ImageView) rootView.findViewById(R.id.iv_search);
      if (ivSearch == null) {
        missingId = "ivSearch";
        break missingId;
      }

      ImageView ivSearchClear = (ImageView) rootView.findViewById(R.id.iv_search_clear);
      if (ivSearchClear == null) {
        missingId = "ivSearchClear";
        break missingId;
      }

      ImageView ivSearchPic = (ImageView) rootView.findViewById(R.id.iv_search_pic);
      if (ivSearchPic == null) {
        missingId = "ivSearchPic";
        break missingId;
      }

      LinearLayout llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
      if (llSearch == null) {
        missingId = "llSearch";
        break missingId;
      }

      ProgressBar searchProgressBar = (ProgressBar) rootView.findViewById(R.id.search_progressBar);
      if (searchProgressBar == null) {
        missingId = "searchProgressBar";
        break missingId;
      }

      return new WidgetSearchViewBinding((LinearLayout) rootView, etBg, etSearch, ivPostedPic,
          ivSearch, ivSearchClear, ivSearchPic, llSearch, searchProgressBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
