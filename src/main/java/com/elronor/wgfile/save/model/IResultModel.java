/*
 * Exposes a result's file URL, time value and whether it is a video.
 */
package com.elronor.wgfile.save.model;

public interface IResultModel {

    public boolean isVideo();

    public String getFileUrl();

    public long getTime();
}
