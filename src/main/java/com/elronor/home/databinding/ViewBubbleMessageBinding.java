/*
 * Binds seven views of view_bubble_message under a RelativeLayout root: the bubbleDesc,
 * bubbleTitle and jumpBtn TextViews, the messageIcon ImageView, the notifyView CardView, the
 * notifyViewContent RelativeLayout and a plain View field, statusBarView. inflate creates the tree
 * and hands it to bind, which resolves the children in field order. The binding is built only once
 * all seven are found; otherwise a NullPointerException names the first missing field.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ViewBubbleMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bubbleDesc;

  @NonNull
  public final TextView bubbleTitle;

  @NonNull
  public final TextView jumpBtn;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final CardView notifyView;

  @NonNull
  public final RelativeLayout notifyViewContent;

  @NonNull
  public final View statusBarView;

  private ViewBubbleMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView bubbleDesc,
      @NonNull TextView bubbleTitle, @NonNull TextView jumpBtn, @NonNull ImageView messageIcon,
      @NonNull CardView notifyView, @NonNull RelativeLayout notifyViewContent,
      @NonNull View statusBarView) {
    this.rootView = rootView;
    this.bubbleDesc = bubbleDesc;
    this.bubbleTitle = bubbleTitle;
    this.jumpBtn = jumpBtn;
    this.messageIcon = messageIcon;
    this.notifyView = notifyView;
    this.notifyViewContent = notifyViewContent;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBubbleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBubbleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_bubble_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBubbleMessageBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Breaking out skips the constructor call and reaches the throw. For example, with notify_view
    // absent the message ends with "notifyView", and the notifyViewContent and statusBarView
    // lookups never run.
    missingId: {
      missingId = "bubbleDesc";
      TextView bubbleDesc = (TextView) rootView.findViewById(R.id.bubble_desc);
      if (bubbleDesc == null) {
        break missingId;
      }

      missingId = "bubbleTitle";
      TextView bubbleTitle = (TextView) rootView.findViewById(R.id.bubble_title);
      if (bubbleTitle == null) {
        break missingId;
      }

      missingId = "jumpBtn";
      TextView jumpBtn = (TextView) rootView.findViewById(R.id.jump_btn);
      if (jumpBtn == null) {
        break missingId;
      }

      missingId = "messageIcon";
      ImageView messageIcon = (ImageView) rootView.findViewById(R.id.message_icon);
      if (messageIcon == null) {
        break missingId;
      }

      missingId = "notifyView";
      CardView notifyView = (CardView) rootView.findViewById(R.id.notify_view);
      if (notifyView == null) {
        break missingId;
      }

      missingId = "notifyViewContent";
      RelativeLayout notifyViewContent = (RelativeLayout) rootView.findViewById(R.id.notify_view_content);
      if (notifyViewContent == null) {
        break missingId;
      }

      missingId = "statusBarView";
      // statusBarView is typed View, so it is taken without a cast and any view type with this id
      // passes.
      View statusBarView = rootView.findViewById(R.id.status_bar_view);
      if (statusBarView == null) {
        break missingId;
      }

      // A root passed to bind that is not a RelativeLayout fails this cast with
      // ClassCastException, even when all seven children were found.
      return new ViewBubbleMessageBinding((RelativeLayout) rootView, bubbleDesc, bubbleTitle,
          jumpBtn, messageIcon, notifyView, notifyViewContent, statusBarView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
