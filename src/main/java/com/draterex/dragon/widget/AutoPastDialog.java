/*
 * Presents a prompt that offers either automatic posting through the accessibility service or a
 * manual share, then drives the share flow until an external app's launcher activity
 * (com.tencent.mm LauncherUI) is started. The static showAutoPastDialog entry decides whether to
 * share manually at once, ask for accessibility consent first, or build the dialog in a style
 * picked from PopNoticeManager config. The static isWX flag is written by that entry before
 * construction and is read by initView, the style setters and manualShare. manualShare branches by
 * shareType into preview dialogs whose callbacks reach toWechat or mixModeShare, which save or
 * build media before jumpLauncherUI runs.
 */
package com.draterex.dragon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.GenerateBitmapManager;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.SettingGuideActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.examine.ExamineTool;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.AutoPastDialogDataHelper;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.share.ShareDataUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.dialog.NormalShareDialog;
import com.elronor.wgdialog.dialog.UnFoldShareDialog;
import com.elronor.wgdialog.dialog.UnFoldShareVideoDialog;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.download.DownloadManager;
import com.elronor.wgfile.download.OnDownloadCallback;
import com.elronor.wgwidget.WgDialog;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

/**
 * The layout is chosen once, inside the constructor through initView; the tvTitle, tvCancel and
 * tvSure fields are filled by whichever style initializer that run picks, so tvCancel and tvSure
 * stay null outside style two.
 */
public class AutoPastDialog extends Dialog {
    /**
     * Assigned only by the first two constructors; initView and its helpers use their own context
     * parameter instead of this field.
     */
    private Context context;
    private PopNoticeItemBean popNoticeItemBean;
    private String mActivityClass;
    private TextView tvTitle;
    private OnStartWxListener mOnStartWxListener;
    private OnManualWxListener onManualWxListener;
    private OnStartListener mOnStartListener;
    private TextView tvCancel, tvSure;
    AutoStartDialog mAutoStartDialog;
    /**
     * Non-null only when built through the four-argument constructor, which is why most branches
     * below check it before use.
     */
    ShareData shareData;

    /**
     * true:微信自动选图弹窗，false:通用自动上传的弹窗
     */
    private static boolean isWX;

    /**
     * No ShareData or notice bean is set, so initView falls into the old-style layout branch.
     */
    public AutoPastDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Fields are assigned before initView because initView reads shareData and popNoticeItemBean
     * to pick the layout; shareData must be non-null here, since the resetType check dereferences
     * it.
     */
    public AutoPastDialog(Context context, int style, ShareData shareData, PopNoticeItemBean popNoticeItemBean) {
        super(context, style);
        this.context = context;
        this.shareData = shareData;
        this.popNoticeItemBean = popNoticeItemBean;
        initView(context);
        // -1 means no override; any other value replaces type after the layout is built, so it
        // only affects later share steps, e.g. resetType 4 makes toWechat route through
        // mixModeShare.
        if (shareData.resetType != -1) {
            shareData.type = shareData.resetType;
        }
    }

    public AutoPastDialog(Context context, int style) {
        super(context, style);
        initView(context);
    }

    protected AutoPastDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * 一键发圈统一调用
     *
     * @param shareData
     * @param l
     */
    public static void showAutoPastDialog(ShareData shareData, OnStartWxListener l) {
        // Defaults to the isWX style with no manual-share listener.
        showAutoPastDialog(shareData, l, true);
    }


    public static void showAutoPastDialog(ShareData shareData, OnStartWxListener l, OnManualWxListener manual) {
        showAutoPastDialog(shareData, l, manual, true);
    }

    /**
     * 一键发圈统一调用
     *
     * @param shareData
     * @param l
     * @param isWX      是否是微信
     */
    public static void showAutoPastDialog(ShareData shareData, OnStartWxListener l, boolean isWX) {
        // Passes a null manual listener, so manualShare skips the onManual callback.
        showAutoPastDialog(shareData, l, null, isWX);
    }

