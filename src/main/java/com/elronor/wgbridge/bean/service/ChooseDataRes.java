/*
 * Describes the media picked through chooseMedia, split into image and video lists. Data keeps raw
 * ids and paths in private fields. It fills the public url, filePath, coverFilePath, width and
 * height for serialization. The setters derive values from each other, so call order matters:
 * setCoverId after setId overwrites width and height with the cover's size when those are known,
 * and setCoverUrl after setCoverId replaces coverFilePath.
 */
package com.elronor.wgbridge.bean.service;

import androidx.core.util.Pair;

import com.elronor.wgbridge.BridgeUtils;

import java.util.List;

public class ChooseDataRes {

    public List<Data> imageList;
    public List<Data> videoList;

    public static class Data {

        public int    height;
        public int    width;
        public String url;
        public String filePath;
        public String coverFilePath;

        private String id;
        private String path;
        private String coverUrl;
        private String coverPath;
        private String coverId;

        public void setPath(String path) {
            this.path = path;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
            this.filePath = "file://" + id;
            // For ids ending in .mp4, size is not read here; width and height are left to
            // setCoverId.
            if (!this.filePath.endsWith(".mp4")) {
                Pair<Integer, Integer> pair = BridgeUtils.getImageWidthHeight(id);
                // A missing dimension becomes 0 rather than keeping an earlier value.
                this.width  = (pair.first == null ? 0 : pair.first);
                this.height = (pair.second == null ? 0 : pair.second);
            }
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getCoverId() {
            return coverId;
        }

        public void setCoverId(String coverId) {
            this.coverId = coverId;
            this.coverFilePath = "file://" + coverId;

            // Unlike setId, a null dimension leaves the current width or height unchanged.
            Pair<Integer, Integer> pair = BridgeUtils.getImageWidthHeight(coverId);
            if (pair.first != null) {
                this.width = pair.first;
            }
            if (pair.second != null) {
                this.height = pair.second;
            }
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            this.coverFilePath = coverUrl;
        }

        public String getPath() {
            return path;
        }
    }
}
