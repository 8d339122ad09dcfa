/*
 * Holds one pending save of a goods detail: the ids of the goods, album, copied item and detail,
 * the detail text itself, a count and a stamp. The no-argument constructor leaves the object
 * references null and count at 0, to be filled by setters. The full constructor sets every column
 * at once.
 */
package com.draterex.dragon.db;

/**
 * 商品详情(长图文)待保存到服务端的任务。
 * greenDAO entity; the table is defined by com.draterex.dao.GoodsDetailTaskDao.
 */
public class GoodsDetailTask {

    /**
     * Boxed so a task not yet stored can carry null here.
     */
    private Long id;
    private String goodsId;
    private String albumId;
    private String copyItemId;
    private String detailId;
    private String detail;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int count;
    /**
     * Boxed, so unlike count it stays null when never set.
     */
    private Long stamp;

    public GoodsDetailTask() {
    }

    /**
     * Arguments are assigned by position, and five of them are Strings, so swapping two ids still
     * compiles and silently stores them in the wrong columns.
     */
    public GoodsDetailTask(Long id, String goodsId, String albumId, String copyItemId, String detailId, String detail, int count, Long stamp) {
        this.id = id;
        this.goodsId = goodsId;
        this.albumId = albumId;
        this.copyItemId = copyItemId;
        this.detailId = detailId;
        this.detail = detail;
        this.count = count;
        this.stamp = stamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getCopyItemId() {
        return copyItemId;
    }

    public void setCopyItemId(String copyItemId) {
        this.copyItemId = copyItemId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getStamp() {
        return stamp;
    }

    public void setStamp(Long stamp) {
        this.stamp = stamp;
    }

}
