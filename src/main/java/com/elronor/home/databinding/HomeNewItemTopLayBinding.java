/*
 * Holds direct references to the ten named views of the home_new_item_top_lay layout under a
 * RelativeLayout root. Either inflate overload builds the tree and passes its root to bind. bind
 * resolves each id in declaration order and calls the private constructor only when all ten are
 * present. A missing id stops the call with a NullPointerException carrying that field's name, so
 * no partial binding is ever returned.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.home.R;

public final class HomeNewItemTopLayBinding implements ViewBinding {
  /**
   * The view passed to bind after its cast to RelativeLayout; getRoot hands back this object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final RelativeLayout head;

  @NonNull
  public final ImageView headIcon;

  /**
   * Typed as plain View, so the live_flag id is accepted whatever widget class the layout uses for
   * it.
   */
  @NonNull
  public final View liveFlag;

  /**
   * The missing-view path is taken only when the id is absent. A view of another class under
   * live_icon would instead raise ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LottieAnimationView liveIcon;

  @NonNull
  public final RelativeLayout liveLay;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final TextView uploadTime;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userNameLay;

  private HomeNewItemTopLayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarIcon,
      @NonNull RelativeLayout head, @NonNull ImageView headIcon, @NonNull View liveFlag,
      @NonNull LottieAnimationView liveIcon, @NonNull RelativeLayout liveLay,
      @NonNull ImageView moreBtn, @NonNull TextView uploadTime, @NonNull TextView userName,
      @NonNull RelativeLayout userNameLay) {
    this.rootView = rootView;
    this.avatarIcon = avatarIcon;
    this.head = head;
    this.headIcon = headIcon;
    this.liveFlag = liveFlag;
    this.liveIcon = liveIcon;
    this.liveLay = liveLay;
    this.moreBtn = moreBtn;
    this.uploadTime = uploadTime;
    this.userName = userName;
    this.userNameLay = userNameLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewItemTopLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewItemTopLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView below, which
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_new_item_top_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewItemTopLayBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // Each step first records id and name, then looks up the view and breaks out of this block on
    // null, so the throw below always reports the first absent view. For example, with head and
    // more_btn both missing, the message names head, because head is checked second and more_btn
    // seventh.
    missingId: {
      id = R.id.avatar_icon;
      name = "avatarIcon";
      ImageView avatarIcon = rootView.findViewById(id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.head;
      name = "head";
      RelativeLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head_icon;
      name = "headIcon";
      ImageView headIcon = rootView.findViewById(id);
      if (headIcon == null) {
        break missingId;
      }

      id = R.id.live_flag;
      name = "liveFlag";
      View liveFlag = rootView.findViewById(id);
      if (liveFlag == null) {
        break missingId;
      }

      id = R.id.live_icon;
      name = "liveIcon";
      LottieAnimationView liveIcon = rootView.findViewById(id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.live_lay;
      name = "liveLay";
      RelativeLayout liveLay = rootView.findViewById(id);
      if (liveLay == null) {
        break missingId;
      }

      id = R.id.more_btn;
      name = "moreBtn";
      ImageView moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.upload_time;
      name = "uploadTime";
      TextView uploadTime = rootView.findViewById(id);
      if (uploadTime == null) {
        break missingId;
      }

      id = R.id.user_name;
      name = "userName";
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_lay;
      name = "userNameLay";
      RelativeLayout userNameLay = rootView.findViewById(id);
      if (userNameLay == null) {
        break missingId;
      }

      return new HomeNewItemTopLayBinding((RelativeLayout) rootView, avatarIcon, head, headIcon,
          liveFlag, liveIcon, liveLay, moreBtn, uploadTime, userName, userNameLay);
    }
    // Reached only through a break. The message uses name and leaves out the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
