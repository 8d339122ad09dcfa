/*
 * Binds the fragment_search_sift layout to typed fields. Its LinearLayout root holds two
 * RecyclerViews, two title LinearLayouts, a close icon, commit and reset text views, a status
 * view, and a pull-to-refresh container with its own header and footer. inflate creates the tree,
 * and bind resolves its eleven child views by ID. The binding is built only when every view
 * exists; otherwise bind throws with the name of the first absent view. The refresh header, footer
 * and layout are stored as separate fields, so callers can configure each without searching the
 * tree again.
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

public final class FragmentSearchSiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupTitleLay;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as the HomeFooter and HomeHeader widget classes, so their own methods can be called on
   * these fields without a cast.
   */
  @NonNull
  public final HomeFooter refreshFooter;

  @NonNull
  public final HomeHeader refreshHead;

  /**
   * The pull-to-refresh container from the SmartRefreshLayout library, which hosts the header and
   * footer fields above.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvSift;

  @NonNull
  public final RecyclerView rvUserGroup;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final LinearLayout userTitleLay;

  @NonNull
  public final View viewStatus;

  /**
   * Private; only bind calls it, and only once all eleven lookups have returned non-null views.
   */
  private FragmentSearchSiftBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupTitleLay, @NonNull ImageView ivClose,
      @NonNull HomeFooter refreshFooter, @NonNull HomeHeader refreshHead,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvSift,
      @NonNull RecyclerView rvUserGroup, @NonNull TextView tvCommit, @NonNull TextView tvReset,
      @NonNull LinearLayout userTitleLay, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.groupTitleLay = groupTitleLay;
    this.ivClose = ivClose;
    this.refreshFooter = refreshFooter;
    this.refreshHead = refreshHead;
    this.refreshLayout = refreshLayout;
    this.rvSift = rvSift;
    this.rvUserGroup = rvUserGroup;
    this.tvCommit = tvCommit;
    this.tvReset = tvReset;
    this.userTitleLay = userTitleLay;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchSiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root gets no container layout parameters and is not attached to
    // any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_sift, parent, false);
    if (attachToParent) {
      // When attaching, parent must be non-null; addView runs only after inflation, so bind
      // receives the inflated root and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSiftBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // A break anywhere inside this block jumps past the constructor call straight to the throw.
    missingId: {
      id = R.id.group_title_lay;
      missingName = "groupTitleLay";
      LinearLayout groupTitleLay = rootView.findViewById(id);
      if (groupTitleLay == null) {
        break missingId;
      }

      id = R.id.iv_close;
      missingName = "ivClose";
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // The footer and header are looked up before refreshLayout; if more than one of the three is
      // missing, the message names the footer first.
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
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rvSift and rvUserGroup share the RecyclerView type and differ only by ID, so swapping the
      // IDs in the layout would swap which list each field holds without any error.
      id = R.id.rv_sift;
      missingName = "rvSift";
      RecyclerView rvSift = rootView.findViewById(id);
      if (rvSift == null) {
        break missingId;
      }

      id = R.id.rv_user_group;
      missingName = "rvUserGroup";
      RecyclerView rvUserGroup = rootView.findViewById(id);
      if (rvUserGroup == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      missingName = "tvCommit";
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      missingName = "tvReset";
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.user_title_lay;
      missingName = "userTitleLay";
      LinearLayout userTitleLay = rootView.findViewById(id);
      if (userTitleLay == null) {
        break missingId;
      }

      id = R.id.view_status;
      missingName = "viewStatus";
      View viewStatus = rootView.findViewById(id);
      if (viewStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all lookups; a root of another class throws
      // ClassCastException here.
      return new FragmentSearchSiftBinding((LinearLayout) rootView, groupTitleLay, ivClose,
          refreshFooter, refreshHead, refreshLayout, rvSift, rvUserGroup, tvCommit, tvReset,
          userTitleLay, viewStatus);
    }
    // Example: if tv_reset is missing but every view before it exists, eight lookups pass and the
    // exception ends with tvReset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
