/*
 * Wraps the guide_bottom_notice_container layout in one object with public final fields: a
 * LinearLayout root holding an ImageView and two TextViews. Inflating and binding share one path.
 * The inflate overloads build the view tree and hand its root to bind, which resolves
 * ivForwardHead, tvForwardTitle and tvForwardTry in that order before it constructs the instance.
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
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class GuideBottomNoticeContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivForwardHead;

  @NonNull
  public final TextView tvForwardTitle;

  @NonNull
  public final TextView tvForwardTry;

  private GuideBottomNoticeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivForwardHead, @NonNull TextView tvForwardTitle,
      @NonNull TextView tvForwardTry) {
    this.rootView = rootView;
    this.ivForwardHead = ivForwardHead;
    this.tvForwardTitle = tvForwardTitle;
    this.tvForwardTry = tvForwardTry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideBottomNoticeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing a null parent and false. The root's XML layout attributes then
    // get no parent to produce layout parameters, and the root stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideBottomNoticeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_bottom_notice_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideBottomNoticeContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      ImageView ivForwardHead = rootView.findViewById(R.id.iv_forward_head);
      if (ivForwardHead == null) {
        id = "ivForwardHead";
        break missingId;
      }

      TextView tvForwardTitle = rootView.findViewById(R.id.tv_forward_title);
      if (tvForwardTitle == null) {
        id = "tvForwardTitle";
        break missingId;
      }

      TextView tvForwardTry = rootView.findViewById(R.id.tv_forward_try);
      if (tvForwardTry == null) {
        id = "tvForwardTry";
        break missingId;
      }

      return new GuideBottomNoticeContainerBinding((LinearLayout) rootView, ivForwardHead,
          tvForwardTitle, tvForwardTry);
    }
    // This line is reached only through a break, and id names the first missing view. For example,
    // a layout that lacks tv_forward_try but has the other two ends here with a message naming
    // tvForwardTry.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
