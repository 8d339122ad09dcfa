/*
 * Turns hard-coded lists of fully qualified activity and fragment class names into name-to-Class
 * maps, shaped for SaStatisticImpl.getClasses, whose lookups use the same full names as keys. Each
 * public method rebuilds its string map and loads every name with Class.forName. Names that cannot
 * be found are skipped after their stack trace is printed. The keys are the class names
 * themselves, because putClass stores each name as both key and value, and a repeated name
 * collapses into one entry.
 */
package com.draterex.dragon.statistic;

import java.util.HashMap;
import java.util.Map;

public class SaStatisticScreenClass {


    /**
     * Rebuilt on every call; Class.forName also initializes each class it loads, so the first call
     * triggers their static initializers.
     */
    public Map<String, Class<?>> getAllActivitieMap() {
        Map<String, Class<?>> maps = new HashMap<>();
        Map<String, String> mapString = getActivityClassMap();
        for (Map.Entry<String, String> entry : mapString.entrySet()) {
            try {
                // A class absent from the runtime only prints its stack trace and is left out, so
                // the returned map can be smaller than the list.
                maps.put(entry.getKey(), Class.forName(entry.getValue()));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return maps;
    }

    /**
     * Order does not matter here because the result is a HashMap, and lookups use the full class
     * name as key.
     */
    private Map<String, String> getActivityClassMap() {
        Map<String, String> maps = new HashMap<>();
        // A name must appear in this list to be present in the map returned by getAllActivitieMap.
        putClass(maps, "com.draterex.dragon.activity.LaunchActivity");
        putClass(maps, "com.draterex.dragon.activity.WaterMarkSettingActivity");
        putClass(maps, "com.draterex.dragon.lib.ui.PictureAlbumDirectoryActivity");
        putClass(maps, "com.draterex.dragon.lib.ui.PictureImageGridActivity");
        putClass(maps, "com.draterex.dragon.lib.ui.PicturePreviewActivity");
        putClass(maps, "com.draterex.dragon.lib.ui.PictureVideoPlayActivity");
        putClass(maps, "com.draterex.dragon.activity.WsxcEnteryActivity");
        putClass(maps, "com.draterex.dragon.lib.ui.PictureExternalPreviewActivity");
        putClass(maps, "");
        putClass(maps, "com.draterex.dragon.activity.GoodsDetailActivity");
        putClass(maps, "com.draterex.dragon.activity.PrivateSelectActivity");
        putClass(maps, "com.draterex.dragon.activity.fragment.MainActivity");
        putClass(maps, "com.yalantis.ucrop.ui.PictureSingeUCropActivity");
        putClass(maps, "com.draterex.dragon.activity.WebviewActivity");
        putClass(maps, "com.draterex.dragon.customizeInput.Service.webView.InputWebviewActivity");
        putClass(maps, "com.draterex.dragon.customizeInput.Service.ImageInputPictureImageGridActivity");
        putClass(maps, "com.draterex.dragon.activity.CameraActivity");
        putClass(maps, "com.draterex.dragon.activity.HomeActivity");
        putClass(maps, "com.draterex.dragon.image.IMGGalleryActivity");
        putClass(maps, "com.draterex.dragon.image.IMGEditActivity");
        putClass(maps, "com.draterex.dragon.activity.TBSWebviewActivity");
        putClass(maps, "com.draterex.dragon.activity.RemarkContentActivity");
        putClass(maps, "com.draterex.dragon.activity.AndroidWebviewActivity");
        putClass(maps, "com.draterex.dragon.activity.PriceActivity");
        putClass(maps, "com.draterex.dragon.activity.NativeWebviewActivity");
        putClass(maps, "com.draterex.dragon.activity.ShareActivity");
        putClass(maps, "com.draterex.dragon.activity.LinkShareActivity");
        putClass(maps, "com.draterex.dragon.activity.CatchImgActivity");
        putClass(maps, "com.draterex.dragon.activity.WatermarkSelectActivity");
        putClass(maps, "com.draterex.dragon.activity.ShareDetailImgActivity");
        putClass(maps, "com.draterex.dragon.activity.SettingsActivity");
        putClass(maps, "com.draterex.dragon.activity.SuccessActivity");
        putClass(maps, "com.alipay.sdk.app.H5PayActivity");
        putClass(maps, "com.alipay.sdk.app.H5AuthActivity");
        putClass(maps, "com.alipay.sdk.app.AlipayResultActivity");
        putClass(maps, "com.alipay.sdk.app.PayResultActivity");
        putClass(maps, "com.draterex.dragon.wxapi.WXEntryActivity");
        putClass(maps, "com.draterex.dragon.activity.MultiPrewActivity");
        putClass(maps, "com.yalantis.ucrop.ui.PictureMultiCuttingActivity");
        putClass(maps, "com.draterex.dragon.activity.JigsawActivity");
        putClass(maps, "com.draterex.dragon.activity.FormatsActivity");
        putClass(maps, "com.draterex.dragon.activity.TagActivity");
        putClass(maps, "com.draterex.dragon.wxapi.WXPayEntryActivity");
        putClass(maps, "com.draterex.dragon.activity.MiActivity");
        putClass(maps, "com.umeng.socialize.editorpage.ShareActivity");
        putClass(maps, "com.draterex.dragon.douyinapi.DouYinEntryActivity");
        putClass(maps, "com.draterex.dragon.activity.CaptureActivity");
        putClass(maps, "com.draterex.dragon.customizeInput.flowwindow.TranslucentActivity");
        putClass(maps, "com.draterex.dragon.customizeInput.flowwindow.FloatActivity");
        putClass(maps, "com.draterex.dragon.preview.imageviewer.ImagePreviewViewPagerActivity");
        putClass(maps, "com.draterex.dragon.preview.imageviewer.VideoPlayActivity");
        putClass(maps, "com.draterex.dragon.userProvider.InputPictureAlbumDirectoryActivity");
        putClass(maps, "com.draterex.dragon.customizeInput.Service.ImageInputCaptureActivity");
        putClass(maps, "com.draterex.dragon.activity.fragment.CatchImageActivity");
        return maps;

    }

    /**
     * Uses the name as both key and value, so callers look classes up by their full name, and
     * adding a name twice has no extra effect.
     */
    private void putClass(Map<String, String> map, String key) {
        map.put(key, key);
    }


    /**
     * Same loading as getAllActivitieMap, applied to the fragment name list; names that cannot be
     * resolved are skipped.
     */
    public Map<String, Class<?>> getAllFragmentMap() {
        Map<String, Class<?>> maps = new HashMap<>();
        Map<String, String> mapString = getFragmentClassMap();
        for (Map.Entry<String, String> entry : mapString.entrySet()) {
            try {
                maps.put(entry.getKey(), Class.forName(entry.getValue()));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return maps;
    }


    /**
     * The entries include fragments from libraries as well as the app's own, and two of them share
     * the simple name SupportRequestManagerFragment; full names keep them apart as keys.
     */
    private Map<String, String> getFragmentClassMap() {
        Map<String, String> maps = new HashMap<>();
        putClass(maps, "com.draterex.dragon.activity.fragment.MineFragment");
        putClass(maps, "com.draterex.dragon.activity.fragment.DynamicFragment");
        putClass(maps, "com.draterex.dragon.activity.fragment.CatchImageFragment");
        putClass(maps, "com.draterex.dragon.activity.fragment.FocusFragment");
        putClass(maps, "com.draterex.dragon.activity.fragment.OrderFragment");
        putClass(maps, "com.draterex.dragon.activity.fragment.VideoFragment");
        putClass(maps, "com.draterex.dragon.activity.fragment.HomePageFragment");
        putClass(maps, "com.draterex.dragon.activity.fragment.PhotosFragment");
        putClass(maps, "com.draterex.dragon.lib.ui.PictureImagePreviewFragment");
        putClass(maps, "com.gyf.immersionbar.SupportRequestManagerFragment");
        putClass(maps, "com.bumptech.glide.manager.SupportRequestManagerFragment");
        putClass(maps, "com.draterex.dragon.preview.imageviewer.VideoPreviewFragment");
        putClass(maps, "com.draterex.dragon.preview.imageviewer.ImagePreviewFragment");
        putClass(maps, "com.draterex.dragon.preview.imageviewer.VideoSelectFragment");
        return maps;
    }
}
