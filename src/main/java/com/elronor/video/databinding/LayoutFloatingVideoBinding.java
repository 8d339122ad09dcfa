/*
 * Gives typed access to the views of the layout_floating_video layout resource. The two inflate
 * methods build the view tree and hand its root to bind, which finds each required child by
 * resource id in a fixed order. If every lookup succeeds, bind passes all the views to the private
 * constructor, which stores them in final fields. If any lookup returns null, bind throws a
 * NullPointerException naming the field of the first missing view. A binding therefore exists only
 * when all the views were found and the root is a RelativeLayout.
 */
package com.elronor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.video.R;
import com.elronor.video.view.ForegroundSegmentBar;
import com.elronor.video.view.SegmentBar;
import com.elronor.video.view.VideoReplayButton;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * once built, a binding never changes which views it points to.
 */
public final class LayoutFloatingVideoBinding implements ViewBinding {
  /**
   * Private, unlike the view fields, and exposed only through getRoot; it is the same object the
   * caller passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is non-null once construction finishes, because bind stops before
   * calling the constructor if any lookup returns null.
   */
  @NonNull
  public final RelativeLayout activityWgVideoPlayerContainer;

  @NonNull
  public final VideoReplayButton btnVideoCompleteReplay;

  @NonNull
  public final LinearLayout btnVideoContent;

  /**
   * Declared as a plain View, so any view class carrying this id passes the lookup in bind; the
   * other fields also require the view to be of their declared subclass.
   */
  @NonNull
  public final View btnVideoContentZone;

  @NonNull
  public final FrameLayout floatVideoMask;

  @NonNull
  public final ProgressBar floatVideoProgress;

  @NonNull
  public final ImageView floatVideoState;

  @NonNull
  public final ImageView iconBtnVideoContent;

  @NonNull
  public final ImageView imgFloatVideoClose;

  @NonNull
  public final ImageView imgFloatVideoFastForward;

  @NonNull
  public final ImageView imgFloatVideoFullScreen;

  @NonNull
  public final ImageView imgFloatVideoSoundState;

  @NonNull
  public final ImageView imgFloatVideoStepBack;

  @NonNull
  public final ImageView imgVideoCompleteClose;

  @NonNull
  public final ImageView imgVideoCompleteShare;

  @NonNull
  public final ImageView imgVideoCompleteSound;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final LinearLayout layoutBottomMax;

  @NonNull
  public final LinearLayout layoutBottomMaxForeground;

  @NonNull
  public final LinearLayout layoutHasVideoContent;

  @NonNull
  public final LinearLayout layoutMid;

  @NonNull
  public final RelativeLayout layoutTopMax;

  @NonNull
  public final RelativeLayout layoutTopMin;

  @NonNull
  public final FrameLayout layoutVideoComplete;

  @NonNull
  public final RelativeLayout layoutVideoCompleteTop;

  @NonNull
  public final LinearLayout layoutVideoPreparingMax;

  @NonNull
  public final RelativeLayout rlAllVideoLayout;

  /**
   * The binding only holds this RecyclerView; nothing in this class sets a layout manager or an
   * adapter on it.
   */
  @NonNull
  public final RecyclerView rvCardArray;

  @NonNull
  public final RecyclerView rvOtherVideoContent;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvVideoCompleteTitle;

  @NonNull
  public final TextView tvVideoCurrent;

  @NonNull
  public final TextView tvVideoTotal;

  @NonNull
  public final ImageView videoFloat;

  @NonNull
  public final ImageView videoPause;

  /**
   * Comes from the Lottie animation library; like every field here, it is just the instance found
   * in the layout, with no animation set up by this class.
   */
  @NonNull
  public final LottieAnimationView videoPreparingMin;

  /**
   * This field and the next are typed with the app's own view classes, so the layout must declare
   * those exact classes (or subclasses) under these ids, or the assignment in bind fails.
   */
  @NonNull
  public final SegmentBar videoSegmentProgress;

  @NonNull
  public final ForegroundSegmentBar videoSegmentProgressForeground;

  @NonNull
  public final ImageView videoShare;

  @NonNull
  public final ImageView videoSound;

