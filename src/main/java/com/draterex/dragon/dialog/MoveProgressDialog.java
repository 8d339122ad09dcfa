/*
 * Drives a full-width bottom dialog through the stages of a goods move: account nick and avatar,
 * the planned count, a counting spinner, live progress, and then a success, failure, manual-stop
 * or nothing-to-update result. Each stage method reuses one set of views, toggling visibility and
 * replacing the click listeners on catchControlTv and catchNextStepTipTv before calling show(), so
 * the buttons do whatever the last stage method called set up. User actions go back to the caller
 * through the ICatchPlat in plat: beginCatch, pauseCatch, retryCatch and endCatch. The count and
 * total last passed to updateMoveProgress are what the close button uses to compute the finished
 * and not-started counts. Exit actions open the home or batch-edit screen, finish a
 * MoveHouseActivity if it is on top, and dismiss.
 */
package com.draterex.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.MoveHouseActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.moveHouse.ICatchPlat;
import com.draterex.dragon.common.CustomerUtil;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.CatchPlatUtils;
import com.draterex.dragon.utils.MoveHouseUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.draterex.videoplay.player.gsyvideoplayer.utils.CommonUtil;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;

import java.lang.ref.WeakReference;

public class MoveProgressDialog extends Dialog {

    private static final String TAG = "进度更新";
    /**
     * Used for Glide, resources, starting activities and building nested dialogs; executeMoveHouse
     * casts it to Activity, so it must be an Activity when that path runs.
     */
    private Context mContext;
    private ImageView userIconIv, catchSuccessIv, catchFailureIv, platIcon;
    private TextView userNickTv, catchResultTv, catchResultDetailTv, moveGoodsTimeTv;
    private TextView catchControlTv, catchGoodsCountTv, catchNextStepTipTv;
    private LinearLayout userInfoLl, moveResultLl, nickLl, catchProgressTipLl;
    private ProgressBar catchProgress;
    private LottieAnimationView loading;
    /**
     * Last values from updateMoveProgress, where count is one past the number already finished;
     * both stay 0 until the first progress update.
     */
    private int count,total;

    /**
     * Only the constructor taking an ICatchPlat assigns this; the close button and most stage
     * buttons call through it.
     */
    private ICatchPlat plat;

    public MoveProgressDialog(Context context) {
        super(context);
        initView(context);
    }



    public MoveProgressDialog(Context context, ICatchPlat plat) {
        super(context);
        this.plat = plat;
        initView(context);
    }

