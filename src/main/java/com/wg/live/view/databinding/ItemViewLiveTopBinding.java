/*
 * Binds the item_view_live_top layout: a ConstraintLayout root with an ImageView, a CustomTextView
 * and two TextViews. The inflate overloads create the tree and delegate to bind. bind resolves the
 * four children by ID in field order and hands them to the private constructor, or throws naming
 * the first one that is absent.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sibu.futurebazaar.emoji.CustomTextView;
import com.wg.live.view.R;

public final class ItemViewLiveTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView topCloseIm;

  /**
   * Typed as CustomTextView, so the view under top_content_tv must be that class or a subclass; a
   * plain TextView there makes bind throw ClassCastException.
   */
  @NonNull
  public final CustomTextView topContentTv;

  @NonNull
  public final TextView topUserNameTv;

  @NonNull
  public final TextView topUserTypeTv;

  private ItemViewLiveTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView topCloseIm, @NonNull CustomTextView topContentTv,
      @NonNull TextView topUserNameTv, @NonNull TextView topUserTypeTv) {
    this.rootView = rootView;
    this.topCloseIm = topCloseIm;
    this.topContentTv = topContentTv;
    this.topUserNameTv = topUserNameTv;
    this.topUserTypeTv = topUserTypeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no LayoutParams are built from the root's layout_ attributes.
   */
  @NonNull
  public static ItemViewLiveTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewLiveTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_live_top, parent, false);
    if (attachToParent) {
      // Called before bind, so if bind fails, the root is already added to parent. parent must not
      // be null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewLiveTopBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its field name goes into the error.
    int id;
    String missingId;
    // Lookup order is topCloseIm, topContentTv, topUserNameTv, topUserTypeTv. With only
    // top_user_name_tv absent, the exception reads Missing required view with ID: topUserNameTv.
    missingId: {
      id = R.id.top_close_im;
      missingId = "topCloseIm";
      ImageView topCloseIm = rootView.findViewById(id);
      if (topCloseIm == null) {
        break missingId;
      }

      id = R.id.top_content_tv;
      missingId = "topContentTv";
      CustomTextView topContentTv = rootView.findViewById(id);
      if (topContentTv == null) {
        break missingId;
      }

      id = R.id.top_user_name_tv;
      missingId = "topUserNameTv";
      TextView topUserNameTv = rootView.findViewById(id);
      if (topUserNameTv == null) {
        break missingId;
      }

      id = R.id.top_user_type_tv;
      missingId = "topUserTypeTv";
      TextView topUserTypeTv = rootView.findViewById(id);
      if (topUserTypeTv == null) {
        break missingId;
      }

      // All four children were found, but the cast still throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new ItemViewLiveTopBinding((ConstraintLayout) rootView, topCloseIm, topContentTv,
          topUserNameTv, topUserTypeTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
