/*
 * Carries an update check: new version code, download link, change text, and the highest version
 * forced to upgrade.
 */
package com.draterex.dragon.bean;

public class UpdateVersionBean {
    public int remindType;
    public int remindDayNum;
    /**
     * 强制升级的最高版本号 小于等于这个版本号都要强制升级
     */
    public int forced;
    /**
     * 版本升级的内容
     */
    public String updateContent;
    /**
     * 每次要传的参数
     */
    public int way = 1;
    /**
     * 包的下载链接。
     */
    public String packageLink;
    /**
     * 新版本号
     */
    public int versionCode;
}
