/*
 * Public-field quality option with a title, description, checked flag and bitrate tip; quality
 * starts at 1080 unless reassigned.
 */
package com.wg.live.view.model.bean;

import com.wg.live.service.model.LiveConfigImageQuality;

public class SetQualityBean {

    public String title, desc;
    public boolean isCheck;
    public LiveConfigImageQuality imageQuality;
    public int quality = 1080;

    /**
     * 推流码率提示
     */
    public String tip;
}
