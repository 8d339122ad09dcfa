/*
 * Animation helpers for an image preview: a short slide-and-fade between two views, and an exit
 * animation that sends the preview image back toward a target rectangle while the root background
 * fades out. animToTargetPosition checks its inputs and then takes one of two paths. One path
 * fades out the image and the background. The other reads the SourceIvSize stored on the model
 * (the kind of value calcSourceIvResult builds), works out the image's current rectangle and the
 * scale and translation it needs, and plays those animators together. When the two target scales
 * differ, a CustomViewOutlineProvider clips the image a little more on each frame of the
 * background fade.
 */
package com.elronor.wgcommon.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.app.framework.log.NLog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.model.ImageAnimModel;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgwidget.guide.Common;

public class AnimUtils {
    private static final String TAG = "AnimUtils";
    /**
     * Same as the four-argument overload with no listener.
     */
    public static void wrapShowAnim(View showView, View hideView, boolean next) {
        wrapShowAnim(showView, hideView, next, null);
    }
    /**
     * Moves both views by 34dp and fades them in opposite directions. With next true, showView
     * goes from 0 to +34dp while fading out, and hideView goes from -34dp to 0 while fading in.
     * With next false, both views end at -34dp. The same listener is attached to both animators,
     * so it gets callbacks from each of them.
     */
    public static void wrapShowAnim(View showView, View hideView, boolean next, AnimatorListenerAdapter listener) {
        int transDisX = ScreenUtils.dip2px(showView.getContext(), 34);
        trans(showView, "translationX", 0, next ? transDisX : -transDisX, false, listener);
        trans(hideView, "translationX", next ? -transDisX : 0, next ? 0 : -transDisX, true, listener);
    }

    public static void trans(final View view, String propertyName, float start, float end, final boolean show) {
        trans(view, propertyName, start, end, show, null);
    }