    /**
     * 一键分享统一调用
     *
     * @param shareData    数据
     * @param l            逻辑
     * @param manual       手动分享埋点
     * @param isShareWXPYQ 是微信发圈分享  true  其他分享统计统一用通用样式
     */
    public static void showAutoPastDialog(ShareData shareData, OnStartWxListener l, OnManualWxListener manual, boolean isShareWXPYQ) {
        // Must be written before the dialog is constructed, because initView reads this static
        // during the constructor; as a static it is shared by every instance and the latest call
        // wins.
        AutoPastDialog.isWX = isShareWXPYQ;
        // When ExamineTool reports false, no prompt is shown at all and the share goes straight to
        // the manual path on the top activity.
        if (!ExamineTool.getExamineState()) {
            manualShare(BaseActivity.topActivity(), shareData, l, manual);
            return;
        }
        // Only this application package requires the stored consent flag before any auto-share
        // prompt.
        boolean isWorld = "com.draterex.world".equals(WgApp.app.getApp().getPackageName());
        // In the com.draterex.world package, consent to the accessibility notice comes first.
        // After "agree" the flag is saved before re-entering here, so the second pass gets past
        // this check.
        if (isWorld && !PrefsUtils.loadPrefBoolean(BaseActivity.topActivity(), "KEY_AGREE_AUTO_PASTE", false)) {
            showPermissionDialog(shareData, l, isShareWXPYQ);
            return;
        }
        // popIsShow yields null when the notice should not show, which leaves style 0 and the old
        // layout inside initView.
        PopNoticeItemBean popNoticeItemBean = PopNoticeManager.popIsShow(PopNoticeManager.androidNotOpenAutoSelectPic);
        int style = 0;
        if (popNoticeItemBean != null) {
            style = popNoticeItemBean.getAndroidShareFriendStyle();
        }
        if (BaseActivity.topActivity() == null) {
            return;
        }
        // Style two gets R.style.dialog and, in show(), a centered wrap-content window; every
        // other style gets the action-sheet theme anchored at the bottom.
        AutoPastDialog dialog = new AutoPastDialog(BaseActivity.topActivity(), style == PopNoticeManager.AUTO_PAST_DIALOG_STYLE_TWO ? R.style.dialog : R.style.ActionSheetDialogStyle, shareData, popNoticeItemBean);
        dialog.setOnStartWxListener(l);
        dialog.setOnManualWxListener(manual);
        dialog.show();
    }

    /**
     * 请求权限提示框
     */
    public static void showPermissionDialog() {
        // Called with no ShareData, so agreeing only stores the flag and declining does nothing
        // further.
        if ("com.draterex.world".equals(WgApp.app.getApp().getPackageName()) && !PrefsUtils.loadPrefBoolean(BaseActivity.topActivity(), "KEY_AGREE_AUTO_PASTE", false)) {
            showPermissionDialog(null, null, false);
        }
    }

    /**
     * Consent prompt built on the top activity; both buttons act only through the listeners below.
     */
    private static void showPermissionDialog(ShareData shareData, OnStartWxListener l, boolean isShareWXPYQ) {
        new WgDialog.Builder(BaseActivity.topActivity())
                .setTitle("权限请求")
                .setSubContent("我们的微商相册应用“自动选图一键发朋友圈”功能请求使用系统无障碍API，以实现快速发布图文到微信朋友圈的功能。通过开启无障碍服务后，用户只需点击一个按钮即可从微商相册快速发布图文到微信朋友圈。应用通过使用无障碍API来读取微信App视图树，并查找并点击微信App上的按钮，实现了微信朋友圈自动选图的功能。同时，应用还利用无障碍API的粘贴方法，实现了朋友圈文案的粘贴功能。另外，我们还使用无障碍API的后退方法，实现了自动返回功能。我们承诺应用不会收集或分享用户的任何数据，并将严格遵守Google的使用政策和规定。如有任何疑问或建议，请随时与我们联系，感谢您的支持！")
                .setLeftBtnText("不同意")
                .setLeftBtnTextColor(BaseActivity.topActivity().getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((dialog, which) -> {
                    // Declining falls back to a manual share, without any OnManualWxListener.
                    if (shareData != null) {
                        manualShare(BaseActivity.topActivity(), shareData, l, null);
                    }
                })
                .setRightBtnText("同意")
                .setRightBtnTextColor(BaseActivity.topActivity().getResources().getColor(R.color._1E2028))
                .setRightBtnClickListener((dialog, which) -> {
                    // The flag is saved before re-entering so the recursive showAutoPastDialog
                    // passes the consent check and shows the real dialog; re-entry uses the
                    // three-argument overload, so no manual listener is carried over.
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "KEY_AGREE_AUTO_PASTE", true);
                    if (shareData != null) {
                        showAutoPastDialog(shareData, l, isShareWXPYQ);
                    }
                }).create().show();

    }

