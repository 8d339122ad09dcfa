/*
 * Shows a looping image banner of ads on the home dynamic screen and reports ad exposures and
 * clicks to the analytics tracker. bindBanner hides the banner on empty input. Otherwise it sizes
 * the banner, copies the items into the shared data list, and creates the adapter once; later
 * calls only refresh it. Exposure reports go through limitAdvertisements, which throttles by a
 * timestamp kept in preferences. Clicks go through handleBannerClick, which routes by jump mode
 * and then reports through advertisements. Offline popups are opened by jumpPopUp from a local
 * file when one exists, otherwise from the network.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.bean.OfflineListBean;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.home.databinding.FragmentHomeDynamicBinding;
import com.elronor.home.model.bean.BannerBody;
import com.elronor.home.utils.HomeUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class BannerItemDelegate {

    /**
     * Backing list handed to the adapter when it is created. It is cleared and refilled on each
     * bind, so the same adapter and the click listener both see the latest items.
     */
    private final List<BannerBody> data = new ArrayList<>();

    /**
     * Created on the first non-empty bind and reused afterwards.
     */
    private BannerImageAdapter<BannerBody> adapter;

    /**
     * 绑定 Banner 图片
     *
     * @param imgList 源
     */
    public void bindBanner(List<BannerBody> imgList, FragmentHomeDynamicBinding binding) {
        // Null and empty lists both hide the banner. The early return below then leaves the
        // previous items and listeners untouched.
        int showVisibility = imgList == null || imgList.isEmpty() ? View.GONE : View.VISIBLE;
        binding.bannerLay.setVisibility(showVisibility);

        if (imgList == null || imgList.isEmpty()) return;

        // 广告曝光上报
        BannerBody bannerBody = imgList.get(0);
        if (bannerBody != null) {
            // Reports the first item's exposure when the banner is shown, and stores its picture
            // under a key prefixed with the current shop id.
            AppExecutors.autoExecute(() -> {
                limitAdvertisements("advertisements_exposure",
                        "" + bannerBody.adsId,
                        bannerBody.adsTypeName,
                        true,
                        "EVENT_DYNAMIC_BANNER_ADVERTISE_TIME");
                PrefsUtils.savePrefString(WgApp.app.getApp(),
                        WgUser.getUser().getShopId() + "HAS_BANNER",
                        bannerBody.adsPic);
            });
        }

        // Height is width times this fixed ratio. For a 1080 px screen at density 3, w = 1080 - 96
        // = 984 and h ≈ 137.7, which is truncated to 137 px.
        float mRatio = 0.13994169f;
        float w = HomeUtils.getScreenWidth(binding.bannerLay.getContext()) - HomeUtils.dip2px(binding.bannerLay.getContext(), 32);
        float h = w * mRatio;
        binding.bannerLay.getLayoutParams().height = (int) h;

        // Refilled in place rather than replaced, because the adapter holds this same list
        // instance.
        data.clear();
        data.addAll(imgList);
        if (adapter == null) {
            adapter = new BannerImageAdapter<BannerBody>(data) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBody data, int position, int size) {
                    Shadow.getService(ICommonService.class).displayImage(binding.bannerLay.getContext(), data.adsPic, holder.imageView);
                }
            };
            // 点击时取当前数据，避免沿用首次绑定的列表
            binding.bannerLay
                    .setAdapter(adapter)
                    .setIndicator(new RectangleIndicator(binding.bannerLay.getContext()))
                    .setLoopTime(5000)
                    .setOnBannerListener((item, position) -> handleBannerClick(data.get(position), binding.getRoot().getContext()));
        } else {
            // The adapter already wraps data, so only a refresh is needed.
            adapter.notifyDataSetChanged();
        }
        // 切换广告即上报曝光
        binding.bannerLay.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index is checked against the list passed to this bind; a page beyond its end
                // is not reported.
                if (position >= imgList.size()) return;
                BannerBody bannerBody = imgList.get(position);
                if (bannerBody != null) {
                    // Shares its preference key with the first-item report above, so all banner
                    // exposures together are throttled to one per window.
                    limitAdvertisements("advertisements_exposure",
                            "" + bannerBody.adsId,
                            bannerBody.adsTypeName,
                            true,
                            "EVENT_DYNAMIC_BANNER_ADVERTISE_TIME");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * An empty or missing jump mode returns without reporting. Every other mode, including share,
     * popup and unrecognised values, falls through to the click report at the end.
     */
    public static void handleBannerClick(BannerBody bannerBody, Context context) {
        if (bannerBody == null || TextUtils.isEmpty(bannerBody.picJumpMode))
            return;

        if ("share".equals(bannerBody.picJumpMode)) {
            // 分享：不跳转
        } else if ("openMiniApp".equals(bannerBody.picJumpMode)) {
            // 打开小程序
            Shadow.getService(ICommonService.class).startMiniApp(context,
                    bannerBody.openMiniApp.miniAppId, bannerBody.openMiniApp.miniAppPath);
        } else if ("halfPopup".equals(bannerBody.picJumpMode) || "openPopup".equals(bannerBody.picJumpMode)) {
            // 弹窗：不跳转

        } else if ("offlinePopup".equals(bannerBody.picJumpMode)) {
            // 离线弹窗
            jumpPopUp(context, bannerBody.offlinePopup);
        } else if ("openWebview".equals(bannerBody.picJumpMode)) {
            // 打开 H5
            Shadow.getService(ICommonService.class).openWebViewDialog(context,
                    bannerBody.webviewUrl, false);
        } else if ("link".equals(bannerBody.picJumpMode)) {
            // 外链
            String url = Shadow.getService(ICommonService.class)
                    .addParamForURL(bannerBody.linkUrl);
            Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
        }

        advertisements("advertisements",
                "" + bannerBody.adsId,
                bannerBody.adsTypeName);
    }

    /**
     * Reports only if limit is false or the last report stored under preKey is at least two hours
     * old (2 × 60 × 60 × 1000 = 7,200,000 ms). A missing key reads as 0, so the first call
     * reports. The timestamp is refreshed only when a report is actually sent.
     */
    public static void limitAdvertisements(String eventName,
                                           String adsId,
                                           String adsTypeName,
                                           Boolean limit,
                                           String preKey) {
        // 限频：两小时内只上报一次
        if (limit) {
            long loadPrefLong = PrefsUtils.loadPrefLong(WgApp.app.getApp(), preKey, 0);
            if (loadPrefLong + 60 * 60 * 1000 * 2 > System.currentTimeMillis()) {
                return;
            }
        }
        advertisements(eventName, adsId, adsTypeName);
        PrefsUtils.savePrefLong(WgApp.app.getApp(), preKey, System.currentTimeMillis());
    }
    /**
     * Sends eventName with a JSON object that includes the ads id and type only when each is
     * non-empty. Any exception while building or tracking is printed and swallowed.
     */
    public static void advertisements(String eventName,
                                      String adsId,
                                      String adsTypeName) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            if (!TextUtils.isEmpty(adsId)) {
                jsonObject.put("advertisements_id", adsId);
            }
            if (!TextUtils.isEmpty(adsTypeName)) {
                jsonObject.put("advertisements_type", adsTypeName);
            }
            SaStatisticImpl.getInstance().track(eventName, jsonObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static void jumpPopUp(Context activity, OfflineListBean.Offline offline) {
        if (offline == null)
            return;
        try {

            String localUrl = PrefsUtils.loadPrefString(WgApp.app.getApp(), offline.getPackName());
            // Example: stored root /data/x, pack p1 and local url /index.html give
            // /data/x/p1/index.html. The local url is appended with no separator of its own.
            String path = String.format("%s/%s%s", localUrl, offline.getPackName(), offline.getLocalUrl());
            if (FileUtil.isFileExists(path)) {
                NLog.e("jumpPopUp path ==>", path);
                Shadow.getService(ICommonService.class).openWebViewDialog(activity,
                        String.format("%s%s", "file://", path), true);
            } else {
                NLog.e("jumpPopUp url ==>", offline.getNetworkUrl());
                Shadow.getService(ICommonService.class).openWebViewDialog(activity,
                        offline.getNetworkUrl(), false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