    public MoveProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MoveProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * mContext is assigned before initWindow because initWindow reads screen metrics through it;
     * the views are then looked up on the dialog, which works only after setContentView.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_move_house_progress, null);
        setContentView(view);
        mContext = context;

        initWindow();

        // While a move is running, the close button pauses the catch and asks for confirmation
        // before stopping; otherwise it leaves right away.
        view.findViewById(R.id.closeMoveDialogIv).setOnClickListener(v -> {
            if (plat.isMoveHouse()) {
                plat.pauseCatch();
                // With count 6 and total 20, this reports 5 finished and 15 not started, the same
                // arithmetic used by the end-move button in updateMoveProgress.
                showPauseMoveHouseDialog(count - 1, total - count + 1);
            } else {
                finishMoveHouseAndDismiss();
            }

        });


        userIconIv = findViewById(R.id.userIconIv);
        platIcon = findViewById(R.id.platIcon);
        userNickTv = findViewById(R.id.userNickTv);
        catchControlTv = findViewById(R.id.catchControlTv);
        catchGoodsCountTv = findViewById(R.id.catchGoodsCountTv);
        catchProgressTipLl = findViewById(R.id.catchProgressTipLl);
        moveGoodsTimeTv = findViewById(R.id.moveGoodsTimeTv);
        catchProgress = findViewById(R.id.catchProgress);
        catchNextStepTipTv = findViewById(R.id.catchNextStepTipTv);
        userInfoLl = findViewById(R.id.userInfoLl);
        catchSuccessIv = findViewById(R.id.catchSuccessIv);
        moveResultLl = findViewById(R.id.moveResultLl);
        catchFailureIv = findViewById(R.id.catchFailureIv);
        catchResultTv = findViewById(R.id.catchResultTv);
        catchResultDetailTv = findViewById(R.id.catchResultDetailTv);
        nickLl = findViewById(R.id.nickLl);
        loading = findViewById(R.id.loading);

        // Initial listener only; updateMoveProgress and the result stages replace it with their
        // own actions.
        catchNextStepTipTv.setOnClickListener(v -> {
            plat.pauseCatch();
        });
        //显示进度信息
        catchControlTv.setOnClickListener(v -> {
            catchProgressTipLl.setVisibility(View.VISIBLE);
        });
    }

    /**
     * The top activity is finished only when it is a MoveHouseActivity; the dialog is dismissed in
     * every case.
     */
    private void finishMoveHouseAndDismiss() {
        Activity activity = BaseActivity.topActivity();
        if (activity instanceof MoveHouseActivity) {
            activity.finish();
        }
        dismiss();
    }

    /**
     * Makes the dialog span the full screen width and every row below the status bar, anchored at
     * the bottom, with a transparent background so the layout's own shape shows.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = displayMetrics.widthPixels;
        int statusBarHeight = CommonUtil.getStatusBarHeight(mContext);
        // For example, a 2340 px tall screen with an 80 px status bar gives a 2260 px dialog.
        params.height = displayMetrics.heightPixels - statusBarHeight;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        hideNavigation();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * First stage: records the page view, shows the account row and opens the dialog.
     */
    public void showUserInfo(String nick, String iconUrl, int plantType) {
        SaStatisticUpload.traceMovePage("搬家进行中弹窗");
        userInfoLl.setVisibility(View.VISIBLE);
        Log.i(TAG, "showUserInfo: 显示昵称以及头像" + nick + " " + iconUrl + " " + plantType);
        // The bundled default avatar is used only when both nick and icon URL are empty; if either
        // is present, the URL is loaded as given and the nick row is shown.
        if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(iconUrl)) {
            //没有昵称和头像时显示快手的默认头像
            nickLl.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(R.drawable.ic_kuaishou_head)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(userIconIv);
        } else {
            nickLl.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(iconUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(userIconIv);
            userNickTv.setText(nick);
            // plantType values other than 2 and 3 leave platIcon with whatever image it already
            // had.
            switch (plantType) {
                case 2:
                    platIcon.setImageResource(R.drawable.ic_taobao);
                    break;
                case 3:
                    platIcon.setImageResource(R.drawable.ic_1688);
                    break;
            }
        }
        show();
    }

    /**
     * Stops the loading animation and turns the main button into the start button; if count is
     * over MoveHouseUtils.MAX_MOVE_GOODS_COUNT, a limit dialog is also opened over this one.
     */
    public void showBeginMoveHouse(int count) {
        Log.i(TAG, "showMoveHouse: 开始搬家 " + count);
        SaStatisticUpload.traceMovePage("搬家登陆平台弹窗");
        loading.cancelAnimation();
        loading.setVisibility(View.GONE);
        catchControlTv.setText("开始搬家");
        catchControlTv.setVisibility(View.VISIBLE);
        catchControlTv.setBackgroundResource(R.drawable.bg_49c167_9949c167_dp_24_selector);
        //超出数量上限的弹窗
        if (count > MoveHouseUtils.MAX_MOVE_GOODS_COUNT) {
            showMaxMoveCountLimitDialog();
        }
        // Starting goes through executeMoveHouse, so the membership check runs before any catch
        // begins.
        catchControlTv.setOnClickListener(v -> {
            executeMoveHouse();
            SaStatisticUpload.traceMovePageButton("开始搬家");
        });
        // For count 120 the line reads "本次计划搬家 120个 商品", with only the "120个" part coloured green.
        SpannableStringBuilder builder = new SpannableStringBuilder(count + "个");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#49C167")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        catchGoodsCountTv.setText("本次计划搬家 ");
        catchGoodsCountTv.append(builder);
        catchGoodsCountTv.append(" 商品");
        catchGoodsCountTv.setVisibility(View.VISIBLE);
        // Over the limit, an inline customer-service link is appended; LinkMovementMethod is what
        // lets the ClickableSpan receive taps inside the TextView.
        if (count > MoveHouseUtils.MAX_MOVE_GOODS_COUNT) {
            catchGoodsCountTv.append("，已达数量上限\n如需迁移更多商品，请 ");
            SpannableStringBuilder builder1 = new SpannableStringBuilder("联系客服");
            builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#285B9A")), 0, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    contactCustomerService();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link colour but drops the default underline.
                    ds.setUnderlineText(false);
                }
            }, 0, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            catchGoodsCountTv.append(builder1);
            catchGoodsCountTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        show();
    }

    /**
     * Asks CatchPlatUtils for membership status through a callback; a non-member is shown the
     * membership dialog and the catch is paused, while a member's catch begins.
     */
    public void executeMoveHouse() {
        Log.i(TAG, "onClick: 开始搬家 ");
        CatchPlatUtils.checkVipStatus(isVip -> {
            NLog.i(TAG, "continueLoadGoodsDetail: 会员情况 isVip " + isVip);
            if (!isVip) {
                VipDialogConfigUtils.getInstance().showVipDialog(
                        new WeakReference<Activity>((Activity) mContext),
                        null, null, 0,
                        "send_image_text_window", null);
                plat.pauseCatch();
            } else {
                plat.beginCatch();
            }
        });
    }

    /**
     * Counting stage: shows the spinner and an empty main button whose no-op listener replaces any
     * earlier action, so taps during counting do nothing.
     */
    public void showCalMoveHouse(int count) {
        Log.i(TAG, "calMoveHouse: 计算搬家 " + count);
        loading.setVisibility(View.VISIBLE);
        loading.playAnimation();
        moveResultLl.setVisibility(View.INVISIBLE);
        catchControlTv.setVisibility(View.VISIBLE);
        catchControlTv.setBackgroundResource(R.drawable.btn_49c167_dp_24);
        catchControlTv.setText("");
        catchControlTv.setOnClickListener(v -> {
        });
        SpannableStringBuilder builder = new SpannableStringBuilder(count + "");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#49C167")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        catchGoodsCountTv.setText("正在计算搬家商品数量 ");
        catchGoodsCountTv.append(builder);
        catchGoodsCountTv.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * Progress stage: count is the 1-based position of the item in work, so realCount = count - 1
     * is the number finished and is what both the text and the bar show.
     */
    public void updateMoveProgress(int count, int total, String cost) {

        this.count = count;
        this.total = total;
        Log.i(TAG, "updateMoveProgress: 更新搬家进度 " + count + " " + total + " 花费时间 " + cost);
        moveResultLl.setVisibility(View.INVISIBLE);
        userInfoLl.setVisibility(View.VISIBLE);
        catchProgressTipLl.setVisibility(View.VISIBLE);
        catchControlTv.setVisibility(View.GONE);
        catchGoodsCountTv.setVisibility(View.GONE);
        int realCount = count - 1;
        moveGoodsTimeTv.setText(realCount + "/" + total + " " + cost);
        int progress = 0;
        // With count 6 and total 20, realCount is 5 and progress is (5/20)*100 = 25; a total of 0
        // keeps the bar at 0 rather than dividing by zero.
        if (total > 0) {
            // The int cast truncates, so 1 of 3 finished shows 33, not 34.
            progress = (int)((realCount/(double)total)*100);
        }
        catchProgress.setProgress(progress);
        Log.i(TAG, "updateMoveProgress: 更新搬家进度--》 " + progress);
        catchNextStepTipTv.setText("结束搬家");
        catchNextStepTipTv.setVisibility(View.VISIBLE);
        // Replaces the initView listener: besides pausing, it asks for confirmation with the
        // counts from this call.
        catchNextStepTipTv.setOnClickListener(v -> {
            plat.pauseCatch();
            showPauseMoveHouseDialog(count - 1, total - count + 1);
            SaStatisticUpload.traceMovePageButton("结束搬家");
        });
        show();
    }

    /**
     * Success stage: the failure figure is fixed at 0 in the text, and both buttons leave the move
     * screen.
     */
    public void showMoveHouseSuccess(int count) {
        Log.i(TAG, "showMoveHouseSuccess: 搬家成功 " + count);
        userInfoLl.setVisibility(View.GONE);
        catchProgressTipLl.setVisibility(View.GONE);
        catchFailureIv.setVisibility(View.GONE);
        moveResultLl.setVisibility(View.VISIBLE);
        catchSuccessIv.setVisibility(View.VISIBLE);

        catchResultTv.setText("搬家成功");
        catchResultTv.setVisibility(View.VISIBLE);

        catchResultDetailTv.setText(count + "个商品搬家成功，0个失败" +
                "\n以后登录相同账号，即可同步最新商品");
        catchResultDetailTv.setVisibility(View.VISIBLE);
        catchControlTv.setVisibility(View.VISIBLE);
        catchControlTv.setText("去查看");
        catchControlTv.setBackgroundResource(R.drawable.bg_49c167_9949c167_dp_24_selector);
        // Like the batch-edit action, this ends by finishing a MoveHouseActivity on top and
        // dismissing.
        catchControlTv.setOnClickListener(v -> {
            SaStatisticUpload.traceMovePageButton("去查看");
            goMyHome();
        });
        catchGoodsCountTv.setVisibility(View.GONE);
        catchNextStepTipTv.setVisibility(View.VISIBLE);
        catchNextStepTipTv.setText("批量编辑");
        catchNextStepTipTv.setOnClickListener(v -> {
            SaStatisticUpload.traceMovePageButton("批量编辑");
            goEditBatch();
        });
        show();
    }

    /**
     * Failure stage: the success icon is made INVISIBLE rather than GONE, and the retry button
     * calls plat.retryCatch with the failed count shown in its label.
     */
    public void showMoveHouseFailure(int successCount, int failCount) {
        catchGoodsCountTv.setVisibility(View.GONE);
        userInfoLl.setVisibility(View.GONE);
        catchProgressTipLl.setVisibility(View.GONE);
        catchSuccessIv.setVisibility(View.INVISIBLE);
        moveResultLl.setVisibility(View.VISIBLE);
        catchFailureIv.setVisibility(View.VISIBLE);
        catchResultTv.setText("搬家结束");
        catchResultTv.setVisibility(View.VISIBLE);
        catchResultDetailTv.setVisibility(View.VISIBLE);
        // Only the failed count and its "个" unit are coloured red; the rest of the line uses the
        // default text colour.
        SpannableStringBuilder failCountBuilder = new SpannableStringBuilder(failCount + "个");
        failCountBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3333")), 0, failCountBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        catchResultDetailTv.setText("");
        catchResultDetailTv.append(successCount + "个商品搬家成功，");
        catchResultDetailTv.append(failCountBuilder);
        catchResultDetailTv.append("失败");
        catchControlTv.setVisibility(View.VISIBLE);
        catchControlTv.setBackgroundResource(R.drawable.bg_49c167_9949c167_dp_24_selector);
        catchControlTv.setText("重试（" + failCount + "个)");
        catchControlTv.setOnClickListener(v -> plat.retryCatch());
        catchNextStepTipTv.setVisibility(View.VISIBLE);
        catchNextStepTipTv.setText("联系客服");
        catchNextStepTipTv.setOnClickListener(v -> contactCustomerService());

        show();
    }

    /**
     * Manual-stop stage, reached from the end button of the confirmation dialog after
     * plat.endCatch; offers the same view and batch-edit exits as success.
     */
    public void showMoveHousePause(int successCount, int notStartCount) {
        Log.i(TAG, "showMoveHousePause: 搬家中止 ");
        userInfoLl.setVisibility(View.GONE);
        catchProgressTipLl.setVisibility(View.GONE);
        moveResultLl.setVisibility(View.VISIBLE);
        catchFailureIv.setVisibility(View.VISIBLE);
        catchResultTv.setText("搬家被手动终止");
        catchResultTv.setVisibility(View.VISIBLE);
        catchResultDetailTv.setVisibility(View.VISIBLE);
        catchResultDetailTv.setText(successCount + "个商品搬家成功，" + notStartCount + "个未开始");
        catchControlTv.setVisibility(View.VISIBLE);
        catchControlTv.setText("去查看");
        catchControlTv.setBackgroundResource(R.drawable.bg_49c167_9949c167_dp_24_selector);
        catchControlTv.setOnClickListener(v -> {
            SaStatisticUpload.traceMovePageButton("去查看");
            goMyHome();
        });
        catchNextStepTipTv.setVisibility(View.VISIBLE);
        catchNextStepTipTv.setText("批量编辑");
        catchNextStepTipTv.setOnClickListener(v -> {
            SaStatisticUpload.traceMovePageButton("批量编辑");
            goEditBatch();
        });
        show();
    }

    /**
     * Result stage for an up-to-date shop: no progress or user rows, a single view button, and no
     * secondary button.
     */
    public void noGoodsMove() {
        //显示没有商品的搬家
        Log.i(TAG, "noGoodsMove: 没有商品 无需搬家");
        loading.setVisibility(View.GONE);
        catchControlTv.setText("开始搬家");
        moveResultLl.setVisibility(View.VISIBLE);
        userInfoLl.setVisibility(View.GONE);
        catchSuccessIv.setVisibility(View.VISIBLE);
        catchResultTv.setVisibility(View.VISIBLE);
        catchResultTv.setText("无需更新");
        catchResultDetailTv.setVisibility(View.VISIBLE);
        catchResultDetailTv.setText("店铺没有新增商品，相册已是最新版本");
        catchNextStepTipTv.setVisibility(View.GONE);
        catchControlTv.setVisibility(View.VISIBLE);
        catchControlTv.setText("去查看");
        catchControlTv.setBackgroundResource(R.drawable.bg_49c167_9949c167_dp_24_selector);
        catchControlTv.setOnClickListener(v -> goMyHome());
        catchGoodsCountTv.setVisibility(View.GONE);
        show();
    }

    /**
     * Hides only the four result views set by noGoodsMove; moveResultLl and userInfoLl keep their
     * current visibility.
     */
    public void hideNoGoodsMoveView() {
        catchResultTv.setVisibility(View.GONE);
        catchSuccessIv.setVisibility(View.GONE);
        catchResultDetailTv.setVisibility(View.GONE);
        catchControlTv.setVisibility(View.GONE);
    }

    /**
     * Confirmation shown while the catch is paused: "继续搬家" resumes through plat.retryCatch, and
     * "结束" calls plat.endCatch and then switches this dialog to the manual-stop stage with the
     * counts passed in.
     */
    private void showPauseMoveHouseDialog(int successCount, int noStartCount) {
        SaStatisticUpload.traceMovePage("结束搬家二次确认弹窗");
        new WgDialog.Builder(mContext)
                .setTitle("确认结束搬家吗？已复制的商品不会被删除")
                .setTitleGravity(Gravity.CENTER)
                .setLeftBtnText("继续搬家")
                .setLeftBtnTextColor(Color.parseColor("#1E2028"))
                .setLeftBtnClickListener((v, dialog) -> {
                    SaStatisticUpload.traceMovePageButton("结束搬家二次确认继续搬家");
                    plat.retryCatch();
                })
                .setRightBtnText("结束")
                .setRightBtnTextColor(Color.parseColor("#FF3333"))
                .setRightBtnClickListener((v, dialog) -> {
                    SaStatisticUpload.traceMovePageButton("结束搬家二次确认结束");
                    plat.endCatch();
                    showMoveHousePause(successCount, noStartCount);
                })
                .create()
                .show();

        // Re-applies the navigation-hiding flag to this dialog's window after another dialog has
        // opened over it.
        hideNavigation();
    }

    /**
     * Sets only SYSTEM_UI_FLAG_HIDE_NAVIGATION, replacing any other system UI flags on this
     * dialog's decor view.
     */
    private void hideNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Over-limit dialog with three stacked buttons; the first calls plat.beginCatch directly
     * rather than through executeMoveHouse, the second opens customer service.
     */
    private void showMaxMoveCountLimitDialog() {
        new WgDialog.Builder(mContext)
                .setTitle("商品数量超过3000")
                .setSubTitle("每次搬家只支持复制最新的3000个商品，如需搬家更多商品，请联系客服")
                .setVerFirstBtnText("开始搬家")
                .setVerFirstBtnTextColor(Color.parseColor("#49C167"))
                .setVerFirstClickListener((v, dialog) -> {
                    plat.beginCatch();
                    // Records a button trace only for plat types 5 and 3; other types begin the
                    // catch without one.
                    switch (plat.getPlatType()){
                        case 5:
                            SaStatisticUpload.traceMovePageButton("搬家快手小店");
                            break;
                        case 3:
                            SaStatisticUpload.traceMovePageButton("搬家1688");
                            break;
                    }
                })
                .setVerCancelBtnText("我知道了")
                .setVerCancelBtnTextColor(Color.parseColor("#1E2028"))
                .showVer3Btn()
                .setVerSecondBtnText("联系客服")
                .setVerSecondBtnTextColor(Color.parseColor("#1E2028"))
                .setVerSecondClickListener((v, dialog) -> contactCustomerService())
                .create()
                .show();
        hideNavigation();
    }

    /**
     * Opens the customer-service mini program with fixed source identifiers for this move screen.
     */
    private void contactCustomerService() {
        CustomerUtil.contactMiniApp(mContext, "customer_icon_moving_chart_app", "客服icon-搬家抓图-APP");
    }

    /**
     * Opens HomeActivity with the current user's shop id as ACT_ALBUM_ID, then closes the move
     * flow.
     */
    private void goMyHome() {
        Intent intent = new Intent();
        intent.setClass(mContext, HomeActivity.class);
        intent.putExtra("ACT_ALBUM_ID", WgUser.getUser().getShopId());
        mContext.startActivity(intent);
        finishMoveHouseAndDismiss();
    }

    /**
     * Builds a native-host page URL that carries the shop id both as a query parameter and in the
     * hash route, lets Utils.addParamForURL add its parameters, opens it in WebviewActivity and
     * closes the move flow.
     */
    public void goEditBatch() {
        String url = UrlConfig.getHostNative() + "static/index.html?link_type=batch_forwarding" + "&shop_id=" + WgUser.getUser().getShopId() + "#/batch_forwarding/" + WgUser.getUser().getShopId() + "?fromPage=my_album";
        Intent intent = new Intent();
        intent.setClass(mContext, WebviewActivity.class);
        intent.putExtra("url", Utils.addParamForURL(url));
        mContext.startActivity(intent);
        finishMoveHouseAndDismiss();
    }

    /**
     * Dismisses only; unlike the exit actions, it leaves the move activity running.
     */
    public void hideDialog() {
        dismiss();
    }
}
