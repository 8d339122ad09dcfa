/*
 * Answers feature-gate questions for the media picker from a page style string, stored preference
 * flags and one remote node switch. Each answer is computed on each call, so a preference that
 * changes is seen on the next call.
 */
package com.elronor.gallery;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

public class DoubleCheckSwitches {
    private final String pageStyle;

    public DoubleCheckSwitches(String pageStyle) {
        this.pageStyle = pageStyle;
    }

    //是否打开二次编辑的功能
    public boolean isOpenDoubleFeature(){
        return !TextUtils.isEmpty(pageStyle) &&
                (pageStyle.equals("发布") || pageStyle.equals("转发") || pageStyle.equals("编辑"));
    }

    /**
     * With the remote switch on, any of the three styles accepted by isOpenDoubleFeature counts as
     * publish style; with it off, only "发布" does. The filter, gray and auto-trigger gates below
     * all require this to be true.
     */
    public boolean isPublishStyle(){
        if(NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")){
            return isOpenDoubleFeature();
        }
        return !TextUtils.isEmpty(pageStyle) &&
                pageStyle.equals("发布");
    }

    //是否显示显示过滤
    public boolean isOpenFilterPublished(){
        // This flag is stored as the string "1", while the two flags below are stored as ints
        // equal to 1.
        boolean flag = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_filter_published_img_switch","")
                .equals("1");
        return this.isPublishStyle() && flag;
    }

    //是否显示灰度显示
    public boolean isOpenGray() {
        boolean flag = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "md5_show_gray_style_switch_android",0) == 1;
        return this.isPublishStyle() && flag;
    }

    //是否开启自动触发逻辑
    public boolean isOpenAutoTrigger(){
        boolean flag = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "position_auto_trigger_rule_switch_android",0) == 1;
        return this.isPublishStyle() && flag;
    }

    /**
     * True once saveLastImgInfo in GalleryPublishedMediaRepository has stored a last-published
     * record under this key for the current shop id.
     */
    public boolean hasPublishInfo() {
        return !TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(),
                "KEY_SAVE_LAST_PUBLISHED_IMG_INFO" + Shadow.getService(ICommonService.class).getShopId(),""));
    }

    /**
     * Falls back to 2000 when the preference has never been set.
     */
    public int getAutoTriggerMaxPics() {
        return PrefsUtils.loadPrefInt(WgApp.app.getApp(),"position_auto_trigger_max_pics_android",2000);
    }
}
