/*
 * Holds one process-wide list of image quality options, which stays null until something assigns
 * it.
 */
package com.wg.live.view.utils;

import com.wg.live.service.model.LiveConfigImageQuality;

import java.util.List;

public class LiveConfig {
    
    /**
     * 图片质量
     */
    public static List<LiveConfigImageQuality> imageQualityList; 
}
