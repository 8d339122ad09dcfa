/*
 * Fills the placeholder views of an Activity's home screen from locally cached data: header
 * avatar, banner, up to five friend entries and the first dynamic item.
 * NodeConfig.isDynamicCacheOpen() chooses where the header and banner come from: cached image
 * beans through initHeadAndBanner, or a plain banner URL. The same flag decides whether the first
 * item's time and image size come from the cache. Every picture goes through Glide, either from a
 * URL or, when a Base64 string is cached, through the loadBase64Image overloads. These wrap the
 * string in a data URI and apply either a circle crop or a centre crop with rounded corners.
 */
package com.elronor.home.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.WgDynamic;
import com.elronor.home.model.bean.DynamicBean;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.model.bean.ImageUrlCacheBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.wgcommon.WgApp;

public class ShimmerViewManager {

    /**
     * Expects an Activity whose layout contains every id looked up here. The friend and item
     * sections each return or skip early when their cache is null, which leaves those views
     * untouched.
     */
    public static void initShimmer(Activity context) {
        View statusBar = context.findViewById(R.id.v_status_bar);
        TextView tvSearch = context.findViewById(R.id.t1);
        tvSearch.setScaleX(1.1f);
        tvSearch.setScaleY(1.1f);
        if (NodeConfig.isDynamicCacheOpen()) {
            initHeadAndBanner(context);
        } else {
            String bannerUrl = WgDynamic.getBannerUrl();
            if (!TextUtils.isEmpty(bannerUrl)) {
                ImageView bannerView = context.findViewById(R.id.shimmer_banner);
                bannerView.setVisibility(View.VISIBLE);
                // Banner height = (screen width − 32dp) × ratio. Example: a 1080px screen at
                // density 3 gives (1080 − 96) × 0.13994169 ≈ 137.7, truncated to 137px. The URL
                // image skips the disk cache and is centre-cropped with 8dp corners.
                float ratio = 0.13994169f;
                float bannerHeight = (HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, 32)) * ratio;
                bannerView.getLayoutParams().height = (int) bannerHeight;
                Glide.with(context).load(bannerUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .transform(new CenterCrop(), new RoundedCorners(HomeUtils.dip2px(context, 8)))
                        .into(bannerView);
            }
        }
        View shareTimeView = context.findViewById(R.id.share_time);
        shareTimeView.setVisibility(View.GONE);
        // Replaces the spacer's params with LinearLayout params whose height is the real
        // status-bar height.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.getStatusBarHeight(context)
        ));
        //默认缓存数据
        FriendBean friendBean = WgDynamic.getCacheFriendData();
        if (friendBean != null) {
            // Only indexes 1 to 5 are drawn, into shop1 to shop5; index 0 and anything past 5 are
            // ignored. Each slot prefers the cached Base64 avatar, circle-cropped. Otherwise it
            // loads albumIcon with a circle crop and keeps the source data in the disk cache.
            for (int i = 0; i < friendBean.friendList.size(); i++) {
                FriendBean.Friend friend = friendBean.friendList.get(i);
                if (i == 1) {
                    View shop1View = context.findViewById(R.id.shop1);
                    ImageView userIcon = shop1View.findViewById(R.id.user_icon);
                    TextView userNameTV = shop1View.findViewById(R.id.user_name_tv);
                    if (friend.base64Image != null) {
                        System.out.println("base64Image ----");
                        loadBase64Image(friend.base64Image, userIcon);
                    } else {
                        Glide.with(WgApp.app.getApp()).load(friend.albumIcon)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(userIcon);
                    }
                    userNameTV.setText(friend.albumName);
                }
                if (i == 2) {
                    View shop2View = context.findViewById(R.id.shop2);
                    ImageView userIcon = shop2View.findViewById(R.id.user_icon);
                    TextView userNameTV = shop2View.findViewById(R.id.user_name_tv);
                    if (friend.base64Image != null) {
                        loadBase64Image(friend.base64Image, userIcon);
                    } else {
                        Glide.with(WgApp.app.getApp()).load(friend.albumIcon)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(userIcon);
                    }
                    userNameTV.setText(friend.albumName);
                }
                if (i == 3) {
                    View shop3View = context.findViewById(R.id.shop3);
                    ImageView userIcon = shop3View.findViewById(R.id.user_icon);
                    TextView userNameTV = shop3View.findViewById(R.id.user_name_tv);
                    if (friend.base64Image != null) {
                        loadBase64Image(friend.base64Image, userIcon);
                    } else {
                        Glide.with(WgApp.app.getApp()).load(friend.albumIcon)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(userIcon);
                    }
                    userNameTV.setText(friend.albumName);
                }
                if (i == 4) {
                    View shop4View = context.findViewById(R.id.shop4);
                    ImageView userIcon = shop4View.findViewById(R.id.user_icon);
                    TextView userNameTV = shop4View.findViewById(R.id.user_name_tv);
                    if (friend.base64Image != null) {
                        loadBase64Image(friend.base64Image, userIcon);
                    } else {
                        Glide.with(WgApp.app.getApp()).load(friend.albumIcon)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(userIcon);
                    }
                    userNameTV.setText(friend.albumName);
                }
                if (i == 5) {
                    View shop5View = context.findViewById(R.id.shop5);
                    ImageView userIcon = shop5View.findViewById(R.id.user_icon);
                    TextView userNameTV = shop5View.findViewById(R.id.user_name_tv);
                    if (friend.base64Image != null) {
                        loadBase64Image(friend.base64Image, userIcon);
                    } else {
                        Glide.with(WgApp.app.getApp()).load(friend.albumIcon)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(userIcon);
                    }
                    userNameTV.setText(friend.albumName);
                }
            }
        }
        DynamicBean dynamicBean = WgDynamic.getCacheDynamicData();
        // Nothing below runs without at least one cached item, so the first-item views keep
        // whatever they were inflated with.
        if (dynamicBean == null || dynamicBean.items == null || dynamicBean.items.isEmpty()) {
            return;
        }

        GoodsListBean goodsListBean = dynamicBean.items.get(0);

        //第0个
        TextView userName = context.findViewById(R.id.user_name);
        TextView goodsTitle = context.findViewById(R.id.goods_title);
        ImageView headIcon = context.findViewById(R.id.head_icon);
        TextView uploadTime = context.findViewById(R.id.upload_time);
        // With the cache on, the cached item's time is shown; otherwise a fixed relative-time
        // label is used.
        if (NodeConfig.isDynamicCacheOpen()) {
            uploadTime.setText(goodsListBean.getTime());
        } else {
            uploadTime.setText("1分钟前");
        }
        userName.setText(goodsListBean.getShop_name());
        Glide.with(WgApp.app.getApp()).load(goodsListBean.getUser_icon())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headIcon);
        goodsTitle.setText(goodsListBean.getTitle());
        ImageView image = ((ImageView) context.findViewById(R.id.image));

        if (goodsListBean.getImgs() != null && !goodsListBean.getImgs().isEmpty()) {
            // Default square side: a third of (screen width − 94dp), doubled, plus 4dp. Example: a
            // 1080px screen at density 3 gives (1080 − 282) / 3 = 266, then 2 × 266 + 12 = 544px
            // for both width and height.
            int i = (HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, 94)) / 3;
            int imageWidthDIP = 2 * i + HomeUtils.dip2px(context, 4);

            image.getLayoutParams().width = imageWidthDIP;
            image.getLayoutParams().height = imageWidthDIP;

            //图片宽高：远程拉取的缓存逻辑
            if (NodeConfig.isDynamicCacheOpen()) {
                // Cached dimensions replace the default only when both are positive. The float
                // values are truncated to whole pixels.
                if (goodsListBean.singleImageWidth > 0 && goodsListBean.singleImageHeight > 0) {
                    image.getLayoutParams().width = (int) goodsListBean.singleImageWidth;
                    image.getLayoutParams().height = (int) goodsListBean.singleImageHeight;
                }
            }
            String imgUrl = (String) goodsListBean.getImgs().get(0);
            // A non-empty cached Base64 image is used instead of the first URL. Both paths
            // centre-crop with 4dp corners, and the URL path skips the disk cache.
            if (!TextUtils.isEmpty(goodsListBean.cacheBase64Image)) {
                loadBase64Image(goodsListBean.cacheBase64Image, false, image);
            } else {
                Glide.with(context).load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .transform(new CenterCrop(), new RoundedCorners(HomeUtils.dip2px(context, 4)))
                        .into(image);
            }
        }
    }

    /**
     * Makes the header and banner areas visible and fills them from cached image beans, preferring
     * Base64 content over the URL in each bean. The whole body sits in one try block. An exception
     * therefore stops the remaining steps and prints the trace, and initShimmer carries on.
     */
    private static void initHeadAndBanner(Activity context) {
        try {
            View myShopLay = context.findViewById(R.id.my_shop_lay);
            myShopLay.setVisibility(View.VISIBLE);

            ImageView bannerView = context.findViewById(R.id.shimmer_banner);
            bannerView.setVisibility(View.VISIBLE);

            ImageView headIconView = context.findViewById(R.id.user_head_icon);
            ImageUrlCacheBean headCacheBean = WgDynamic.getHeadCacheBean();
            // With no cached head bean, the avatar view is left as inflated.
            if (headCacheBean != null) {
                if (TextUtils.isEmpty(headCacheBean.getBase64())) {
                    Glide.with(WgApp.app.getApp()).load(headCacheBean.getUrl())
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(headIconView);
                } else {
                    loadBase64Image(headCacheBean.getBase64(), headIconView);
                }
            }

            ImageUrlCacheBean bannerCacheBean = WgDynamic.getBannerCacheBean();
            // Uses the same height formula as the non-cache banner in initShimmer. With no banner
            // bean, the banner that was just made visible is hidden again.
            if (bannerCacheBean != null) {
                float ratio = 0.13994169f;
                float bannerHeight = (HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, 32)) * ratio;
                bannerView.getLayoutParams().height = (int) bannerHeight;
                if (TextUtils.isEmpty(bannerCacheBean.getBase64())) {
                    Glide.with(context).load(bannerCacheBean.getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .transform(new CenterCrop(), new RoundedCorners(HomeUtils.dip2px(context, 8)))
                            .into(bannerView);
                } else {
                    // Base64 banners take the rounded-corner path with 8dp corners, matching the
                    // URL branch.
                    loadBase64Image(bannerCacheBean.getBase64(), false, bannerView, 8);
                }
            } else {
                bannerView.setVisibility(View.GONE);
            }
            //搜索框
            View searchView = context.findViewById(R.id.v_search_view);
            // The listener only reports the click to the analytics helper.
            searchView.setOnClickListener(v -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The two-argument form defaults to a circle crop, which is used for the avatars.
     */
    private static void loadBase64Image(String base64Image, ImageView imageView) {
        loadBase64Image(base64Image, true, imageView);
    }

    /**
     * Defaults the corner radius to 4dp for callers that pass the circle flag directly.
     */
    private static void loadBase64Image(String base64Image, boolean circle, ImageView imageView) {
        loadBase64Image(base64Image, circle, imageView, 4);
    }

    /**
     * Builds one request for both shapes. The Base64 text gets a data-URI image header so Glide
     * can decode it, and both memory and disk caching are skipped. The circle-crop options are
     * always applied and remain for circle requests. The non-circle branch calls transform()
     * afterwards, which replaces them with a centre crop plus rounded corners. That radius is
     * converted from dp using the top Activity. Exceptions are caught and printed.
     */
    private static void loadBase64Image(String base64Image, boolean circle, ImageView imageView, int round) {

        try {
            RequestOptions cropCircle = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            //注意这里 编码需要+ “,”, 如果你的编码不带头部是无法正常解析成图片的
            RequestBuilder<Drawable> builder = Glide.with(WgApp.app.getApp())
                    .load("data:image/jpg;base64," + base64Image)
                    .dontAnimate()//去除渐变动画
                    .apply(cropCircle);
            if (circle) {
                builder.into(imageView);
            } else {
                builder.transform(new CenterCrop(),
                        new RoundedCorners(HomeUtils.dip2px(BaseActivity.topActivity(), round)))
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
