/*
 * Binds the live_dialog_setting_more layout, whose root is a LinearLayout, to typed references for
 * its seven child views. Either inflate overload turns the layout into a view tree and hands it to
 * bind. bind looks each child up by resource ID and builds the holder, and it can also be called
 * directly on a view tree inflated elsewhere. Once built, the holder only stores references, and
 * getRoot returns the same root view each time.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

/**
 * The public fields are set once in the constructor and never reassigned, so callers can read them
 * freely after bind succeeds.
 */
public final class LiveDialogSettingMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCommentStatus;

  @NonNull
  public final View lineTop;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final LinearLayout llSetFreight;

  @NonNull
  public final LinearLayout llSetHelper;

  @NonNull
  public final TextView tvAssistant;

  private LiveDialogSettingMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivCommentStatus, @NonNull View lineTop, @NonNull LinearLayout llOrder,
      @NonNull LinearLayout llSetFreight, @NonNull LinearLayout llSetHelper,
      @NonNull TextView tvAssistant) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivCommentStatus = ivCommentStatus;
    this.lineTop = lineTop;
    this.llOrder = llOrder;
    this.llSetFreight = llSetFreight;
    this.llSetHelper = llSetHelper;
    this.tvAssistant = tvAssistant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static LiveDialogSettingMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSettingMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes get params from it, but always passes false
    // for attaching, so the inflater returns the root itself rather than the parent. The addView
    // below does the attaching instead, and throws a NullPointerException if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(R.layout.live_dialog_setting_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogSettingMoreBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view currently looked up, reported if it is missing.
    String missingId;
    // Lookups run in a fixed order, and the first one that finds nothing breaks out of the block,
    // so only that one name is reported. For example, with no iv_comment_status view the message
    // ends in "ivCommentStatus", not the resource name.
    missingId: {
      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "ivCommentStatus";
      ImageView ivCommentStatus = rootView.findViewById(R.id.iv_comment_status);
      if (ivCommentStatus == null) {
        break missingId;
      }

      missingId = "lineTop";
      View lineTop = rootView.findViewById(R.id.line_top);
      if (lineTop == null) {
        break missingId;
      }

      missingId = "llOrder";
      LinearLayout llOrder = rootView.findViewById(R.id.ll_order);
      if (llOrder == null) {
        break missingId;
      }

      missingId = "llSetFreight";
      LinearLayout llSetFreight = rootView.findViewById(R.id.ll_set_freight);
      if (llSetFreight == null) {
        break missingId;
      }

      missingId = "llSetHelper";
      LinearLayout llSetHelper = rootView.findViewById(R.id.ll_set_helper);
      if (llSetHelper == null) {
        break missingId;
      }

      missingId = "tvAssistant";
      TextView tvAssistant = rootView.findViewById(R.id.tv_assistant);
      if (tvAssistant == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout; a successful return
      // skips the throw after the block.
      return new LiveDialogSettingMoreBinding((LinearLayout) rootView, ivClose, ivCommentStatus,
          lineTop, llOrder, llSetFreight, llSetHelper, tvAssistant);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