  /**
   * The arguments are positional and many share the type ImageView, so the order here must match
   * the call at the end of bind exactly; swapping two ImageView arguments would still compile but
   * wire the fields to the wrong views.
   */
  private LayoutFloatingVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityWgVideoPlayerContainer,
      @NonNull VideoReplayButton btnVideoCompleteReplay, @NonNull LinearLayout btnVideoContent,
      @NonNull View btnVideoContentZone, @NonNull FrameLayout floatVideoMask,
      @NonNull ProgressBar floatVideoProgress, @NonNull ImageView floatVideoState,
      @NonNull ImageView iconBtnVideoContent, @NonNull ImageView imgFloatVideoClose,
      @NonNull ImageView imgFloatVideoFastForward, @NonNull ImageView imgFloatVideoFullScreen,
      @NonNull ImageView imgFloatVideoSoundState, @NonNull ImageView imgFloatVideoStepBack,
      @NonNull ImageView imgVideoCompleteClose, @NonNull ImageView imgVideoCompleteShare,
      @NonNull ImageView imgVideoCompleteSound, @NonNull ImageView ivReplay,
      @NonNull ImageView ivThumb, @NonNull LinearLayout layoutBottomMax,
      @NonNull LinearLayout layoutBottomMaxForeground, @NonNull LinearLayout layoutHasVideoContent,
      @NonNull LinearLayout layoutMid, @NonNull RelativeLayout layoutTopMax,
      @NonNull RelativeLayout layoutTopMin, @NonNull FrameLayout layoutVideoComplete,
      @NonNull RelativeLayout layoutVideoCompleteTop,
      @NonNull LinearLayout layoutVideoPreparingMax, @NonNull RelativeLayout rlAllVideoLayout,
      @NonNull RecyclerView rvCardArray, @NonNull RecyclerView rvOtherVideoContent,
      @NonNull FrameLayout surfaceContainer, @NonNull TextView tvService,
      @NonNull TextView tvVideoCompleteTitle, @NonNull TextView tvVideoCurrent,
      @NonNull TextView tvVideoTotal, @NonNull ImageView videoFloat, @NonNull ImageView videoPause,
      @NonNull LottieAnimationView videoPreparingMin, @NonNull SegmentBar videoSegmentProgress,
      @NonNull ForegroundSegmentBar videoSegmentProgressForeground,
      @NonNull ImageView videoShare, @NonNull ImageView videoSound) {
    // Assignments do no checking of their own; the non-null guarantee relies entirely on the
    // checks bind runs before construction.
    this.rootView = rootView;
    this.activityWgVideoPlayerContainer = activityWgVideoPlayerContainer;
    this.btnVideoCompleteReplay = btnVideoCompleteReplay;
    this.btnVideoContent = btnVideoContent;
    this.btnVideoContentZone = btnVideoContentZone;
    this.floatVideoMask = floatVideoMask;
    this.floatVideoProgress = floatVideoProgress;
    this.floatVideoState = floatVideoState;
    this.iconBtnVideoContent = iconBtnVideoContent;
    this.imgFloatVideoClose = imgFloatVideoClose;
    this.imgFloatVideoFastForward = imgFloatVideoFastForward;
    this.imgFloatVideoFullScreen = imgFloatVideoFullScreen;
    this.imgFloatVideoSoundState = imgFloatVideoSoundState;
    this.imgFloatVideoStepBack = imgFloatVideoStepBack;
    this.imgVideoCompleteClose = imgVideoCompleteClose;
    this.imgVideoCompleteShare = imgVideoCompleteShare;
    this.imgVideoCompleteSound = imgVideoCompleteSound;
    this.ivReplay = ivReplay;
    this.ivThumb = ivThumb;
    this.layoutBottomMax = layoutBottomMax;
    this.layoutBottomMaxForeground = layoutBottomMaxForeground;
    this.layoutHasVideoContent = layoutHasVideoContent;
    this.layoutMid = layoutMid;
    this.layoutTopMax = layoutTopMax;
    this.layoutTopMin = layoutTopMin;
    this.layoutVideoComplete = layoutVideoComplete;
    this.layoutVideoCompleteTop = layoutVideoCompleteTop;
    this.layoutVideoPreparingMax = layoutVideoPreparingMax;
    this.rlAllVideoLayout = rlAllVideoLayout;
    this.rvCardArray = rvCardArray;
    this.rvOtherVideoContent = rvOtherVideoContent;
    this.surfaceContainer = surfaceContainer;
    this.tvService = tvService;
    this.tvVideoCompleteTitle = tvVideoCompleteTitle;
    this.tvVideoCurrent = tvVideoCurrent;
    this.tvVideoTotal = tvVideoTotal;
    this.videoFloat = videoFloat;
    this.videoPause = videoPause;
    this.videoPreparingMin = videoPreparingMin;
    this.videoSegmentProgress = videoSegmentProgress;
    this.videoSegmentProgressForeground = videoSegmentProgressForeground;
    this.videoShare = videoShare;
    this.videoSound = videoSound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot to RelativeLayout, which holds because
    // bind casts the root before constructing the binding.
    return rootView;
  }

  @NonNull
  public static LayoutFloatingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters are not resolved against any container,
    // and the returned root is not attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than the parent; the parent, when given, is still used to build suitable layout
    // parameters.
    View root = inflater.inflate(R.layout.layout_floating_video, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated views go through the same lookup and checks as views supplied to bind by other
    // callers.
    return bind(root);
  }

  /**
   * Works on any view tree that already contains the expected ids, whether it came from inflate or
   * from elsewhere; lookups run before the root cast, so a wrong root type shows up as a
   * ClassCastException only after every child was found.
   */
  @NonNull
  public static LayoutFloatingVideoBinding bind(@NonNull View rootView) {
    // Holds the binding field name of the view being looked up, reported if it is missing.
    String missingId;
    // The labeled block has two exits: the return at its end on success, or a break from any
    // failed lookup, which falls through to the throw below.
    missingViewBlock: {
      // missingId is updated before each lookup, so at the moment of a break it holds the name of
      // the view that was just not found.
      missingId = "activityWgVideoPlayerContainer";
      // findViewById searches rootView itself and all its descendants; if an id appears more than
      // once, the first match found is used.
      RelativeLayout activityWgVideoPlayerContainer = rootView.findViewById(R.id.activity_wgVideoPlayer_container);
      if (activityWgVideoPlayerContainer == null) {
        break missingViewBlock;
      }

      missingId = "btnVideoCompleteReplay";
      // findViewById's result is cast to the declared local type on assignment, so a view with
      // this id but of another class raises a ClassCastException here rather than the
      // NullPointerException below.
      VideoReplayButton btnVideoCompleteReplay = rootView.findViewById(R.id.btn_video_complete_replay);
      if (btnVideoCompleteReplay == null) {
        break missingViewBlock;
      }

      missingId = "btnVideoContent";
      LinearLayout btnVideoContent = rootView.findViewById(R.id.btn_video_content);
      if (btnVideoContent == null) {
        break missingViewBlock;
      }

      missingId = "btnVideoContentZone";
      View btnVideoContentZone = rootView.findViewById(R.id.btn_video_content_zone);
      if (btnVideoContentZone == null) {
        break missingViewBlock;
      }

      missingId = "floatVideoMask";
      FrameLayout floatVideoMask = rootView.findViewById(R.id.float_video_mask);
      if (floatVideoMask == null) {
        break missingViewBlock;
      }

      missingId = "floatVideoProgress";
      ProgressBar floatVideoProgress = rootView.findViewById(R.id.float_video_progress);
      if (floatVideoProgress == null) {
        break missingViewBlock;
      }

      missingId = "floatVideoState";
      ImageView floatVideoState = rootView.findViewById(R.id.float_video_state);
      if (floatVideoState == null) {
        break missingViewBlock;
      }

      missingId = "iconBtnVideoContent";
      ImageView iconBtnVideoContent = rootView.findViewById(R.id.icon_btn_video_content);
      if (iconBtnVideoContent == null) {
        break missingViewBlock;
      }

      missingId = "imgFloatVideoClose";
      ImageView imgFloatVideoClose = rootView.findViewById(R.id.img_float_video_close);
      if (imgFloatVideoClose == null) {
        break missingViewBlock;
      }

      missingId = "imgFloatVideoFastForward";
      // The order of lookups decides only which name gets reported; for example, if both this view
      // and imgFloatVideoFullScreen are missing, the message names imgFloatVideoFastForward,
      // because lookup stops at the first gap.
      ImageView imgFloatVideoFastForward = rootView.findViewById(R.id.img_float_video_fast_forward);
      if (imgFloatVideoFastForward == null) {
        break missingViewBlock;
      }

      missingId = "imgFloatVideoFullScreen";
      ImageView imgFloatVideoFullScreen = rootView.findViewById(R.id.img_float_video_full_screen);
      if (imgFloatVideoFullScreen == null) {
        break missingViewBlock;
      }

      missingId = "imgFloatVideoSoundState";
      ImageView imgFloatVideoSoundState = rootView.findViewById(R.id.img_float_video_sound_state);
      if (imgFloatVideoSoundState == null) {
        break missingViewBlock;
      }

      missingId = "imgFloatVideoStepBack";
      ImageView imgFloatVideoStepBack = rootView.findViewById(R.id.img_float_video_step_back);
      if (imgFloatVideoStepBack == null) {
        break missingViewBlock;
      }

      missingId = "imgVideoCompleteClose";
      ImageView imgVideoCompleteClose = rootView.findViewById(R.id.img_video_complete_close);
      if (imgVideoCompleteClose == null) {
        break missingViewBlock;
      }

      missingId = "imgVideoCompleteShare";
      ImageView imgVideoCompleteShare = rootView.findViewById(R.id.img_video_complete_share);
      if (imgVideoCompleteShare == null) {
        break missingViewBlock;
      }

      missingId = "imgVideoCompleteSound";
      ImageView imgVideoCompleteSound = rootView.findViewById(R.id.img_video_complete_sound);
      if (imgVideoCompleteSound == null) {
        break missingViewBlock;
      }

      missingId = "ivReplay";
      // Each found view lives only in a local variable until construction, so a failure partway
      // through leaves no binding behind, just the exception.
      ImageView ivReplay = rootView.findViewById(R.id.iv_replay);
      if (ivReplay == null) {
        break missingViewBlock;
      }

      missingId = "ivThumb";
      ImageView ivThumb = rootView.findViewById(R.id.iv_thumb);
      if (ivThumb == null) {
        break missingViewBlock;
      }

      missingId = "layoutBottomMax";
      LinearLayout layoutBottomMax = rootView.findViewById(R.id.layout_bottom_max);
      if (layoutBottomMax == null) {
        break missingViewBlock;
      }

      missingId = "layoutBottomMaxForeground";
      LinearLayout layoutBottomMaxForeground = rootView.findViewById(R.id.layout_bottom_max_foreground);
      if (layoutBottomMaxForeground == null) {
        break missingViewBlock;
      }

      missingId = "layoutHasVideoContent";
      LinearLayout layoutHasVideoContent = rootView.findViewById(R.id.layout_has_video_content);
      if (layoutHasVideoContent == null) {
        break missingViewBlock;
      }

      missingId = "layoutMid";
      LinearLayout layoutMid = rootView.findViewById(R.id.layout_mid);
      if (layoutMid == null) {
        break missingViewBlock;
      }

      missingId = "layoutTopMax";
      RelativeLayout layoutTopMax = rootView.findViewById(R.id.layout_top_max);
      if (layoutTopMax == null) {
        break missingViewBlock;
      }

      missingId = "layoutTopMin";
      RelativeLayout layoutTopMin = rootView.findViewById(R.id.layout_top_min);
      if (layoutTopMin == null) {
        break missingViewBlock;
      }

      missingId = "layoutVideoComplete";
      FrameLayout layoutVideoComplete = rootView.findViewById(R.id.layout_video_complete);
      if (layoutVideoComplete == null) {
        break missingViewBlock;
      }

      missingId = "layoutVideoCompleteTop";
      // The reported name is the field name, not the resource id; a missing
      // R.id.layout_videoComplete_top produces the message ending in layoutVideoCompleteTop.
      RelativeLayout layoutVideoCompleteTop = rootView.findViewById(R.id.layout_videoComplete_top);
      if (layoutVideoCompleteTop == null) {
        break missingViewBlock;
      }

      missingId = "layoutVideoPreparingMax";
      LinearLayout layoutVideoPreparingMax = rootView.findViewById(R.id.layout_video_preparing_max);
      if (layoutVideoPreparingMax == null) {
        break missingViewBlock;
      }

      missingId = "rlAllVideoLayout";
      RelativeLayout rlAllVideoLayout = rootView.findViewById(R.id.rl_all_video_layout);
      if (rlAllVideoLayout == null) {
        break missingViewBlock;
      }

      missingId = "rvCardArray";
      RecyclerView rvCardArray = rootView.findViewById(R.id.rv_card_array);
      if (rvCardArray == null) {
        break missingViewBlock;
      }

      missingId = "rvOtherVideoContent";
      RecyclerView rvOtherVideoContent = rootView.findViewById(R.id.rv_other_video_content);
      if (rvOtherVideoContent == null) {
        break missingViewBlock;
      }

      missingId = "surfaceContainer";
      FrameLayout surfaceContainer = rootView.findViewById(R.id.surface_container);
      if (surfaceContainer == null) {
        break missingViewBlock;
      }

      missingId = "tvService";
      // This resource id has no underscores, so the field name and id name coincide; the message
      // would read "Missing required view with ID: tvService".
      TextView tvService = rootView.findViewById(R.id.tvService);
      if (tvService == null) {
        break missingViewBlock;
      }

      missingId = "tvVideoCompleteTitle";
      TextView tvVideoCompleteTitle = rootView.findViewById(R.id.tv_video_complete_title);
      if (tvVideoCompleteTitle == null) {
        break missingViewBlock;
      }

      missingId = "tvVideoCurrent";
      TextView tvVideoCurrent = rootView.findViewById(R.id.tv_video_current);
      if (tvVideoCurrent == null) {
        break missingViewBlock;
      }

      missingId = "tvVideoTotal";
      TextView tvVideoTotal = rootView.findViewById(R.id.tv_video_total);
      if (tvVideoTotal == null) {
        break missingViewBlock;
      }

      missingId = "videoFloat";
      ImageView videoFloat = rootView.findViewById(R.id.video_float);
      if (videoFloat == null) {
        break missingViewBlock;
      }

      missingId = "videoPause";
      ImageView videoPause = rootView.findViewById(R.id.video_pause);
      if (videoPause == null) {
        break missingViewBlock;
      }

      missingId = "videoPreparingMin";
      // Not found here is treated the same as for plain views: a missing Lottie view breaks out
      // and reports videoPreparingMin.
      LottieAnimationView videoPreparingMin = rootView.findViewById(R.id.video_preparing_min);
      if (videoPreparingMin == null) {
        break missingViewBlock;
      }

      missingId = "videoSegmentProgress";
      // This lookup and the next both require the app's segment bar classes; the foreground one is
      // a separate id and a separate type, so each can fail independently.
      SegmentBar videoSegmentProgress = rootView.findViewById(R.id.video_segment_progress);
      if (videoSegmentProgress == null) {
        break missingViewBlock;
      }

      missingId = "videoSegmentProgressForeground";
      ForegroundSegmentBar videoSegmentProgressForeground = rootView.findViewById(R.id.video_segment_progress_foreground);
      if (videoSegmentProgressForeground == null) {
        break missingViewBlock;
      }

      missingId = "videoShare";
      ImageView videoShare = rootView.findViewById(R.id.video_share);
      if (videoShare == null) {
        break missingViewBlock;
      }

      missingId = "videoSound";
      // Last required lookup; reaching the line after this check means all of the views were
      // found.
      ImageView videoSound = rootView.findViewById(R.id.video_sound);
      if (videoSound == null) {
        break missingViewBlock;
      }

      // The cast requires the layout's root to be a RelativeLayout; a root of another class fails
      // here with a ClassCastException even though all children were present.
      return new LayoutFloatingVideoBinding((RelativeLayout) rootView,
          activityWgVideoPlayerContainer, btnVideoCompleteReplay, btnVideoContent,
          btnVideoContentZone, floatVideoMask, floatVideoProgress, floatVideoState,
          iconBtnVideoContent, imgFloatVideoClose, imgFloatVideoFastForward, imgFloatVideoFullScreen,
          imgFloatVideoSoundState, imgFloatVideoStepBack, imgVideoCompleteClose,
          imgVideoCompleteShare, imgVideoCompleteSound, ivReplay, ivThumb, layoutBottomMax,
          layoutBottomMaxForeground, layoutHasVideoContent, layoutMid, layoutTopMax, layoutTopMin,
          layoutVideoComplete, layoutVideoCompleteTop, layoutVideoPreparingMax, rlAllVideoLayout,
          rvCardArray, rvOtherVideoContent, surfaceContainer, tvService, tvVideoCompleteTitle,
          tvVideoCurrent, tvVideoTotal, videoFloat, videoPause, videoPreparingMin,
          videoSegmentProgress, videoSegmentProgressForeground, videoShare, videoSound);
    }
    // Reached only by a break from the labeled block, so missingId always holds the name of a
    // failed lookup; for example, if video_sound is absent the message is "Missing required view
    // with ID: videoSound".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