    /**
     * The alpha holder runs 0 to 1 when show is true and 1 to 0 otherwise, alongside the given
     * float property from start to end. The animation lasts 200 ms with ease-in-out.
     */
    public static void trans(final View view, String propertyName, float start, float end, final boolean show, AnimatorListenerAdapter listener) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(propertyName, start, end),
                PropertyValuesHolder.ofFloat("alpha", show ? 0 : 1, show ? 1 : 0))
                .setDuration(200);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
        // The listener is attached only after start() has been called.
        if (listener != null) {
            oa.addListener(listener);
        }

    }

    /**
     * 计算ViewGroup在指定方向上的外边距与内边距之和
     */
    public static int getExtraViewDistance(@NonNull ViewGroup v, boolean isVertical, boolean printLog, String TAG) {
        int sum = 0;
        // The cast throws ClassCastException if the group's layout params are not
        // MarginLayoutParams. Example: margins 10 and 20 plus paddings 5 and 5 give 40. The TAG
        // parameter shadows the class constant.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (isVertical) {
            int topMargin = marginLayoutParams.topMargin;
            int bottomMargin = marginLayoutParams.bottomMargin;
            int paddingTop = v.getPaddingTop();
            int paddingBottom = v.getPaddingBottom();
            sum += topMargin + bottomMargin + paddingTop + paddingBottom;
            if (printLog) NLog.e(TAG, "getExtraDisFromOrientation sum: " + sum + ", topMargin: " + topMargin + ", bottomMargin: " + bottomMargin + ", paddingTop: " + paddingTop + ", paddingBottom: " + paddingBottom);
        } else {
            int leftMargin = marginLayoutParams.leftMargin;
            int rightMargin = marginLayoutParams.rightMargin;
            int paddingLeft = v.getPaddingLeft();
            int paddingRight = v.getPaddingRight();
            sum += leftMargin + rightMargin + paddingLeft + paddingRight;
            if (printLog) NLog.e(TAG, "getExtraDisFromOrientation sum: " + sum + ", leftMargin: " + leftMargin + ", rightMargin: " + rightMargin + ", paddingLeft: " + paddingLeft + ", paddingRight: " + paddingRight);
        }
        return sum;
    }


    /**
     * Returns false without animating if any argument is null or the model reports itself invalid.
     * Otherwise it starts one of the two exit animations and returns true.
     */
    public static boolean animToTargetPosition(@NonNull Activity activity,
                                               @NonNull PreviewImageModel imageModel,
                                               @NonNull View animView,
                                               @NonNull ViewPager parentView,
                                               @NonNull ViewGroup rootView,
                                               @Nullable AnimatorListenerAdapter animatorListenerAdapter) {
        if (!isDataValid(activity, imageModel, animView, parentView, rootView)) {
            return false;
        }
        if (isOnlyExecuteScaleAnim(imageModel, parentView)) {
            startAlphaAnim(rootView, animView, animatorListenerAdapter);
        } else {
            calcScaleAndTranslateAndExecute(activity, animView, parentView, rootView, imageModel, animatorListenerAdapter);
        }
        return true;
    }

    /**
     * A true result sends the caller to startAlphaAnim (a fade with no movement). That happens in
     * two cases. The first is a switchable model whose extras hold the one-shot flag. The second
     * is a non-switchable model whose pager has moved away from its first index.
     */
    private static boolean isOnlyExecuteScaleAnim(@NonNull PreviewImageModel imageModel, @NonNull ViewPager parentView) {
        int currentItem = parentView.getCurrentItem();
        int firstIndex = imageModel.getFirstIndex();
        boolean isFirstIndex = currentItem == firstIndex;
        NLog.e("BasePreviewAnim/AnimUtils", "isOnlyExecuteScaleAnim isFirstIndex : " + isFirstIndex);
        // The flag is removed as soon as it is read, so only the first exit after it is set takes
        // the fade path for this reason.
        if (imageModel.canSwitchNext() && imageModel.getExtras().getBoolean("only_execute_scale_anim_once", false)) {
            imageModel.getExtras().remove("only_execute_scale_anim_once");
            return true;
        }
        // Example: canSwitchNext false, currentItem 2 and firstIndex 0 give true. If the pager is
        // still on firstIndex, the full scale-and-translate animation runs instead.
        return !imageModel.canSwitchNext() && !isFirstIndex;
    }

    private static boolean isDataValid(@Nullable Activity activity,
                                       @Nullable PreviewImageModel imageModel,
                                       @Nullable View animView,
                                       @Nullable ViewPager parentView,
                                       @Nullable ViewGroup rootView) {
        // Logs every argument so the log shows which one was null.
        if (activity == null || imageModel == null || animView == null || parentView == null || rootView == null) {
            NLog.e("BasePreviewAnim/AnimUtils", "isDataValid empty object activity: "+ activity
                    +",imageModel: " + imageModel
                    +",animView: " + animView
                    +",parentView: " + parentView
                    +",rootView: " + rootView);
            return false;
        }
        if (!imageModel.isValid()) {
            NLog.e("BasePreviewAnim/AnimUtils", "isDataValid imageModel is inValid : "+imageModel);
            return false;
        }
        return true;
    }

    /**
     * Builds the source size and center from a plain view's measured size and on-screen rect. Both
     * the display size and the source size are set to the measured size. Example: on a 1080x2340
     * screen with an 80px status bar, a 540x400 view at left 100, top 600 gives center (370, 720).
     */
    public static PreviewImageModel.SourceIvSize calcSourceIvResult(@Nullable View touchingIv, @NonNull StringBuilder logBuilder) {
        if (touchingIv == null) {
            return PreviewImageModel.SourceIvSize.Companion.emptySource();
        }
        float sourceDisplayWidth = touchingIv.getMeasuredWidth();
        float sourceDisplayHeight = touchingIv.getMeasuredHeight();
        Rect absRectOnScreen = Common.getViewAbsRectOnScreen(touchingIv, 0, 0);
        int screenWidth = ScreenUtils.getScreenWidth(touchingIv.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(touchingIv.getContext());
        // The status bar height comes from BaseActivity.topActivity(), not from touchingIv's own
        // context.
        int statusBarHeight = ViewSizeUtil.getStatusBarHeight(BaseActivity.topActivity());
        // 屏幕半径
        float screenWidthRadius = (float) (screenWidth / 2);
        // This half height includes the status bar, so (2340 + 80) / 2 = 1210. The width half uses
        // integer division before the cast, so 1081 becomes 540.
        float screenHeightRadius = (screenHeight + statusBarHeight) / 2.0f;
        // A view at least as wide, or as tall, as the screen takes the screen center on that axis.
        // Otherwise its center is used, shifted up by the status bar height.
        float newSourceIvCenterX = (sourceDisplayWidth < (float) screenWidth) ? (absRectOnScreen.left + sourceDisplayWidth / 2) : screenWidthRadius;
        float newSourceIvCenterY = (sourceDisplayHeight < (float) screenHeight) ? (absRectOnScreen.top + sourceDisplayHeight / 2 - statusBarHeight) : screenHeightRadius;
        // 中心点超出屏幕时 取屏幕中心
        newSourceIvCenterX = (newSourceIvCenterX > (float) screenWidth) ? screenWidthRadius : newSourceIvCenterX;
        // Only centers beyond the screen size are replaced; a negative center is kept as it is.
        newSourceIvCenterY = (newSourceIvCenterY > (float) screenHeight) ? screenHeightRadius : newSourceIvCenterY;
        PointF sourceIvCenter = new PointF(newSourceIvCenterX, newSourceIvCenterY);
        logBuilder.append("calcSourceIvResult sourceIvCenter: ").append(sourceIvCenter)
                .append(", sourceDisplayWidth: ").append(sourceDisplayWidth)
                .append(", sourceDisplayHeight: ").append(sourceDisplayHeight)
                .append("\n");
        // The whole builder is logged, including anything the caller appended before this call.
        NLog.e("AnimUtils", logBuilder.toString());
        PreviewImageModel.SourceIvSize sourceIvSize = new PreviewImageModel.SourceIvSize(sourceDisplayWidth, sourceDisplayHeight, sourceIvCenter);
        sourceIvSize.setSourceWidth((float) sourceDisplayWidth);
        sourceIvSize.setSourceHeight((float) sourceDisplayHeight);
        return sourceIvSize;
    }

    /**
     * Here the center is the image's source-coordinate center mapped into view coordinates. The
     * display size is the source pixel size times the current scale: for example, 2000x3000 at
     * scale 0.5 gives 1000x1500. Unlike the View overload, the source width and height keep the
     * raw pixel size, which startAnim can compare with the screen height.
     */
    public static PreviewImageModel.SourceIvSize calcSourceIvResult(@Nullable SubsamplingScaleImageView touchingIv, @NonNull StringBuilder logBuilder) {
        if (touchingIv == null) {
            return PreviewImageModel.SourceIvSize.Companion.emptySource();
        }
        PointF sourceIvCenter = new PointF(-1f, -1f);
        PointF viewCenter = touchingIv.getCenter();
        // If getCenter or sourceToViewCoord yields null, the center coordinate stays at -1.
        if (viewCenter != null) {
            PointF pointF = touchingIv.sourceToViewCoord(viewCenter);
            sourceIvCenter.x = pointF != null ? pointF.x : -1f;
            sourceIvCenter.y = pointF != null ? pointF.y : -1f;
        }
        float sourceScale = touchingIv.getScale();
        int sourceWidth = touchingIv.getSWidth();
        int sourceHeight = touchingIv.getSHeight();
        float sourceDisplayWidth = (float) sourceWidth * sourceScale;
        float sourceDisplayHeight = (float) sourceHeight * sourceScale;
        logBuilder.append("calcSourceIvResult sourceIvCenter: ").append(sourceIvCenter)
                .append(", viewCenter: ").append(viewCenter)
                .append(", sourceScale: ").append(sourceScale)
                .append(", sourceWidth: ").append(sourceWidth)
                .append(", sourceHeight: ").append(sourceHeight)
                .append(", sourceDisplayWidth: ").append(sourceDisplayWidth)
                .append(", sourceDisplayHeight: ").append(sourceDisplayHeight)
                .append("\n");
        NLog.e("AnimUtils", logBuilder.toString());
        PreviewImageModel.SourceIvSize sourceIvSize = new PreviewImageModel.SourceIvSize(sourceDisplayWidth, sourceDisplayHeight, sourceIvCenter);
        sourceIvSize.setSourceWidth((float) sourceWidth);
        sourceIvSize.setSourceHeight((float) sourceHeight);
        return sourceIvSize;
    }

    // 计算执行动画的宽高 中心点位置 scale 等值
    private static ImageAnimModel.TouchingIvResult calcTouchingIvResult(@NonNull View touchingIv, @NonNull PreviewImageModel imageModel, @NonNull StringBuilder logBuilder) {
        float touchingIvScaleX = touchingIv.getScaleX(); // 当前ImageView的缩放值
        float touchingIvScaleY = touchingIv.getScaleY();
        float touchingIvTranslationX = touchingIv.getTranslationX(); // 当前ImageView的平移值
        float touchingIvTranslationY = touchingIv.getTranslationY();
        // Example: display size 1000x1500, view scale 0.8, translation (20, -30) and stored center
        // (540, 1000). That gives an 800x1200 rectangle centered at (560, 970), whose top-left is
        // (160, 370).
        float touchingIvWidth = imageModel.getSourceIvSize().sourceDisplayWidth * touchingIvScaleX; // 当前ImageView缩放后的宽
        float touchingIvHeight = imageModel.getSourceIvSize().sourceDisplayHeight * touchingIvScaleY;
        float touchingIvCenterX = imageModel.getSourceIvSize().sourceIvCenter.x + touchingIvTranslationX; // 计算ImageView的平移和缩放之后的中心点信息
        float touchingIvCenterY = imageModel.getSourceIvSize().sourceIvCenter.y + touchingIvTranslationY;
        // 用于计算目标位置和原始位置信息 
        PointF touchingIvPosition = new PointF(touchingIvCenterX - touchingIvWidth / 2, touchingIvCenterY - touchingIvHeight / 2);
        logBuilder.append(", touchingIvScaleX: ").append(touchingIvScaleX)
                .append(", touchingIvScaleY: ").append(touchingIvScaleY)
                .append(", touchingIvTranslationX: ").append(touchingIvTranslationX)
                .append(", touchingIvTranslationY: ").append(touchingIvTranslationY)
                .append(", touchingIvWidth: ").append(touchingIvWidth)
                .append(", touchingIvHeight: ").append(touchingIvHeight)
                .append(", touchingIvCenterX: ").append(touchingIvCenterX)
                .append(", touchingIvCenterY: ").append(touchingIvCenterY)
                .append(", touchingIvPosition: ").append(touchingIvPosition)
                .append("\n");
        // Only the scale, the translation and the top-left corner are passed on; the computed
        // width, height and center are kept only in the log.
        return new ImageAnimModel.TouchingIvResult(touchingIvScaleX,
                touchingIvScaleY,
                touchingIvTranslationX,
                touchingIvTranslationY,
                touchingIvPosition);
    }

    /**
     * The target scale is the target view size divided by the display size. The scale-difference
     * term adds half of the extra width, which matches how the edges move when the view scales
     * about its default center pivot. Example: target 1080 wide at x 0, display 1000, current
     * scale 0.8, current left 160, translation 20 and no padding. That gives scale 1.08, a scale
     * term of 140, a position difference of -160, and translationX 20 - 160 + 140 = 0.
     */
    private static ImageAnimModel.NewAnimResult calcNewAnimResult(@NonNull PreviewImageModel imageModel, @NonNull StringBuilder logBuilder,
                                                                  ImageAnimModel.TouchingIvResult touchingIvResult,
                                                                  int animTargetViewPaddingLeft,
                                                                  int animTargetViewPaddingTop) {
        PreviewImageModel.SourceIvSize sourceIvSize = imageModel.getSourceIvSize();
        float newScaleX = imageModel.getImageViewWidth() / sourceIvSize.sourceDisplayWidth; // 计算新的ImageView相对于原始图片的缩放值
        float newScaleY = imageModel.getImageViewHeight() / sourceIvSize.sourceDisplayHeight;
        float newDiffScaleX = (newScaleX - touchingIvResult.touchingIvScaleX) * sourceIvSize.sourceDisplayWidth / 2;  // 计算新需要放大的宽高相对于之前放大宽高要增加的值
        float newDiffScaleY = (newScaleY - touchingIvResult.touchingIvScaleY) * sourceIvSize.sourceDisplayHeight / 2;
        float newDiffPositionX = imageModel.getImageViewPosition().x - touchingIvResult.touchingIvPosition.x; // 计算新想要切换到的图片需要跟踪增加的值
        float newDiffPositionY = imageModel.getImageViewPosition().y - touchingIvResult.touchingIvPosition.y;
        float newTranslationX = touchingIvResult.touchingIvTranslationX + newDiffPositionX + newDiffScaleX - animTargetViewPaddingLeft; // new ImageView 需要动画到目标位置的x位置
        float newTranslationY = touchingIvResult.touchingIvTranslationY + newDiffPositionY + newDiffScaleY - animTargetViewPaddingTop; // new ImageView 需要动画到目标位置的y位置
        logBuilder.append(", newScaleX: ").append(newScaleX)
                .append(", newScaleY: ").append(newScaleY)
                .append(", diffScaleX: ").append(newDiffScaleX)
                .append(", diffScaleY: ").append(newDiffScaleY)
                .append(", diffPositionX: ").append(newDiffPositionX)
                .append(", diffPositionY: ").append(newDiffPositionY)
                .append(", newTranslationX: ").append(newTranslationX)
                .append(", newTranslationY: ").append(newTranslationY)
                .append("\n");
        return new ImageAnimModel.NewAnimResult(newScaleX, newScaleY, newTranslationX, newTranslationY);
    }

    // 计算出需要放大的倍率 和中心点信息
    private static void calcScaleAndTranslateAndExecute(@NonNull Activity activity,
                                                        @NonNull View touchingIv,
                                                        @NonNull ViewPager viewFather1,
                                                        @NonNull ViewGroup viewFather2,
                                                        @NonNull PreviewImageModel imageModel,
                                                        @Nullable AnimatorListenerAdapter animatorListenerAdapter) {
        // One builder collects the figures from every step and is logged once, near the end.
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("calcScaleAndTranslateAndExecute anim important data--->>>\n ");
        ImageAnimModel.TouchingIvResult touchingIvResult = calcTouchingIvResult(touchingIv, imageModel, logBuilder);
        // Both offsets are taken from the pager's parent, so that parent must be a ViewGroup whose
        // layout params are MarginLayoutParams.
        int animTargetViewPaddingLeft = getExtraViewDistance((ViewGroup) viewFather1.getParent(), false, true, "BasePreviewAnim/AnimUtils");
        int navBarHeight = CommonUtils.getNavigationBarHeight(activity);
        // The navigation bar height is subtracted from the vertical margin-and-padding sum; for
        // example, 150 - 120 gives a top offset of 30.
        int animTargetViewPaddingTop = getExtraViewDistance((ViewGroup) viewFather1.getParent(), true, true, "BasePreviewAnim/AnimUtils") - navBarHeight;
        ImageAnimModel.NewAnimResult newAnimResult = calcNewAnimResult(imageModel, logBuilder, touchingIvResult, animTargetViewPaddingLeft, animTargetViewPaddingTop);
        logBuilder.append("navBarHeight: ").append(navBarHeight);
        NLog.e("BasePreviewAnim/AnimUtils", logBuilder.toString());
        startAnim(imageModel, touchingIv, viewFather2, animatorListenerAdapter, newAnimResult);
    }

    /**
     * Each animator is given only an end value, so it starts from the view's current translation
     * and scale. The background fade runs at the same time.
     */
    private static void startAnim(@NonNull PreviewImageModel imageModel, @NonNull View touchingIv, @NonNull ViewGroup viewFather2, @Nullable AnimatorListenerAdapter animatorListenerAdapter, ImageAnimModel.NewAnimResult newAnimResult) {
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(touchingIv, "translationX",
                newAnimResult.getNewTranslationX());
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(touchingIv, "translationY",
                newAnimResult.getNewTranslationY());

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(touchingIv, "scaleX",
                newAnimResult.getNewScaleX());
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(touchingIv, "scaleY",
                newAnimResult.getNewScaleY());
        ValueAnimator alphaAnimator = getHideViewAnimator(viewFather2);

        // Clipping is used only when the two target scales differ by at least 0.016; for example,
        // 1.08 and 1.2 do.
        boolean needClip = Math.abs(newAnimResult.getNewScaleX() - newAnimResult.getNewScaleY()) >= 0.016f;
        // Outline clipping needs API 21 or later. On older devices the unequal scales are applied
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && needClip) {
            PreviewImageModel.SourceIvSize sourceIvSize = imageModel.getSourceIvSize();
            CustomViewOutlineProvider viewOutlineProvider = new CustomViewOutlineProvider((int) sourceIvSize.sourceDisplayWidth, (int) sourceIvSize.sourceDisplayHeight);
            // For a tall image both axes take newScaleX, and for a wide one both take newScaleY,
            // so the aspect ratio is kept. The part that overflows the target shape is then
            // trimmed by the outline.
            if (sourceIvSize.sourceDisplayHeight > sourceIvSize.sourceDisplayWidth) {
                scaleYAnimator = ObjectAnimator.ofFloat(touchingIv, "scaleY", newAnimResult.getNewScaleX());
            } else {
                scaleXAnimator = ObjectAnimator.ofFloat(touchingIv, "scaleX", newAnimResult.getNewScaleY());
            }
            int endHorizontalClip = 0;
            int endVerticalClip = 0;
            if (sourceIvSize.sourceDisplayHeight > sourceIvSize.sourceDisplayWidth) {
                // Vertical clip per edge is (displayHeight - displayWidth / ratio) / 2. The int
                // cast happens before the halving. Example: 1000x2000 displayed, target 1080x1620
                // (ratio about 0.667) gives (2000 - 1500) / 2 = 250.
                float ratio = (float) imageModel.getImageViewWidth() / (float) (imageModel.getImageViewHeight());
                endVerticalClip = (int) (sourceIvSize.sourceDisplayHeight
                        - sourceIvSize.sourceDisplayWidth / ratio) / 2;
                NLog.e(TAG, "calculatedVerticalClipHeight: " + endVerticalClip);
                // With the switch on, the raw source height is compared with the screen height;
                // otherwise the display height is. Only a taller image keeps the computed clip;
                // anything else clips a fixed 240dp per edge.
                float comparisonHeight = AnimUtils.isSelectTagV1SwitchOn() ? sourceIvSize.getSourceHeight() : sourceIvSize.sourceDisplayHeight;
                if ( comparisonHeight > ScreenUtils.getScreenHeight(touchingIv.getContext())){
                    NLog.e(TAG, "startAnim used calculatedVerticalClipHeight! ");
                } else {
                    endVerticalClip = DensityUtil.dp2px(240f);
                }
            } else {
                float ratio = (float) imageModel.getImageViewWidth() / (float) (imageModel.getImageViewHeight());
                // Example: 2000x1000 displayed with ratio 0.667 gives (2000 - 667) / 2 = 666 per
                // side.
                endHorizontalClip = (int) (sourceIvSize.sourceDisplayWidth - ratio * sourceIvSize.sourceDisplayHeight) / 2;
            }

            NLog.e(TAG, "horizontalClipWidth: " + endHorizontalClip + " , verticalClipHeight: " + endVerticalClip + ", sourceIvSize: " + sourceIvSize);
            int finalEndHorizontalClip = endHorizontalClip;
            int finalEndVerticalClip = endVerticalClip;
            // The clip grows with the background fade's fraction, from 0 to the full inset. The
            // provider is set again on each frame so the view picks up the new inset.
            alphaAnimator.addUpdateListener(animation -> {
                float currentFraction = animation.getAnimatedFraction();
                viewOutlineProvider.setClipHorizontal((int)(finalEndHorizontalClip * currentFraction));
                viewOutlineProvider.setClipVertical((int)(finalEndVerticalClip * currentFraction));
                touchingIv.setOutlineProvider(viewOutlineProvider);
                touchingIv.setClipToOutline(true);
            });
        }
        // All five animators start together. The set's 250 ms duration applies to every child.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setDuration(250);
        animatorSet.addListener(animatorListenerAdapter);
        animatorSet.start();
    }

    /**
     * Reads the named switch through the IDynamicService that Shadow returns. Its value decides
     * which height startAnim checks against the screen.
     */
    public static boolean isSelectTagV1SwitchOn (){
        return Shadow.getService(IDynamicService.class).isSwitchOn("switch_selecttag_v1_publish_img_android_v2");
    }

    /**
     * Fades the image from its current alpha to 0 together with the background, over 250 ms. The
     * listener is attached to the background animator only, not to the set.
     */
    private static void startAlphaAnim(@NonNull ViewGroup viewFather2, @NonNull View touchingIv, @Nullable AnimatorListenerAdapter animatorListenerAdapter) {
        ValueAnimator alphaAnimator = getHideViewAnimator(viewFather2);
        alphaAnimator.addListener(animatorListenerAdapter);
        ObjectAnimator alphaAnimViewAnimator = ObjectAnimator.ofFloat(touchingIv, "alpha",touchingIv.getAlpha(),0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator,alphaAnimViewAnimator);
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    private static ValueAnimator getHideViewAnimator(@NonNull ViewGroup viewFather2) {
        // The cast requires the root's background to be a ColorDrawable. The fade starts from that
        // color's own alpha.
        int originAlpha = Color.alpha(((ColorDrawable) viewFather2.getBackground()).getColor());
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(originAlpha, 0);
        // mutate() keeps the alpha change from reaching other drawables that share the same
        // constant state.
        alphaAnimator.addUpdateListener(animation -> viewFather2.getBackground().mutate().setAlpha((int)animation.getAnimatedValue()));
        alphaAnimator.setDuration(250);//动画持续时间
        return alphaAnimator;
    }

    /**
     * Produces a square-cornered rectangle inset by clipHorizontal on the left and right and by
     * clipVertical on the top and bottom. Both insets start at 0 and are set from the update
     * listener in startAnim. The width and height given to the constructor are stored, but
     * getOutline does not read them.
     */
    static class CustomViewOutlineProvider extends ViewOutlineProvider {
        int imageHeight = 0;
        int imageWidth = 0;
        int clipVertical = 0;
        int clipHorizontal = 0;

        public CustomViewOutlineProvider(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
        }

        public void setClipVertical(int clipVertical) {
            this.clipVertical = clipVertical;
        }

        public void setClipHorizontal(int clipHorizontal) {
            this.clipHorizontal = clipHorizontal;
        }

        /**
         * Example: a 1000x2000 view with clipVertical 125 and clipHorizontal 0 gets the outline
         * (0, 125, 1000, 1875).
         */
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(
                    clipHorizontal,
                    clipVertical,
                    view.getWidth() - clipHorizontal,
                    view.getHeight() - clipVertical, 0
            );
        }
    }

}
