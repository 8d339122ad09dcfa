/*
 * Binds the view_live_message layout, a ConstraintLayout holding an entry-message row, a gift
 * icon, a more-messages row with a count, and a RecyclerView inside a LinearLayout. bind resolves
 * seven ids in a fixed order and constructs the binding only when all of them are present; both
 * inflate overloads lead into it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sibu.futurebazaar.emoji.CustomTextView;
import com.wg.live.view.R;

public final class ViewLiveMessageBinding implements ViewBinding {
  /**
   * The root and enterRoomMsgLayout are both ConstraintLayouts but separate views; the root is
   * reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout enterRoomMsgLayout;

  /**
   * Typed as the emoji library's CustomTextView, so the view under this id must be that class or a
   * subclass for bind's cast to pass.
   */
  @NonNull
  public final CustomTextView enterRoomMsgTextView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView moreMsgCountTextView;

  @NonNull
  public final LinearLayout moreMsgLayout;

  /**
   * Only the view itself is bound; this class sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView msgRecyclerView;

  @NonNull
  public final LinearLayout msgRecyclerViewLl;

  private ViewLiveMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout enterRoomMsgLayout,
      @NonNull CustomTextView enterRoomMsgTextView, @NonNull ImageView ivGift,
      @NonNull TextView moreMsgCountTextView, @NonNull LinearLayout moreMsgLayout,
      @NonNull RecyclerView msgRecyclerView, @NonNull LinearLayout msgRecyclerViewLl) {
    this.rootView = rootView;
    this.enterRoomMsgLayout = enterRoomMsgLayout;
    this.enterRoomMsgTextView = enterRoomMsgTextView;
    this.ivGift = ivGift;
    this.moreMsgCountTextView = moreMsgCountTextView;
    this.moreMsgLayout = moreMsgLayout;
    this.msgRecyclerView = msgRecyclerView;
    this.msgRecyclerViewLl = msgRecyclerViewLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params but is attached only by addView below; a null parent
    // with attachToParent true throws there.
    View root = inflater.inflate(R.layout.view_live_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveMessageBinding bind(@NonNull View rootView) {
    // Each step records the view it looks for; a missing view breaks out with its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.enterRoomMsgLayout;
      missingId = "enterRoomMsgLayout";
      // Order is enterRoomMsgLayout, enterRoomMsgTextView, ivGift, moreMsgCountTextView,
      // moreMsgLayout, msgRecyclerView, msgRecyclerViewLl; if iv_gift and msgRecyclerView were
      // both absent, the message would name ivGift.
      ConstraintLayout enterRoomMsgLayout = rootView.findViewById(id);
      if (enterRoomMsgLayout == null) {
        break missingId;
      }

      id = R.id.enterRoomMsgTextView;
      missingId = "enterRoomMsgTextView";
      CustomTextView enterRoomMsgTextView = rootView.findViewById(id);
      if (enterRoomMsgTextView == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      missingId = "ivGift";
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.moreMsgCountTextView;
      missingId = "moreMsgCountTextView";
      TextView moreMsgCountTextView = rootView.findViewById(id);
      if (moreMsgCountTextView == null) {
        break missingId;
      }

      id = R.id.moreMsgLayout;
      missingId = "moreMsgLayout";
      LinearLayout moreMsgLayout = rootView.findViewById(id);
      if (moreMsgLayout == null) {
        break missingId;
      }

      id = R.id.msgRecyclerView;
      missingId = "msgRecyclerView";
      // A view with this id that is not a RecyclerView throws ClassCastException here instead of
      // the missing-view exception.
      RecyclerView msgRecyclerView = rootView.findViewById(id);
      if (msgRecyclerView == null) {
        break missingId;
      }

      id = R.id.msgRecyclerViewLl;
      missingId = "msgRecyclerViewLl";
      LinearLayout msgRecyclerViewLl = rootView.findViewById(id);
      if (msgRecyclerViewLl == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; another root type fails this cast after all
      // seven lookups succeed.
      return new ViewLiveMessageBinding((ConstraintLayout) rootView, enterRoomMsgLayout,
          enterRoomMsgTextView, ivGift, moreMsgCountTextView, moreMsgLayout, msgRecyclerView,
          msgRecyclerViewLl);
    }
    // Only a break reaches this line, so the message always carries the name of the first view
    // found null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
