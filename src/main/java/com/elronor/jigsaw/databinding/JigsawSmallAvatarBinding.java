/*
 * Binds a small avatar layout whose RelativeLayout root holds one CircleImageView under v_avatar.
 * The inflate overloads build the tree and bind looks up the avatar. If it is absent, bind throws
 * a NullPointerException naming vAvatar.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draterex.dragon.widget.CircleImageView;
import com.elronor.jigsaw.R;

public final class JigsawSmallAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The avatar image; it is set once in the constructor and is non-null whenever bind returns.
   */
  @NonNull
  public final CircleImageView vAvatar;

  private JigsawSmallAvatarBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView vAvatar) {
    this.rootView = rootView;
    this.vAvatar = vAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JigsawSmallAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawSmallAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters; the view is attached below if requested, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.jigsaw_small_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawSmallAvatarBinding bind(@NonNull View rootView) {
    CircleImageView vAvatar = rootView.findViewById(R.id.v_avatar);
    if (vAvatar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("vAvatar"));
    }

    // This root must be a RelativeLayout, unlike the ConstraintLayout roots of the jigsaw
    // bindings; any other type fails the cast.
    return new JigsawSmallAvatarBinding((RelativeLayout) rootView, vAvatar);
  }
}
