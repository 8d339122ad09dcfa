/*
 * Zone codes that ImageUploader matches against WgFileSave.getZoneType() to choose the upload
 * zone.
 */
package com.draterex.base.uploader;

public interface QiNiuUpload {
    int TYPE_ZONE_0 = 0;
    int TYPE_ZONE_1 = 1;
    int TYPE_ZONE_2 = 2;
    int TYPE_ZONE_3 = 3;
    int TYPE_ZONE_4 = 4;
}
