/*
 * Carries the inputs of one download: its type, time, path, optional share data, and flags for
 * skipping media insertion and for watermarks. The static helpers decide from a share type number
 * which watermark kinds apply.
 */
package com.elronor.wgfile.download.model;

import com.draterex.dragon.share.ShareData;

/**
 * @Des 下载参数
 */
public class DownloadModel {

    /**
     *图片下载列表，是否不插入图片
     */
    public boolean doNotInsertMedia;
    public boolean batchShareNotInsertMedia;

    public int type;
    public long time;
    public String path;
    public ShareData shareData;

    /**
     * 是否：序号水印
     */
    public boolean numWater;

    /**
     * 是否 ：普通水印
     */
    public boolean normalWater;


    public boolean isVideo() {
        // Type 2 is treated as video and type 0 as image; other values are neither.
        return type == 2;
    }

    public boolean isImage(){
        return type == 0;
    }

    /**
     * 是否为分享类型
     *
     * @return
     */
    public boolean isShare() {

        // Needs share data whose shareType is neither 0 nor 103.
        return shareData!=null&&shareData.shareType!=0&&shareData.shareType!=103;

    }

    public static boolean isNormalWater(int shareType,boolean isShare){

        // For shares the rule matches isShare; otherwise only types 102, 103, 136, 137 and 138
        // qualify.
        if(isShare){
            return shareType!=0&&shareType!=103;
        }else{
            return shareType==102||shareType==136||shareType==137||shareType==138||shareType==103;
        }

    }

    public static boolean isNumWater(int shareType){
        // Every share type except 111, 112 and 103 gets a number watermark.
        return shareType!=111&&shareType!=112&&shareType!=103;
    }

}
