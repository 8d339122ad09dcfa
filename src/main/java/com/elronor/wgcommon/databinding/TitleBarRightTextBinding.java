/*
 * Binds the title_bar_right_text layout, whose root is a TextView, and looks up one text view by
 * id right_text; both inflate paths end in bind, which throws when that lookup fails.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class TitleBarRightTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The root has no children, so after a successful bind this field and the root are the same
   * view.
   */
  @NonNull
  public final TextView rightText;

  private TitleBarRightTextBinding(@NonNull TextView rootView, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached so bind receives the TextView root; the addView below attaches it when
    // requested.
    View root = inflater.inflate(R.layout.title_bar_right_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarRightTextBinding bind(@NonNull View rootView) {
    int id = R.id.right_text;
    // On a plain TextView, findViewById matches only the view itself, so this is non-null only
    // when the root's own id is right_text.
    TextView rightText = (TextView) rootView.findViewById(id);
    if (rightText == null) {
      // The field name rightText, not the resource id, ends the message.
      throw new NullPointerException("Missing required view with ID: ".concat("rightText"));
    }

    return new TitleBarRightTextBinding((TextView) rootView, rightText);
  }
}
