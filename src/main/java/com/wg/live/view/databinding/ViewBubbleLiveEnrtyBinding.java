/*
 * Binds the view_bubble_live_enrty layout, a RelativeLayout root holding two text views, an image
 * and a CardView, to typed fields. Inflating goes through bind, which checks each required id in
 * turn and either constructs the binding or throws naming the first absent view.
 */
package com.wg.live.view.databinding;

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

import com.wg.live.view.R;

/**
 * Instances come only from bind through the private constructor, so every field is non-null once
 * an object exists.
 */
public final class ViewBubbleLiveEnrtyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bubbleTitle;

  @NonNull
  public final TextView jumpBtn;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final CardView notifyView;

  private ViewBubbleLiveEnrtyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bubbleTitle, @NonNull TextView jumpBtn, @NonNull ImageView messageIcon,
      @NonNull CardView notifyView) {
    this.rootView = rootView;
    this.bubbleTitle = bubbleTitle;
    this.jumpBtn = jumpBtn;
    this.messageIcon = messageIcon;
    this.notifyView = notifyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBubbleLiveEnrtyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBubbleLiveEnrtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout params but attached only by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_bubble_live_enrty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBubbleLiveEnrtyBinding bind(@NonNull View rootView) {
    // Each step records the view it looks for; a missing view breaks out with its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.bubble_title;
      missingId = "bubbleTitle";
      // Lookup order is bubbleTitle, jumpBtn, messageIcon, notifyView; if jump_btn and notify_view
      // are both absent, the message names jumpBtn.
      TextView bubbleTitle = rootView.findViewById(id);
      if (bubbleTitle == null) {
        break missingId;
      }

      id = R.id.jump_btn;
      missingId = "jumpBtn";
      TextView jumpBtn = rootView.findViewById(id);
      if (jumpBtn == null) {
        break missingId;
      }

      id = R.id.message_icon;
      missingId = "messageIcon";
      ImageView messageIcon = rootView.findViewById(id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.notify_view;
      missingId = "notifyView";
      // The view under notify_view must be an androidx CardView or a subclass, or the implicit
      // cast throws ClassCastException instead of the missing-view exception.
      CardView notifyView = rootView.findViewById(id);
      if (notifyView == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; another root type fails this cast after all
      // four lookups succeed.
      return new ViewBubbleLiveEnrtyBinding((RelativeLayout) rootView, bubbleTitle, jumpBtn,
          messageIcon, notifyView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
