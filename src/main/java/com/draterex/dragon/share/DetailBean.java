/*
 * Serializable value object for an item and its list of commodity detail entries, with
 * content-based equality and a deep copy made by serialization. equals compares the scalar fields
 * and then the lists. The lists must both be null or have the same size, and every entry of this
 * list must have an equal entry somewhere in the other, regardless of order. CommodityDetail
 * equality looks at only five content fields, so selection, sort, sharing and media-info state do
 * not affect whether two beans are equal.
 */
package com.draterex.dragon.share;

import com.draterex.dragon.bean.UploadMediaInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class DetailBean implements Serializable, Cloneable{

    public static final int RESOURCE_TYPE_IMG = 1;
    public static final int RESOURCE_TYPE_VIDEO = 2;
    public static final int RESOURCE_TYPE_TEXT = 3;

    private String albumId;
    private String itemId;
    private String commodityId;
    private String commodityDetailId;
    private int commodityDetailCompliance;
    /**
     * A null list and an empty list are not equal under equals, because isListSizeEquals rejects
     * the case where only one side is null.
     */
    private List<CommodityDetail> commodityDetailList;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityDetailId() {
        return commodityDetailId;
    }

    public void setCommodityDetailId(String commodityDetailId) {
        this.commodityDetailId = commodityDetailId;
    }

    public int getCommodityDetailCompliance() {
        return commodityDetailCompliance;
    }

    public void setCommodityDetailCompliance(int commodityDetailCompliance) {
        this.commodityDetailCompliance = commodityDetailCompliance;
    }

    public List<CommodityDetail> getCommodityDetailList() {
        return commodityDetailList;
    }

    public void setCommodityDetailList(List<CommodityDetail> commodityDetailList) {
        this.commodityDetailList = commodityDetailList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetailBean that = (DetailBean) o;

        // Evaluated before the scalar comparisons, so the list walk runs even when a scalar field
        // already differs.
        boolean isListEquals = isListEquals(that);
        return commodityDetailCompliance == that.commodityDetailCompliance &&
                Objects.equals(albumId, that.albumId) &&
                Objects.equals(itemId, that.itemId) &&
                Objects.equals(commodityId, that.commodityId) &&
                Objects.equals(commodityDetailId, that.commodityDetailId) &&
                isListEquals;
    }

    /**
     * Checks sizes first and then that each entry of this list appears in the other list; the
     * same-size check ensures the other list is non-null whenever this one is.
     */
    private boolean isListEquals(DetailBean detailBean) {
        if (!isListSizeEquals(commodityDetailList, detailBean.getCommodityDetailList())) {
            return false;
        }
        if (commodityDetailList != null){
            // Each entry is searched linearly in the other list, so the cost grows with the
            // product of the two sizes. Duplicates are not counted: [A, A] and [A, B] pass,
            // because each A finds a match.
            for (int i = 0; i < commodityDetailList.size(); i++){
                CommodityDetail commodityDetail = commodityDetailList.get(i);
                if (!isEqualsContent(commodityDetail, detailBean.getCommodityDetailList())){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Both lists null counts as equal, exactly one null as unequal, and otherwise only the sizes
     * are compared, not the contents.
     */
    public boolean isListSizeEquals(List<CommodityDetail> commodityDetailList, List<CommodityDetail> list1) {
        if ((commodityDetailList != null && list1 == null) || (commodityDetailList == null && list1 != null)) {
            return false;
        }
        if (commodityDetailList != null && list1 != null) {
            return commodityDetailList.size() == list1.size();
        }
        return true;
    }

    /**
     * Calls equals on commodityDetail, so a null entry in this bean's list throws
     * NullPointerException.
     */
    private boolean isEqualsContent(CommodityDetail commodityDetail,List<CommodityDetail> list1){

        for (CommodityDetail item :list1){
            if (commodityDetail.equals(item)){
                return true;
            }
        }
        return false;
    }

    // Deep copy through Java serialization
    public static DetailBean clone(DetailBean detailBean){
        // Both streams are declared outside the try so that the finally block can close whichever
        // of them was opened.
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // A null detailBean is written as a null reference and read back as null, so
            // clone(null) returns null.
            objectOutputStream.writeObject(detailBean);
            objectOutputStream.flush();
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream( byteArrayOutputStream.toByteArray()));
            return (DetailBean) objectInputStream.readObject();
        }catch (Exception exception){
            // Checked serialization errors, such as a field value that is not Serializable, are
            // rethrown unchecked.
            throw new RuntimeException(exception);
        }finally {
            if (objectOutputStream != null){
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (objectInputStream != null){
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
    /**
     * One resource entry of a bean. Only content fields take part in equality; the other fields
     * carry per-entry state that clone copies along.
     */
    public static class CommodityDetail implements Serializable, Cloneable{

        private int resourceType;
        private String description;
        private String mediaId;
        private String videoCoverUrl;
        private String coverMediaId;

        /**
         * isLocalPath, select, shared, selectNum, sortNumber and mediaInfo are left out of equals,
         * so entries differing only in these compare equal.
         */
        private boolean isLocalPath;

        private int select;
        private boolean shared;

        private int selectNum;

        private int sortNumber;

        /**
         * When non-null, it must be Serializable, or DetailBean.clone throws.
         */
        private UploadMediaInfo mediaInfo;


        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public String getCoverMediaId() {
            return coverMediaId;
        }

        public void setCoverMediaId(String coverMediaId) {
            this.coverMediaId = coverMediaId;
        }

        public boolean isLocalPath() {
            return isLocalPath;
        }

        public void setLocalPath(boolean localPath) {
            isLocalPath = localPath;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        public boolean isShared() {
            return shared;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }

        public int getSelectNum() {
            return selectNum;
        }

        public void setSelectNum(int selectNum) {
            this.selectNum = selectNum;
        }

        public int getSortNumber() {
            return sortNumber;
        }

        public void setSortNumber(int sortNumber) {
            this.sortNumber = sortNumber;
        }

        public UploadMediaInfo getMediaInfo() {
            return mediaInfo;
        }

        public void setMediaInfo(UploadMediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CommodityDetail that = (CommodityDetail) o;
            // Two entries with the same resourceType and the same description and ids are equal
            // even if one has select 1 and the other select 0.
            return  resourceType == that.resourceType &&
                    Objects.equals(description, that.description) &&
                    Objects.equals(mediaId, that.mediaId) &&
                    Objects.equals(videoCoverUrl, that.videoCoverUrl) &&
                    Objects.equals(coverMediaId, that.coverMediaId)
                    ;
        }
    }
}
