/*
 * Mutable, serializable settings for one share action. Two setData overloads fill the content and
 * mode fields and the target-app launch options. shareModel gets its first value from
 * ServiceAppConfig.isWX8011Up() when the object is created, and setData may override it. equals
 * and hashCode use the same subset of fields, so flags such as copyTitle or isBatch do not affect
 * equality.
 */
package com.draterex.dragon.share;

import android.text.TextUtils;

import com.draterex.dragon.common.ServiceAppConfig;

import java.io.Serializable;
import java.util.Objects;

/**
 * desc: 分享app 测试配置类
 */
public class ShareAppConfigData implements Serializable, Cloneable{

    public String title;//发圈文案
    public int shareNum;//发圈次数
    public boolean isAllowShare;//是否允许分享
    public int shareMediaType;//分享图文还是视频 1-图文 2-视频
    public long shareTime;//毫秒数
    public int shareModel = ServiceAppConfig.isWX8011Up() ? 2 : 0;//8000 8011兼容模式
    public int shareAppType;// 分享目标app的类型
    public String appPackageName;// 分享的app 包名 微信 or 企微
    public String videoPath;// 分享的视频 视频路径 localPath


    /**
     * Compared in equals and hashCode but never set by either setData, so callers assign it
     * directly.
     */
    public int id;
    public String copyTitle;// 复制到粘贴板的文案
    public boolean isAutoStart;// 是否自动启动分享App
    public boolean isAutoSettingBackData;// 是否自动转到宿主App
    public int holdShareType;//操作方式


    public boolean isNotPasteText;//不粘贴文本到输入框
    public boolean isBatch;//是否批量选择
    public boolean isAntiFoldAutoComment;//反折叠评论
    public boolean isAutoCommentFlag;//是否评论

    /**
     * Stamps shareTime with the current clock, so two calls with identical arguments produce
     * objects that are not equal.
     */
    public void setData(String title, String copyTitle, int shareNum,
                        boolean isAllowShare, int shareMediaType, int shareModel, int shareType, String videoPath) {
        this.title = title;
        this.copyTitle = copyTitle;
        this.shareNum = shareNum;
        this.isAllowShare = isAllowShare;
        this.shareMediaType = shareMediaType;
        shareTime = System.currentTimeMillis();
        // The caller's shareModel is kept as is only when shareNum is 0 and the media type is not
        // 1. Otherwise it becomes 2 when isWX8011Up() is true. For example, shareNum 0, media type
        // 2 and model 1 gives 1, while shareNum 3 gives 2 on such a version and 1 elsewhere.
        if (shareNum == 0 && shareMediaType != 1){
            this.shareModel = shareModel;
        } else {
            this.shareModel = ServiceAppConfig.isWX8011Up() ? 2 : shareModel;
        }
        // The shareType parameter is stored as shareAppType.
        this.shareAppType = shareType;
        this.videoPath = videoPath;
    }
    public void setData(boolean isAutoStart, boolean isAutoSettingBackData, String appPackageName) {
        this.isAutoStart = isAutoStart;
        this.isAutoSettingBackData = isAutoSettingBackData;
        this.appPackageName = appPackageName;
    }

    /**
     * Shallow field copy; the String fields are shared, which is harmless because strings are
     * immutable.
     */
    @Override
    public ShareAppConfigData clone() {
        try {
            return (ShareAppConfigData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone throws, which the Cloneable declaration prevents, so the
        // object itself would be returned.
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShareAppConfigData that = (ShareAppConfigData) o;
        return id == that.id &&
                shareNum == that.shareNum &&
                isAllowShare == that.isAllowShare &&
                shareMediaType == that.shareMediaType &&
                shareTime == that.shareTime &&
                shareModel == that.shareModel &&
                shareAppType == that.shareAppType &&
                TextUtils.equals(videoPath, that.videoPath) &&
                isAutoStart == that.isAutoStart &&
                isAutoSettingBackData == that.isAutoSettingBackData &&
                TextUtils.equals(title, that.title) && TextUtils.equals(appPackageName, that.appPackageName);
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal objects get equal hashes.
        return Objects.hash(id, title, shareNum, isAllowShare, shareMediaType, shareTime, shareModel, appPackageName, shareAppType, videoPath);
    }
}
