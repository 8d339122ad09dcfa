/*
 * Holds one installed app's package name, label, icon and launch class name, filled and read
 * through plain setters and getters.
 */
package com.draterex.dragon.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can receive a share.
 */
public class AppInfoBean {
    private String pkgName;
    private String appName;
    /**
     * The icon is held as a Drawable object, and the class does not implement Serializable.
     */
    private Drawable appIcon;
    /**
     * The class name of the activity to launch, stored apart from the package name.
     */
    private String launchClassName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getLaunchClassName() {
        return launchClassName;
    }

    public void setLaunchClassName(String launchClassName) {
        this.launchClassName = launchClassName;
    }
}