    /**
     * 直接打开弹窗使用
     *
     * @param onStartWxListener
     */
    public static void showAutoPastDialog(OnStartWxListener onStartWxListener) {
        // Uses the three-argument style constructor, so there is no ShareData and the old layout
        // is used.
        AutoPastDialog dialog = new AutoPastDialog(BaseActivity.topActivity(), R.style.ActionSheetDialogStyle);
        dialog.setOnStartWxListener(onStartWxListener);
        dialog.show();
    }


    private void initView(Context context) {
        // Resets the tracked class-name state in ShareDataProvider each time a dialog is built, so
        // a new auto-share run starts from empty state.
        ShareDataProvider.getInstance().setWxCurrentClassName(null);
        ShareDataProvider.getInstance().clearWxCurrentClassNameMap();
        View rootView;

        // A notice bean is present only when built from the four-argument constructor after
        // popIsShow returned one.
        if (popNoticeItemBean != null) {
            //新样式-2
            if (popNoticeItemBean.getAndroidShareFriendStyle() == PopNoticeManager.AUTO_PAST_DIALOG_STYLE_TWO) {
                rootView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_past_style_two, null);
                initViewStyleTwo(context, rootView);
                // Reports the popup view with the share entry name and the style label; the other
                // two branches report their own labels.
                SaStatisticUpload.showSharePopView(String.format("分享%s弹窗", shareData.shareEntryName), "新样式-2");
            } else {
                //新样式-1
                rootView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_past_style_one, null);
                // This local shadows the field; initViewStyleOne then stores the same tv_title
                // view into the field.
                TextView tvTitle = rootView.findViewById(R.id.tv_title);
                tvTitle.setText(isWX ? "自动选图一键发朋友圈" : String.format("自动选图一键发%s", shareData.shareEntryName));
                TextView tvTip = rootView.findViewById(R.id.tv_tip);
                // The tip is shown only when the accessibility service is already on.
                tvTip.setVisibility(Utils.isAccessibilitySettingsOn(context) ? View.VISIBLE : View.GONE);
                initViewStyleOne(context, rootView);
                SaStatisticUpload.showSharePopView(String.format("分享%s弹窗", shareData.shareEntryName), "新样式-1");
            }
        } else {
            //旧样式
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_past_tips, null);
            initViewStyleOne(context, rootView);
            if (shareData != null) {
                SaStatisticUpload.showSharePopView(String.format("分享%s弹窗", shareData.shareEntryName), "旧样式");
            }
        }
        // Every layout used here must define btn_cancel and btn_sure; in style two btn_cancel is
        // the same view stored in tvCancel.
        View btn_cancel = rootView.findViewById(R.id.btn_cancel);
        View btn_sure = rootView.findViewById(R.id.btn_sure);
        if (shareData != null) {
            // Hidden for batch shares that come from batch goods or have holdShareType 25, e.g.
            // isBatchShare true with holdShareType 25 gives GONE.
            btn_cancel.setVisibility(shareData.isBatchShare && (shareData.isFromBatchShareGoods || shareData.holdShareType == 25) ? View.GONE : View.VISIBLE);
        }
        // Confirm path: open accessibility settings and the guide screen, then wait for the
        // service state when the user returns.
        btn_sure.setOnClickListener(v -> {
            toSettingGuideActivity(context);
            // Empties the downloadWSXC app directory before the settings trip, only when the
            // directory is available.
            if (FileUtil.getAppDir(DirType.downloadWSXC) != null) {
                FileTool.delAllFileByPath(FileUtil.getAppDir(DirType.downloadWSXC), 0L);
            }
            if (shareData != null && (shareData.shareType == 102 || shareData.shareType == 137 || shareData.shareType == 136 || shareData.shareType == 138)) {
                SaStatisticUpload.shareEventName("share_autoshare_pop", "1");
            }
            // tvSure is null outside style two, so shareClickUpload then reports the fixed label
            // instead of button text.
            shareClickUpload("立即开启", tvSure);
            BaseActivity.setAutoSetting(true);
            dismiss();
            Utils.setABSCancelTimes(true);
            // The delays of 300 and 500 ms order the launches after dismiss: the settings screen
            // first, then the guide activity.
            new Handler().postDelayed(() -> {
                toSetting(context);
            }, 300);
            new Handler().postDelayed(() -> {
                toSettingGuideActivity(context);
            }, 500);

            // Both flags are read by AutoPastDialogDataHelper users to recognise a return from
            // this dialog's settings trip.
            AutoPastDialogDataHelper.isFromAutoPastDialogFlag = true;
            AutoPastDialogDataHelper.isOnResumeInterceptFlag = true;
            if (context instanceof Activity) {
                // Only an Activity context can register the return check; with any other context
                // the service state is never reported back here.
                WgApp.checkSettingServiceOnAndBack((Activity) context, new WgApp.CheckSettingListener() {
                    @Override
                    public void onResult(boolean isServiceOn) {
                        if (isServiceOn) {
                            shareData.isSupportAutomatic = true;
                            BaseActivity.hideProcessDialog();
                            if (shareData.mSelectedImg != null && !shareData.mSelectedImg.isEmpty()) {
                                // Exactly 9 selected images get the unfold preview, any other
                                // non-empty count the normal one, and an empty list shows nothing;
                                // each callback rechecks the service before manualShare.
                                if (shareData.mSelectedImg.size() == 9) {
                                    UnFoldShareDialog.showDialog((Activity) context, shareData.mSelectedImg, !TextUtils.isEmpty(shareData.videoURL), () -> {
                                        if (Utils.isAccessibilitySettingsOn(context)) {
                                            manualShare(context, shareData, mOnStartWxListener, onManualWxListener);
                                        }
                                    });
                                    return;
                                }
                                NormalShareDialog.showDialog((Activity) context, () -> {
                                    if (Utils.isAccessibilitySettingsOn(context)) {
                                        manualShare(context, shareData, mOnStartWxListener, onManualWxListener);
                                    }
                                });
                            }
                        }
                    }
                });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Cancel dismisses first, then reports the click and continues with the manual share flow.
        btn_cancel.setOnClickListener(v -> {
            dismiss();
            shareClickUpload("手动分享", tvCancel);
            manualShare(context, shareData, mOnStartWxListener, onManualWxListener);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setContentView(rootView);
        // Daily reset: when the stored date differs from today, today's date is saved and the open
        // counter goes back to 0.
        if (!AutoPastDialogDataHelper.isSameDay(context)) {
            PrefsUtils.savePrefString(context, Constants.SHARE_AUTO_OPTION_TIME, AutoPastDialogDataHelper.getDate());
            PrefsUtils.savePrefInt(context, Constants.AUTO_SHARE_DIALOG_OPEN_COUNT, 0);
        }
    }

    /**
     * 手动分享
     */
    private static void manualShare(Context context, ShareData shareData, OnStartWxListener l, OnManualWxListener manual) {
        // The manual-share callback fires before any branch, even when the install check below
        // ends with a toast.
        if (manual != null) {
            manual.onManual();
        }
        // For the general style the caller's onStart is the whole manual path; no install check or
        // preview dialog is shown.
        if (!isWX) {
            if (l != null) {
                l.onStart();
            }
        } else if (!PackageUtil.isWeixinInstall() && !PackageUtil.isAvilible(PackageUtil.getPackageInfos(), "com.tencent.mm")) {
            ToastUtils.showShort("请先安装微信客户端");
        } else if (shareData.shareType == 137) {
            if (shareData.type == 4) {
                toWechat(context, shareData, l);
            } else if (shareData.mSelectedImg.size() >= 9) {
                UnFoldShareDialog.showDialog((Activity) context, shareData.mSelectedImg, !TextUtils.isEmpty(shareData.videoURL), () -> {
                    toWechat(context, shareData, l);
                });
            } else {
                NormalShareDialog.showDialog((Activity) context, () -> {
                    toWechat(context, shareData, l);
                });
            }
        } else if (shareData.shareType == 138) {
            if (shareData.type == 4) {
                toWechat(context, shareData, l);
            } else if (!TextUtils.isEmpty(shareData.imageToVideoSrc)) {
                List<String> list = new ArrayList<>();
                list.add(shareData.imageToVideoSrc);
                UnFoldShareVideoDialog.showDialog((Activity) context, list, !TextUtils.isEmpty(shareData.videoURL), () -> {
                    toWechat(context, shareData, l);
                });
            } else {
                NormalShareDialog.showDialog((Activity) context, () -> {
                    toWechat(context, shareData, l);
                });
            }
        } else {
            NormalShareDialog.showDialog((Activity) context, () -> {
                toWechatSources(context, shareData, l);
            });
        }

        // Reports event value "2" for shareType 102, 136 or 137 after the branch above has been
        // dispatched.
        if (shareData != null && (shareData.shareType == 102 || shareData.shareType == 136 || shareData.shareType == 137)) {
            SaStatisticUpload.shareEventName("share_autoshare_pop", "2");
        }
    }

    /**
     * Style two reports the button's current text when it exists, style one reports the fixed
     * label, and with no notice bean the two-argument variant is used; with no ShareData nothing
     * is sent.
     */
    private void shareClickUpload(String content, TextView btn) {
        if (shareData != null && popNoticeItemBean != null) {
            if (popNoticeItemBean.getAndroidShareFriendStyle() == PopNoticeManager.AUTO_PAST_DIALOG_STYLE_TWO) {
                SaStatisticUpload.shareClick(String.format("分享%s弹窗", shareData.shareEntryName), btn != null ? btn.getText().toString() : content, "新样式-2");
            } else {
                SaStatisticUpload.shareClick(String.format("分享%s弹窗", shareData.shareEntryName), content, "新样式-1");
            }
        } else if (shareData != null) {
            SaStatisticUpload.shareClick(String.format("分享%s弹窗", shareData.shareEntryName), content);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context; on vivo ROMs the
     * application context starts it instead of the dialog's context.
     */
    private void toSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (RomProvider.isViVo()) {
            WgApp.app.getApp().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Skipped entirely on Meizu ROMs; REORDER_TO_FRONT brings an existing guide instance forward
     * instead of stacking a new one.
     */
    private void toSettingGuideActivity(Context context) {
        if (!RomProvider.isMeiZu()) {
            Intent intent = new Intent(context, SettingGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }


    /**
     * The context is cast to ComponentActivity, so this layout requires an activity host.
     */
    private void initViewStyleOne(Context context, View rootView) {
        tvTitle = rootView.findViewById(R.id.tv_title);
        ImageView iv_close = rootView.findViewById(R.id.tv_close);
        ImageView ivGif = rootView.findViewById(R.id.iv_gif);
        LinearLayout llGifPic = rootView.findViewById(R.id.ll_gif_container);
        LinearLayout llNoGifNotice = rootView.findViewById(R.id.ll_no_gif_notice);
        // The GIF URL arrives through a callback and is applied on the main thread; an empty URL
        // swaps the image area for the no-GIF notice.
        AutoPastDialogDataHelper.loadingGif((ComponentActivity) context, "1", gifUrl -> {
            AppExecutors.mainThread().execute(() -> {
                if (TextUtils.isEmpty(gifUrl)) {
                    llGifPic.setVisibility(View.GONE);
                    llNoGifNotice.setVisibility(View.VISIBLE);
                } else {
                    llGifPic.setVisibility(View.VISIBLE);
                    llNoGifNotice.setVisibility(View.GONE);
                    // Skips the image load when the host activity was destroyed before the URL
                    // arrived.
                    if (!((ComponentActivity) context).isDestroyed()) {
                        ImageLoadUtils.load(context, gifUrl, ivGif);
                    }
                }
            });
        });
        // Closing only dismisses and reports event value "3" for shareType 102, 136 or 137; no
        // share follows.
        iv_close.setOnClickListener(v -> {
            dismiss();
            if (shareData != null && (shareData.shareType == 102 || shareData.shareType == 136 || shareData.shareType == 137)) {
                SaStatisticUpload.shareEventName("share_autoshare_pop", "3");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }

    /**
     * Fills the fields used by show() and shareClickUpload and sets the texts; shareData is
     * dereferenced unguarded when isWX is false.
     */
    private void initViewStyleTwo(Context context, View rootView) {
        tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        tvCancel = rootView.findViewById(R.id.btn_cancel);
        View viewLine = rootView.findViewById(R.id.view_bottom_line);

        tvSure = rootView.findViewById(R.id.tv_sure);
        ImageView iv_open = rootView.findViewById(R.id.iv_open);
        if (shareData != null) {
            // The divider is hidden for batch shares from batch goods or with shareType 141.
            viewLine.setVisibility(shareData.isBatchShare && (shareData.isFromBatchShareGoods || shareData.shareType == 141) ? View.GONE : View.VISIBLE);
        }


        //无障碍打开，显示重新打开弹样式
        if (Utils.isAccessibilitySettingsOn(context)) {
            // With the service already on, the dialog is worded as a failed auto-share with a
            // reopen button, and the early return leaves iv_open hidden.
            tvTitle.setText("自动分享功能失效");
            String shareType = isWX ? "朋友圈" : shareData.shareEntryName;
            tvContent.setText(String.format("图文已保存，您可以手动去%s选图发布或开启自动分享", shareType));
            tvCancel.setText("手动分享");
            tvSure.setText("重新开启");
            iv_open.setVisibility(View.GONE);
            return;
        }

        // For the isWX style the destination label is fixed; otherwise the entry name from
        // ShareData is used.
        String shareType = isWX ? "朋友圈" : shareData.shareEntryName;

        if (isWX) {
            tvCancel.setText("手动发圈");
            tvSure.setText("一键发圈");
        } else {
            tvSure.setText("一键发布");
            tvCancel.setText("手动发布");
        }

        tvTitle.setText(String.format("分享%s", shareType));


        // The highlighted phrase is found by searching the full sentence; e.g. with isWX, content
        // is 一键发朋友圈 (6 chars) after the 7-char prefix 图文已保存，可, giving start 7 and end 13, coloured
        // orange.
        String content = String.format("一键发%s", shareType);
        String toMoment = String.format("图文已保存，可%s或手动去%s发布", content, shareType);

        int start = toMoment.indexOf(content);
        int end = start + content.length();

        SpannableString spannableString = new SpannableString(toMoment);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9933")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(spannableString);
        iv_open.setVisibility(View.VISIBLE);
    }


    /**
     * 根据类型 判断是否要走资源
     */
    private static void toWechatSources(Context context, ShareData shareData, OnStartWxListener l) {
        // Resource merging is taken only for shareType 102 with sources; all other cases launch
        // through toWechat.
        if (shareData != null && shareData.hasSources() && shareData.shareType == 102) {
            mixModeShare(context, shareData);
        } else {
            toWechat(context, shareData, l);
        }
    }


    private static void toWechat(Context context, ShareData shareData, OnStartWxListener l) {
        // The progress dialog is shown here and hidden by jumpLauncherUI or the mixModeShare
        // callbacks.
        BaseActivity.showProcessDialog();
        // Type 4 goes through mixModeShare, and in that case the start listener is not called.
        if (shareData != null && shareData.type == 4) {
            mixModeShare(context, shareData);
            return;
        }
        jumpLauncherUI();
        if (l != null) {
            l.onStart();
        }
    }


    private static void mixModeShare(Context context, ShareData shareData) {
        // shareType 137: holdShareType 1004, then the first image is split and the pieces replace
        // the selection before a preview is shown.
        if (shareData.shareType == 137) {
            shareData.holdShareType = 1004;
            Utils.getJigsawOption(shareData, false).splitFirstImage(images -> {
                if (images != null && !images.isEmpty() && !shareData.mSelectedImg.isEmpty()) {
                    shareData.mSelectedImg.clear();
                    // Inserting at index 0 while walking backwards keeps the original order:
                    // [a,b,c] becomes [c], then [b,c], then [a,b,c].
                    for (int i = images.size() - 1; i >= 0; i--) {
                        String url = images.get(i);
                        shareData.mSelectedImg.add(0, url);
                    }
                    BaseActivity.hideProcessDialog();
                    // The generated poster, first-image and text-image files are cleared so the
                    // save below uses only the split images.
                    shareData.posterBitmapFile = null;
                    shareData.firstBitmapFile = null;
                    shareData.textToBitmapFile = null;
                    UnFoldShareDialog.showDialog((Activity) context, shareData.mSelectedImg, true, () -> {
                        BaseActivity.showProcessDialog();
                        WgFileSave.saveAlbum(shareData, imagePath -> {
                            jumpLauncherUI();
                        });
                    });
                } else {
                    BaseActivity.showProcessDialog();
                    WgFileSave.saveAlbum(shareData, imagePath -> {
                        jumpLauncherUI();
                    });
                }
            });
        } else if (shareData.shareType == 138) {
            // shareType 138: holdShareType 1005; the album is saved first, then the bitmap is
            // converted to video and the preview shows the returned frame URL.
            shareData.sourceTile = shareData.title;
            shareData.holdShareType = 1005;
            WgFileSave.saveAlbum(shareData, imagePath -> {
                Utils.getJigsawOption(shareData, false).convertBitmapToVideo((outputPath, frameUrl) -> {
                    if (outputPath != null && !shareData.mSelectedImg.isEmpty()) {
                        List<String> list = new ArrayList<>();
                        list.add(frameUrl);
                        Utils.updateVideo(outputPath, true);
                        BaseActivity.hideProcessDialog();
                        UnFoldShareVideoDialog.showDialog((Activity) context, list, !TextUtils.isEmpty(shareData.videoURL), () -> {
                            BaseActivity.showProcessDialog();
                            jumpLauncherUI();
                        });
                    }
                });
            });
        } else {
            // All other share types use holdShareType 2.
            shareData.holdShareType = 2;
            if (shareData.hasSources() && shareData.shareType == 102) {
                //有资源，合并资源和文案
                CommonProgressDialog.showProgressDialog((Activity) context);
                // On success the launch follows; on failure only the progress dialog is hidden and
                // no launch happens.
                ShareDataUtils.downloadSources(context, shareData, new OnDownloadCallback() {
                    @Override
                    public void onSuccess() {
                        CommonProgressDialog.hideProgressDialog();
                        AutoPastDialog.jumpLauncherUI();
                    }

                    @Override
                    public void onFailed() {
                        CommonProgressDialog.hideProgressDialog();
                    }
                });
            } else {
                BaseActivity.showProcessDialog();

                //文案合成图
                if (NodeConfig.isEmployeeTaskShareOpen() && shareData.fromBridge && shareData.isMyAlbum()) {
                    // The DownloadManager path is used only when employee task sharing is on, the
                    // data came from the bridge and it is the user's own album; both paths end in
                    // mixModeShareNoSources.
                    DownloadManager.create().download(shareData, list -> mixModeShareNoSources(shareData));
                } else {
                    WgFileSave.saveAlbum(shareData, list -> mixModeShareNoSources(shareData));
                }
            }
        }
    }

    /**
     * A generated poster replaces the first selected image with a "create-" prefixed entry: [a,b]
     * becomes [create-url,b] and [a] becomes [create-url]; an empty URL leaves the list unchanged,
     * and the launch happens either way.
     */
    private static void mixModeShareNoSources(ShareData shareData) {
        GenerateBitmapManager.toCreatePoster(shareData, bitmapUrl -> {
            BaseActivity.hideProcessDialog();
            if (!TextUtils.isEmpty(bitmapUrl)) {
                if (shareData.mSelectedImg != null && !shareData.mSelectedImg.isEmpty()) {
                    shareData.mSelectedImg.remove(0);
                    if (shareData.mSelectedImg.isEmpty()) {
                        shareData.mSelectedImg.add("create-" + bitmapUrl);
                    } else {
                        shareData.mSelectedImg.add(0, "create-" + bitmapUrl);
                    }
                }
            }
            jumpLauncherUI();
        });
    }


    /**
     * 开启微信
     */
    private static void jumpLauncherUI() {
        // Builds an explicit MAIN/LAUNCHER intent for the fixed component, finishes the share
        // activity, then starts it from the bottom activity; with no bottom activity nothing
        // launches.
        BaseActivity.hideProcessDialog();
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        //处理逻辑的结束页面
        Utils.finishShareActivityIfHasBottom();
        Activity activity = BaseActivity.bottomActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }


    @Override
    public void show() {
        // The default show applies the style-dependent window setup below with animation requested
        // and no start listener.
        show(true, null);
    }

    public void setOnStartWxListener(OnStartWxListener l) {
        this.mOnStartWxListener = l;
    }

    public void setOnManualWxListener(OnManualWxListener l) {
        this.onManualWxListener = l;
    }

    /**
     * Style two is centered, wraps its content and can be dismissed by an outside touch; the
     * others sit at the bottom at full width and cannot.
     */
    public void show(boolean animate, OnStartListener l) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        if (popNoticeItemBean != null && popNoticeItemBean.getAndroidShareFriendStyle() == PopNoticeManager.AUTO_PAST_DIALOG_STYLE_TWO) {
            setCanceledOnTouchOutside(true);
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        } else {
            setCanceledOnTouchOutside(false);
            win.setGravity(Gravity.BOTTOM);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
        super.show();
    }

    /**
     * Called when a share reaches its start point: directly for the general style, or after the
     * launch intent in toWechat.
     */
    public interface OnStartWxListener {
        void onStart();
    }


    /**
     * Called at the start of manualShare, before any install check or preview dialog.
     */
    public interface OnManualWxListener {
        void onManual();
    }

    public interface OnStartListener {
        void onStart();
    }


}
