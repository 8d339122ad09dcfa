/*
 * Request body for saving an item's uploaded materials: the item id plus one entry per file,
 * pairing its local path with its online address and, when known, its media info.
 * UploadDataProvider.postSourceToService fills it, logs it as JSON and sends it to the server.
 */
package com.elronor.wgfile.upload.bean;

import com.draterex.dragon.bean.UploadMediaInfo;

import java.util.List;

public class PostSourceBean {
    private String itemId; //item_id
    private List<SourceParam> materialParamDTOS; //素材列表

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public List<SourceParam> getMaterialParamDTOS() {
        return materialParamDTOS;
    }

    public void setMaterialParamDTOS(List<SourceParam> materialParamDTOS) {
        this.materialParamDTOS = materialParamDTOS;
    }

    /**
     * One material entry; postSourceToService leaves mediaInfo null for video cover frames and for
     * models that have no recorded size.
     */
    public static class SourceParam {
        private String localUrl; //本地地址
        private String onlineUrl; //线上地址
        private UploadMediaInfo mediaInfo; //媒体信息

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public String getOnlineUrl() {
            return onlineUrl;
        }

        public void setOnlineUrl(String onlineUrl) {
            this.onlineUrl = onlineUrl;
        }

        public UploadMediaInfo getMediaInfo() {
            return mediaInfo;
        }

        public void setMediaInfo(UploadMediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
        }
    }
}
