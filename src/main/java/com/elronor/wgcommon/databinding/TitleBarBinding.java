/*
 * Gives typed access to the title_bar layout: a RelativeLayout root plus twelve child views, among
 * them back, close, menu and share image buttons, a right-side image and text, and left and right
 * container layouts. Both inflate methods run the inflater and then bind; bind resolves every
 * child by id in a fixed order and calls the private constructor only when all are found. The
 * fields are final, so a binding keeps pointing at the views under the root it was built from.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so bind does no cast for it and a view of any type with id bottom_spin
   * is accepted.
   */
  @NonNull
  public final View bottomSpin;

  @NonNull
  public final ImageButton iconBack;

  @NonNull
  public final ImageButton iconClose;

  /**
   * The two container layouts are found like the other children; nothing in this class adds views
   * to them.
   */
  @NonNull
  public final LinearLayout llLeftViewContainer;

  @NonNull
  public final LinearLayout llRightViewContainer;

  @NonNull
  public final ImageView rightBtn;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RelativeLayout rl1;

  /**
   * Found by id title_bar; findViewById also checks the root's own id, so this field is the root
   * itself when the root carries that id.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageButton titleMenu;

  @NonNull
  public final ImageButton titleShare;

  @NonNull
  public final TextView titleText;

  /**
   * Called only from bind after all twelve lookups succeed.
   */
  private TitleBarBinding(@NonNull RelativeLayout rootView, @NonNull View bottomSpin,
      @NonNull ImageButton iconBack, @NonNull ImageButton iconClose,
      @NonNull LinearLayout llLeftViewContainer, @NonNull LinearLayout llRightViewContainer,
      @NonNull ImageView rightBtn, @NonNull TextView rightText, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout titleBar, @NonNull ImageButton titleMenu,
      @NonNull ImageButton titleShare, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bottomSpin = bottomSpin;
    this.iconBack = iconBack;
    this.iconClose = iconClose;
    this.llLeftViewContainer = llLeftViewContainer;
    this.llRightViewContainer = llRightViewContainer;
    this.rightBtn = rightBtn;
    this.rightText = rightText;
    this.rl1 = rl1;
    this.titleBar = titleBar;
    this.titleMenu = titleMenu;
    this.titleShare = titleShare;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same root on every call, the one given to bind.
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is turned off here so the inflater returns the layout root; the addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Children are looked up in turn; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "bottomSpin";
      // No cast, so a missing view is the only way this step fails.
      View bottomSpin = rootView.findViewById(R.id.bottom_spin);
      if (bottomSpin == null) {
        break missingId;
      }

      missingId = "iconBack";
      ImageButton iconBack = (ImageButton) rootView.findViewById(R.id.icon_back);
      if (iconBack == null) {
        break missingId;
      }

      missingId = "iconClose";
      ImageButton iconClose = (ImageButton) rootView.findViewById(R.id.icon_close);
      if (iconClose == null) {
        break missingId;
      }

      missingId = "llLeftViewContainer";
      LinearLayout llLeftViewContainer =
          (LinearLayout) rootView.findViewById(R.id.ll_left_view_container);
      if (llLeftViewContainer == null) {
        break missingId;
      }

      missingId = "llRightViewContainer";
      LinearLayout llRightViewContainer =
          (LinearLayout) rootView.findViewById(R.id.ll_right_view_container);
      if (llRightViewContainer == null) {
        break missingId;
      }

      missingId = "rightBtn";
      ImageView rightBtn = (ImageView) rootView.findViewById(R.id.right_btn);
      if (rightBtn == null) {
        break missingId;
      }

      missingId = "rightText";
      TextView rightText = (TextView) rootView.findViewById(R.id.right_text);
      if (rightText == null) {
        break missingId;
      }

      missingId = "rl1";
      RelativeLayout rl1 = (RelativeLayout) rootView.findViewById(R.id.rl1);
      if (rl1 == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "titleMenu";
      ImageButton titleMenu = (ImageButton) rootView.findViewById(R.id.title_menu);
      if (titleMenu == null) {
        break missingId;
      }

      missingId = "titleShare";
      ImageButton titleShare = (ImageButton) rootView.findViewById(R.id.title_share);
      if (titleShare == null) {
        break missingId;
      }

      missingId = "titleText";
      TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      // Root cast to RelativeLayout; any other root type throws ClassCastException here, after all
      // lookups have passed.
      return new TitleBarBinding((RelativeLayout) rootView, bottomSpin, iconBack, iconClose,
          llLeftViewContainer, llRightViewContainer, rightBtn, rightText, rl1, titleBar, titleMenu,
          titleShare, titleText);
    }
    // Example: with icon_close absent, bottomSpin and iconBack pass, iconClose breaks, and the
    // message reads "Missing required view with ID: iconClose".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
