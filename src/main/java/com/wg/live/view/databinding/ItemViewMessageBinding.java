/*
 * Binds the item_view_message layout: a LinearLayout root holding a TextView, a ConstraintLayout
 * and a CustomTextView. Inflating goes through bind, which finds each child once by ID and throws
 * on the first that is missing. The private constructor only stores what bind found.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sibu.futurebazaar.emoji.CustomTextView;
import com.wg.live.view.R;

public final class ItemViewMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageBtn;

  /**
   * Typed ConstraintLayout although the root is a LinearLayout; bind checks each field's type
   * separately when it assigns the lookup result.
   */
  @NonNull
  public final ConstraintLayout messageContentCl;

  /**
   * Must be a CustomTextView or a subclass; otherwise bind throws ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final CustomTextView messageTextView;

  private ItemViewMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView messageBtn,
      @NonNull ConstraintLayout messageContentCl, @NonNull CustomTextView messageTextView) {
    this.rootView = rootView;
    this.messageBtn = messageBtn;
    this.messageContentCl = messageContentCl;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so that attaching, when requested, is done by the addView below
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.item_view_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewMessageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its field name goes into the error.
    int id;
    String missingId;
    // Resource IDs here mix styles, messageBtn and message_content_cl, but missingId always uses
    // the field's camel-case name.
    missingId: {
      id = R.id.messageBtn;
      missingId = "messageBtn";
      TextView messageBtn = rootView.findViewById(id);
      if (messageBtn == null) {
        break missingId;
      }

      id = R.id.message_content_cl;
      missingId = "messageContentCl";
      ConstraintLayout messageContentCl = rootView.findViewById(id);
      if (messageContentCl == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      missingId = "messageTextView";
      CustomTextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      return new ItemViewMessageBinding((LinearLayout) rootView, messageBtn, messageContentCl,
          messageTextView);
    }
    // Thrown only when a break left the block; for example, a missing message_content_cl gives
    // Missing required view with ID: messageContentCl.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
