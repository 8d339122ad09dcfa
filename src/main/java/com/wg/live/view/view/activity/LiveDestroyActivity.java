/*
 * Shows the summary screen after a live stream ends. It displays sales, viewer and order totals
 * and a top-sellers list, and offers buttons that share order or replay links as mini-program
 * cards. intentMe and intentMeWithIME both put liveId and userType in the intent. initData reads
 * them and asks the view model for totals, the sales ranking, shop info and room info. Observers
 * in initViewObservable store each reply and redraw: liveTotal feeds updateView, salesRankList
 * feeds updateSalesData, and shopInfo chains into a room-info request whose reply triggers
 * shareOrder.
 */
package com.wg.live.view.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.gyf.immersionbar.ImmersionBar;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.mvvm.BaseActivity;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.view.R;
import com.wg.live.view.databinding.ActivityLiveDestroyBinding;
import com.wg.live.view.model.bean.LiveInfoRoomRsp;
import com.wg.live.view.model.bean.LiveShopInfoRsp;
import com.wg.live.view.model.bean.LiveTotalRsp;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.adapter.LiveGoodsSalesItem2;
import com.wg.live.view.view.dialog.RankingDialog;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveDestroyActivity extends BaseActivity<ActivityLiveDestroyBinding, PusherStartLiveRoomViewModel> {

    /**
     * Live stream id taken from the intent; it goes into every view model request and into each
     * mini-app path and web URL built here.
     */
    private String liveId;
    /**
     * Latest totals from the liveTotal observer. It is null until the first non-null reply, and
     * while it is null updateView applies only its reset.
     */
    private LiveTotalRsp liveTotalRsp;
    private int userType; //0 主播 / 1 助播 / 2 观众

    /**
     * Starts the summary screen from any Context, passing the two extras that initData reads back.
     */
    public static void intentMe(Context context, String liveId, int userType) {
        NLog.e("mika-log", "LiveDestroyActivity--intentMe");

        Intent intent = new Intent(context, LiveDestroyActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("userType", userType);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one; setFlags replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the same screen when no Activity is at hand, using the application held by WgApp and
     * the same two extras as intentMe.
     */
    public static void intentMeWithIME(String liveId, int userType) {
        Intent intent = new Intent(WgApp.app.getApp(), LiveDestroyActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("userType", userType);
        ComponentName componentName = new ComponentName("com.draterex.dragon", LiveDestroyActivity.class.getName());
        intent.setComponent(componentName);
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it. The explicit component pins the target to the
        // com.draterex.dragon package.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WgApp.app.getApp().startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets a transparent status bar with dark text and a white navigation bar with dark icons,
        // before super.onCreate runs.
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.trans)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        super.onCreate(savedInstanceState);
        // Maps userType 1 to the assistant label, 0 to the host label and anything else to the
        // viewer label. The field holds the intent value only if initData has already run;
        // otherwise it still has the int default 0.
        LiveTrack.storeLivePvTrack("直播结束", userType == 1 ? "助播" : userType == 0 ? "主播" : "观众");
    }

    /**
     * Wires the click handlers and default visibility. When liveTotalRsp is still null here, the
     * updateView call only hides the share views and returns; the liveTotal observer redraws
     * later.
     */
    @Override
    public void intView() {
        ViewClickEffect.setAlphaChange(binding.liveRecordEntry);
        ViewClickEffect.setAlphaChange(binding.liveRecordGame);

        // The two divider lines start hidden; updateView shows them only when a distribution
        // amount is present.
        binding.liveInfoPanel.liveDestroyLineOne.setVisibility(View.GONE);
        binding.liveInfoPanel.liveDestroyLineTwo.setVisibility(View.GONE);

        updateView();

        binding.liveInfoPanel.getRoot().setBackgroundResource(R.drawable.shape_0affffff_radius_12);

        binding.liveDestroyClose.setOnClickListener(v -> {
            finish();
        });

        // Does not share directly. liveShopInfo(true) leads to the shopInfo observer, which stores
        // the reply and calls liveInfoRoom(liveId, true); the liveRoomInfo observer then calls
        // shareOrder.
        binding.liveDestroyShare.setOnClickListener(v -> {
            viewModel.liveShopInfo(true);
        });

        binding.liveInfoPanel.liveInfoGoodsTitleMore.setOnClickListener(v -> {
            // Opens the sales ranking dialog; the fourth argument is true only for an assistant
            // (userType 1).
            RankingDialog.showDialog(this, liveId, 0f, userType == 1, false);
        });
        // The list view is null-checked before a listener is attached, so a layout without it is
        // tolerated.
        if (null != binding.liveInfoPanel.liveInfoGoodsList) {
            binding.liveInfoPanel.liveInfoGoodsList.setOnClickListener(v -> {
                RankingDialog.showDialog(this, liveId, 0f, userType == 1, false);
            });
        }
        // The collection entry appears only when the shared bean exists and its collection state
        // is false. The URL is read from the singleton at click time, not when the listener is
        // set.
        if (LiveGoodsUtils.getInstance().onlineCollectionRspBean != null
                && !LiveGoodsUtils.getInstance().onlineCollectionRspBean.isOnlineCollectionState()) {
            binding.liveInfoPanel.liveCollectionPopLl.setVisibility(View.VISIBLE);
            binding.liveInfoPanel.liveCollectionPopLl.setOnClickListener(view -> {
                Shadow.getService(ICommonService.class).openURLByNewWebView(this, LiveGoodsUtils.getInstance().onlineCollectionRspBean.getUrl());
            });
        } else {
            binding.liveInfoPanel.liveCollectionPopLl.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the live log screen and always returns false.
     */
    private static boolean startLiveLog(View v) {
        LiveLogActivity.start();
        return false;
    }

    /**
     * Builds and sends a mini-program share card for the order page. It does nothing unless both
     * shop info and room info are present.
     */
    private void shareOrder(LiveShopInfoRsp liveShopInfoRsp, LiveInfoRoomRsp liveInfoRoomRsp) {
        if (null == liveShopInfoRsp || null == liveInfoRoomRsp) {
            return;
        }
        CommonProgressDialog.showProgressDialog(this);
        ImageLoadUtils.downloadImage(this, liveInfoRoomRsp.getBanner(),
                file -> {
                    // The progress dialog is hidden before the null checks, so it closes on every
                    // outcome of the download callback.
                    CommonProgressDialog.hideProgressDialog();
                    if (file == null) {
                        return;
                    }
                    // createFromPath gives null when the downloaded file cannot be decoded, and
                    // then nothing is shared.
                    Drawable drawable = BitmapDrawable.createFromPath(file.getAbsolutePath());
                    if (drawable == null) {
                        return;
                    }
                    // The card is the live_view_miniapp layout with the banner as its background.
                    // It is inflated without a parent and rendered at 210 by 168 dp converted to
                    // pixels.
                    View view = LayoutInflater.from(this).inflate(R.layout.live_view_miniapp, null);
                    view.setBackground(drawable);
                    ArrayList<String> imagesUrl = new ArrayList<>();
                    String imageUrl = Shadow.getService(ICommonService.class).genViewBitmapUrl(view,
                            DeviceManager.dip2px(this, 210), DeviceManager.dip2px(this, 168));
                    imagesUrl.add(imageUrl);

                    // The web link carries the shop id, while the mini-app path carries both the
                    // shop id and the live id.
                    String shareUrl = "https://shop.example/static/index.html?link_type=shop_detail&shop_id="
                            + liveShopInfoRsp.getShopId();
                    String userName = liveShopInfoRsp.getMiniAppName();
                    String appPath = "package-live/pages/live-play/index?shop_id=" + liveShopInfoRsp.getShopId() + "&liveId=" + liveId;
                    String title = "Hi，这是您在【" + liveShopInfoRsp.getShopName() + "】的直播订单";
                    // The same title is passed twice, and the image list holds only the one
                    // rendered card.
                    Shadow.getService(ICommonService.class).shareMiniApp(userName, appPath,
                            title,
                            title,
                            imagesUrl,
                            shareUrl,
                            0,
                            null);
                });
    }

    /**
     * Redraws the totals panel from liveTotalRsp. Each call first hides the share views and the
     * notice row and makes the unpaid amount white, so repeated calls start from the same state.
     * Only data that is present turns views back on.
     */
    private void updateView() {
        binding.liveShareLay.setVisibility(View.GONE);
        binding.liveDestroyShare.setVisibility(View.GONE);
        binding.liveDestroyShareTip.setVisibility(View.GONE);
        binding.liveInfoPanel.liveInfoSendNoticeLl.setVisibility(View.GONE);
        binding.liveInfoPanel.liveInfoStayMoney.setTextColor(ContextCompat.getColor(this, R.color._FFFFFF));

        if (null == liveTotalRsp) {
            return;
        }
        // Money fields are formatted with the flag true and counts with false.
        binding.liveInfoPanel.liveInfoActualReceiptMoney.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getRealAmount(), true));
        binding.liveInfoPanel.liveInfoWatchPeople.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getViewFansCnt(), false));
        binding.liveInfoPanel.liveInfoTotal.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getSaleCnt(), false));
        binding.liveInfoPanel.liveInfoDealOrder.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getTradeOrderCnt(), false));
        binding.liveInfoPanel.liveInfoDealPeople.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getTradeFansCnt(), false));
        binding.liveInfoPanel.liveInfoIncreaseFuns.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getIncrFansCnt(), false));
        binding.liveInfoPanel.liveInfoStayOrder.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getNonPayOrderCnt(), false));
        binding.liveInfoPanel.liveInfoStayMoney.setText(LiveUtils.formatLiveNumber(liveTotalRsp.getNonPayAmount(), true));
        //没有分销金额时隐藏分销相关视图
        if (TextUtils.isEmpty(liveTotalRsp.getDistributionAmount())) {
            binding.liveInfoPanel.tvDistributionDesc.setVisibility(View.GONE);
            binding.liveInfoPanel.llDistribution.setVisibility(View.GONE);
            binding.liveInfoPanel.liveDestroyLineOne.setVisibility(View.GONE);
            binding.liveInfoPanel.liveDestroyLineTwo.setVisibility(View.GONE);
            // Without the distribution row the two headline figures use 24sp; with it they shrink
            // to 20sp.
            binding.liveInfoPanel.liveInfoActualReceiptMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            binding.liveInfoPanel.liveInfoTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        } else {
            binding.liveInfoPanel.tvDistributionDesc.setVisibility(View.VISIBLE);
            binding.liveInfoPanel.llDistribution.setVisibility(View.VISIBLE);
            binding.liveInfoPanel.liveDestroyLineOne.setVisibility(View.VISIBLE);
            binding.liveInfoPanel.liveDestroyLineTwo.setVisibility(View.VISIBLE);
            // parseDouble throws NumberFormatException if the amount is not numeric; the empty
            // case is already handled by the other branch.
            binding.liveInfoPanel.liveInfoDistribution.setText(LiveUtils.formatLiveNumber(Double.parseDouble(liveTotalRsp.getDistributionAmount()), true));
            binding.liveInfoPanel.liveInfoActualReceiptMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            binding.liveInfoPanel.liveInfoTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        }

        // Opens the replay page in the mini app. The shop name and id are read from the view model
        // when the button is clicked.
        binding.livePlaybackEnter.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class)
                    .startMiniApp(
                            this,
                            viewModel.liveShopInfoRsp.getMiniAppName(),
                            "package-live/pages/live-playback/index?shopId="
                                    + viewModel.liveShopInfoRsp.getShopId()
                                    + "&liveId=" + liveId
                                    + "&referrer_title=" + "APP直播结束页");
        });
        // The replay-share button is reset to visible and enabled on every call. A replay status
        // of 0 hides both it and the playback entry, and any other status keeps both visible.
        binding.liveDestroyShareLivePlay.setVisibility(View.VISIBLE);
        binding.liveDestroyShareLivePlay.setEnabled(true);
        if (liveTotalRsp.getReplayStatus() == 0) {
            binding.liveDestroyShareLivePlay.setVisibility(View.GONE);
            binding.livePlaybackEnter.setVisibility(View.GONE);
        } else {
            binding.livePlaybackEnter.setVisibility(View.VISIBLE);
            binding.liveDestroyShareLivePlay.setEnabled(true);
            binding.liveDestroyShareLivePlay.setOnClickListener(v -> {
                // Both replies must have arrived before sharing; otherwise the click is ignored.
                if (null == viewModel.liveShopInfoRsp || null == viewModel.liveInfoRoomRsp) {
                    return;
                }
                CommonProgressDialog.showProgressDialog(this);
                ImageLoadUtils.downloadImage(this, viewModel.liveInfoRoomRsp.getBanner(),
                        file -> {
                            CommonProgressDialog.hideProgressDialog();
                            if (file == null) {
                                return;
                            }
                            Drawable drawable = BitmapDrawable.createFromPath(file.getAbsolutePath());
                            if (drawable == null) {
                                return;
                            }
                            // Follows the same flow as shareOrder but uses the live_replay_miniapp
                            // layout, a playback path with a referrer, and a title built from
                            // viewModel.title.
                            View view = LayoutInflater.from(this).inflate(R.layout.live_replay_miniapp, null);
                            view.setBackground(drawable);
                            ArrayList<String> imagesUrl = new ArrayList<>();
                            String imageUrl = Shadow.getService(ICommonService.class).genViewBitmapUrl(view,
                                    DeviceManager.dip2px(this, 210), DeviceManager.dip2px(this, 168));
                            imagesUrl.add(imageUrl);

                            String shareUrl = "https://shop.example/static/index.html?link_type=shop_detail&shop_id="
                                    + viewModel.liveShopInfoRsp.getShopId();
                            String userName = viewModel.liveShopInfoRsp.getMiniAppName();
                            String appPath = "package-live/pages/live-playback/index?shopId=" + viewModel.liveShopInfoRsp.getShopId() + "&liveId=" + liveId + "&referrer_title=" + "回放分享";
                            String title = viewModel.title + "正在直播";
                            Shadow.getService(ICommonService.class).shareMiniApp(userName, appPath,
                                    title,
                                    title,
                                    imagesUrl,
                                    shareUrl,
                                    0,
                                    null);
                        });
            });
        }

        // Opens the live record page in a web view.
        binding.liveRecordEntry.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).jumpToWebViewActivity(this,
                    UrlConfig.getPageUrl("?t=Date.now()&navigatorType=1#/album/live/record"));
        });

        // Opens the live game page with the live id and the app id from AppConfig appended to the
        // query.
        binding.liveRecordGame.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).
                    jumpToWebViewActivity(this, UrlConfig.getLiveGamePageUrl("&liveId=" + liveId + "&appId=" + AppConfig.get_WX_APP_ID()));
        });

        // A positive unpaid amount shows the payment-reminder row as already pushed and turns the
        // unpaid amount orange. For userType 0 or 1 it also shows the order share controls.
        if (liveTotalRsp.getNonPayAmount() > 0) {
            binding.liveInfoPanel.liveInfoSendNoticeLl.setVisibility(View.VISIBLE);
            binding.liveInfoPanel.liveInfoSendNoticeBtnTv.setText("已推送付款提醒");
            binding.liveInfoPanel.liveInfoSendNoticeBtnHintTv.setVisibility(View.VISIBLE);
            binding.liveInfoPanel.liveInfoSendNoticeBtn.setBackgroundResource(R.drawable.shape_1affffff_radius_20);
            binding.liveInfoPanel.liveInfoSendNoticeArrow.setImageResource(R.drawable.icon_live_top_arrow_white);
            //观众不显示
            if (userType != 2) {
                binding.liveDestroyShare.setVisibility(View.VISIBLE);
                binding.liveDestroyShareTip.setVisibility(View.VISIBLE);
                binding.liveShareLay.setVisibility(View.VISIBLE);
            }
            binding.liveInfoPanel.liveInfoStayMoney.setTextColor(ContextCompat.getColor(this, R.color._FF6433));
        }

        // Builds the header line from day, start and end times, total minutes, optional average
        // watch time and peak viewers. For example, a stream today from 20:05 to 21:30 gives "今天
        // 20:05~21:30  共85分钟" followed by the peak part.
        StringBuilder builder = new StringBuilder();

        builder.append(getDayStr(liveTotalRsp.getBeginTime()))
                .append(getTimeStr(liveTotalRsp.getBeginTime()))
                .append("~")
                .append(getTimeStr(liveTotalRsp.getEndTime()))
                .append("  ")
                .append("共")
                .append(getLiveTime())
                .append("分钟");

        // The average watch time is left out when it is empty or exactly "0".
        if (!TextUtils.isEmpty(liveTotalRsp.getAverageViewingTime()) && !liveTotalRsp.getAverageViewingTime().equals("0")) {
            builder.append("  ")
                    .append("人均观看")
                    .append(liveTotalRsp.getAverageViewingTime())
                    .append("分钟");
        }

        builder.append("  ")
                .append("人数峰值")
                .append(LiveUtils.getFormatOnePointNumber(liveTotalRsp.getPeakFansCnt()));

        binding.liveDestroyTitleInfo.setText(builder.toString());
    }

    /**
     * Turns the minute string from LiveUtils.getTimeMinute into whole minutes, rounding any
     * nonzero fractional part up. "85.5" becomes 86, "85.0" becomes 85, "85" stays 85, and an
     * empty result gives "".
     */
    private String getLiveTime() {
        String liveTimeStr = LiveUtils.getTimeMinute(liveTotalRsp.getBeginTime(), liveTotalRsp.getEndTime());
        if (TextUtils.isEmpty(liveTimeStr)) {
            return "";
        }
        // The regex needs the escaped dot; a plain "." would match every character.
        String[] s = liveTimeStr.split("\\.");
        if (s == null || s.length == 0) {
            return "";
        } else if (s.length == 1) {
            return s[0];
        } else {
            // parseInt throws NumberFormatException if either part holds anything but digits.
            int s0 = Integer.parseInt(s[0]);
            int s1 = Integer.parseInt(s[1]);
            if (s1 == 0) {
                return s[0];
            } else {
                return String.valueOf(s0 + 1);
            }
        }
    }


    /**
     * Shows the top sellers, capped at four, or hides the section for a null or empty list. With 7
     * items, only items 0 to 3 are passed on.
     */
    public void updateSalesData(List<GoodsListBean> items) {
        if (null == items || items.size() == 0) {
            hideList();
            return;
        }
        binding.liveInfoPanel.liveInfoGoodsTitleRl.setVisibility(View.VISIBLE);
        binding.liveInfoPanel.liveInfoGoodsList.setVisibility(View.VISIBLE);
        int size = items.size();
        // subList returns a view backed by the caller's list, not a copy.
        List<GoodsListBean> showItems = size > 4 ? items.subList(0, 4) : items;
        LiveGoodsSalesItem2.updateView(this, showItems, binding.liveInfoPanel);

    }


    /**
     * Hides both the section title and the list; it is called for a null ranking reply and for an
     * empty list.
     */
    public void hideList() {
        binding.liveInfoPanel.liveInfoGoodsTitleRl.setVisibility(View.GONE);
        binding.liveInfoPanel.liveInfoGoodsList.setVisibility(View.GONE);
    }

    /**
     * Returns a day prefix with a trailing space, compared against the current date in the default
     * time zone.
     */
    private String getDayStr(long timeInMills) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMills);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
        c = Calendar.getInstance();
        c.setTime(new Date());
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        int nowDayOfYear = c.get(Calendar.DAY_OF_YEAR);


        StringBuilder builder = new StringBuilder();
        // A different year gives "y/m/d "; the same year but a different month gives "m/d ".
        // Within the same month, two or more days back gives "m/d ", one day back gives the
        // yesterday label, and 0 or a future day gives the today label. Yesterday across a month
        // boundary, such as Feb 28 seen on Mar 1, takes the month branch and shows "2/28 ".
        if (nowYear != year) {
            builder.append(year).append("/").append(month).append("/").append(day).append(" ");
        } else {
            if (nowMonth != month) {
                builder.append(month).append("/").append(day).append(" ");
            } else {
                int m = nowDayOfYear - dayOfYear;
                if (m > 1) {
                    builder.append(month).append("/").append(day).append(" ");
                } else if (m == 1) {
                    builder.append("昨天 ");
                } else {
                    builder.append("今天 ");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Formats a timestamp as zero-padded 24-hour HH:mm, for example 9:05 as "09:05". A 0 timestamp
     * returns "0" unformatted.
     */
    private String getTimeStr(long timeInMills) {
        if (timeInMills == 0) {
            return "0";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMills);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        String h = String.valueOf(hour);
        String m = String.valueOf(minute);
        if (hour < 10) {
            h = "0" + h;
        }

        if (minute < 10) {
            m = "0" + m;
        }
        return h + ":" + m;
    }


    @Override
    public void initData() {
        liveId = getIntent().getStringExtra("liveId");
        // A missing userType defaults to 2, the viewer case, which keeps the unpaid-order share
        // controls hidden.
        userType = getIntent().getIntExtra("userType", 2);
        // Fires four independent requests; each result arrives through its own observer, so the
        // order of replies is not fixed.
        viewModel.liveTotal(liveId, null);
        viewModel.getSalesRankList(liveId);
        viewModel.liveShopInfo(false);
        viewModel.liveInfoRoom(liveId, false);
    }

    @Override
    public void initViewObservable() {
        viewModel.liveRoomInfo.observe(this, liveInfoRoomRsp -> {
            if (liveInfoRoomRsp == null) {
                return;
            }
            // If shop info has not been stored yet, shareOrder returns without sharing.
            shareOrder(viewModel.liveShopInfoRsp, liveInfoRoomRsp);
        });

        viewModel.shopInfo.observe(this, liveShopInfoRsp -> {
            if (liveShopInfoRsp == null) {
                return;
            }
            // Shop info is stored before room info is requested, so the room-info observer can
            // pass it to shareOrder.
            viewModel.liveShopInfoRsp = liveShopInfoRsp;
            viewModel.liveInfoRoom(liveId, true);
        });

        viewModel.salesRankList.observe(this, salesRankListRsp -> {
            if (null == salesRankListRsp) {
                hideList();
                return;
            }
            updateSalesData(salesRankListRsp.getItems());
        });
        // Null replies are ignored and keep the previous totals. Each non-null reply replaces them
        // and triggers a full redraw.
        viewModel.liveTotal.observe(this, liveTotalRsp -> {
            if (liveTotalRsp == null) {
                return;
            }
            this.liveTotalRsp = liveTotalRsp;
            updateView();
        });
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
