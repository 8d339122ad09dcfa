/*
 * Binds a layout with a RelativeLayout root, keeping sixteen direct view references and one nested
 * binding built from a child view, all in final public fields. Callers get an instance from
 * inflate, which builds the tree and delegates to bind, or by calling bind on an existing tree.
 * bind checks the seventeen IDs in declaration order and stops at the first one that does not
 * resolve, throwing with that field's name. The nested part is passed to
 * ViewScreenShotBinding.bind before the final lookup runs.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class PusherPreStartViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backLive;

  @NonNull
  public final LinearLayout beautyBtn;

  @NonNull
  public final ImageView cameraSwitchTop;

  @NonNull
  public final LinearLayout gameBtn;

  @NonNull
  public final LinearLayout goodsBtn;

  @NonNull
  public final ImageView liveShareCard;

  @NonNull
  public final TextView liveTitle;

  /**
   * Declared as an EditText, unlike the TextView liveTitle, so the lookup throws
   * ClassCastException if a plain TextView sits at this ID.
   */
  @NonNull
  public final EditText liveTitleEdit;

  @NonNull
  public final LinearLayout liveTitleLay;

  @NonNull
  public final ImageView liveTittleEditBtn;

  @NonNull
  public final LinearLayout llShareCard;

  @NonNull
  public final ImageView mirrorSwitch;

  @NonNull
  public final TextView nextStepBtn;

  @NonNull
  public final LinearLayout qualityBtn;

  @NonNull
  public final ImageView rightFlag;

  /**
   * Holds the binding object built from the child at screen_shot_view, not that child view itself.
   */
  @NonNull
  public final ViewScreenShotBinding screenShotView;

  @NonNull
  public final LinearLayout settingBtn;

  /**
   * Eighteen non-null parameters, several of the same type, so the argument order in bind must
   * match this list exactly.
   */
  private PusherPreStartViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backLive,
      @NonNull LinearLayout beautyBtn, @NonNull ImageView cameraSwitchTop,
      @NonNull LinearLayout gameBtn, @NonNull LinearLayout goodsBtn,
      @NonNull ImageView liveShareCard, @NonNull TextView liveTitle,
      @NonNull EditText liveTitleEdit, @NonNull LinearLayout liveTitleLay,
      @NonNull ImageView liveTittleEditBtn, @NonNull LinearLayout llShareCard,
      @NonNull ImageView mirrorSwitch, @NonNull TextView nextStepBtn,
      @NonNull LinearLayout qualityBtn, @NonNull ImageView rightFlag,
      @NonNull ViewScreenShotBinding screenShotView, @NonNull LinearLayout settingBtn) {
    this.rootView = rootView;
    this.backLive = backLive;
    this.beautyBtn = beautyBtn;
    this.cameraSwitchTop = cameraSwitchTop;
    this.gameBtn = gameBtn;
    this.goodsBtn = goodsBtn;
    this.liveShareCard = liveShareCard;
    this.liveTitle = liveTitle;
    this.liveTitleEdit = liveTitleEdit;
    this.liveTitleLay = liveTitleLay;
    this.liveTittleEditBtn = liveTittleEditBtn;
    this.llShareCard = llShareCard;
    this.mirrorSwitch = mirrorSwitch;
    this.nextStepBtn = nextStepBtn;
    this.qualityBtn = qualityBtn;
    this.rightFlag = rightFlag;
    this.screenShotView = screenShotView;
    this.settingBtn = settingBtn;
  }

  /**
   * Typed as RelativeLayout, matching the cast that bind applies to its argument.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PusherPreStartViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree unattached and with no parent, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PusherPreStartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns this layout's root, which bind needs
    // for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.pusher_pre_start_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PusherPreStartViewBinding bind(@NonNull View rootView) {
    String missingId;
    // Each assignment to missingId comes before its lookup, so a break always reports the view
    // being searched at that moment.
    missingId: {
      missingId = "backLive";
      ImageView backLive = rootView.findViewById(R.id.back_live);
      if (backLive == null) {
        break missingId;
      }

      missingId = "beautyBtn";
      LinearLayout beautyBtn = rootView.findViewById(R.id.beauty_btn);
      if (beautyBtn == null) {
        break missingId;
      }

      missingId = "cameraSwitchTop";
      ImageView cameraSwitchTop = rootView.findViewById(R.id.camera_switch_top);
      if (cameraSwitchTop == null) {
        break missingId;
      }

      missingId = "gameBtn";
      LinearLayout gameBtn = rootView.findViewById(R.id.game_btn);
      if (gameBtn == null) {
        break missingId;
      }

      missingId = "goodsBtn";
      LinearLayout goodsBtn = rootView.findViewById(R.id.goods_btn);
      if (goodsBtn == null) {
        break missingId;
      }

      missingId = "liveShareCard";
      ImageView liveShareCard = rootView.findViewById(R.id.live_share_card);
      if (liveShareCard == null) {
        break missingId;
      }

      missingId = "liveTitle";
      TextView liveTitle = rootView.findViewById(R.id.live_title);
      if (liveTitle == null) {
        break missingId;
      }

      missingId = "liveTitleEdit";
      EditText liveTitleEdit = rootView.findViewById(R.id.live_title_edit);
      if (liveTitleEdit == null) {
        break missingId;
      }

      missingId = "liveTitleLay";
      LinearLayout liveTitleLay = rootView.findViewById(R.id.live_title_lay);
      if (liveTitleLay == null) {
        break missingId;
      }

      missingId = "liveTittleEditBtn";
      ImageView liveTittleEditBtn = rootView.findViewById(R.id.live_tittle_edit_btn);
      if (liveTittleEditBtn == null) {
        break missingId;
      }

      missingId = "llShareCard";
      LinearLayout llShareCard = rootView.findViewById(R.id.ll_share_card);
      if (llShareCard == null) {
        break missingId;
      }

      missingId = "mirrorSwitch";
      ImageView mirrorSwitch = rootView.findViewById(R.id.mirror_switch);
      if (mirrorSwitch == null) {
        break missingId;
      }

      missingId = "nextStepBtn";
      TextView nextStepBtn = rootView.findViewById(R.id.next_step_btn);
      if (nextStepBtn == null) {
        break missingId;
      }

      missingId = "qualityBtn";
      LinearLayout qualityBtn = rootView.findViewById(R.id.quality_btn);
      if (qualityBtn == null) {
        break missingId;
      }

      missingId = "rightFlag";
      ImageView rightFlag = rootView.findViewById(R.id.right_flag);
      if (rightFlag == null) {
        break missingId;
      }

      missingId = "screenShotView";
      // Looked up as a plain View with no type check here, then handed to
      // ViewScreenShotBinding.bind below.
      View screenShotView = rootView.findViewById(R.id.screen_shot_view);
      if (screenShotView == null) {
        break missingId;
      }
      // Runs before settingBtn is looked up, so any exception thrown inside this call escapes
      // before settingBtn is checked and never carries this method's missingId message.
      ViewScreenShotBinding binding_screenShotView = ViewScreenShotBinding.bind(screenShotView);

      missingId = "settingBtn";
      LinearLayout settingBtn = rootView.findViewById(R.id.setting_btn);
      if (settingBtn == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw view, in the screenShotView field; the root cast
      // requires a RelativeLayout.
      return new PusherPreStartViewBinding((RelativeLayout) rootView, backLive, beautyBtn,
          cameraSwitchTop, gameBtn, goodsBtn, liveShareCard, liveTitle, liveTitleEdit, liveTitleLay,
          liveTittleEditBtn, llShareCard, mirrorSwitch, nextStepBtn, qualityBtn, rightFlag,
          binding_screenShotView, settingBtn);
    }
    // Example: if every ID up to right_flag resolves but screen_shot_view is absent, the nested
    // bind is skipped and the message ends with "screenShotView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
