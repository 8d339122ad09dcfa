/*
 * Records one local media file by its MD5, with its uri, absolute path, the shop it was published
 * for and the time it was inserted. The full constructor sets every column, including the id. The
 * four-argument constructor leaves the id null and takes the shop id from WgUser.getUser() at the
 * moment the object is built, so a later change of shop does not alter a bean that already exists.
 */
package com.draterex.dragon.db;

/**
 * 已发布过的本地媒体文件(按文件MD5记录)。
 * greenDAO entity; the table is defined by com.draterex.dao.PublishedMediaBeanDao.
 */
public class PublishedMediaBean {

    /**
     * Boxed so it can be null, as the four-argument constructor leaves it.
     */
    private Long id;
    private String fileMD5;
    private String uri;
    private String absolutePath;
    private String shopId;
    /**
     * Primitive, so it is 0 when the no-argument constructor is used and no setter is called.
     */
    private long insertTime;

    public PublishedMediaBean() {
    }

    public PublishedMediaBean(Long id, String fileMD5, String uri, String absolutePath, String shopId, long insertTime) {
        this.id = id;
        this.fileMD5 = fileMD5;
        this.uri = uri;
        this.absolutePath = absolutePath;
        this.shopId = shopId;
        this.insertTime = insertTime;
    }

    /**
     * 当前店铺刚发布的一个本地媒体文件
     */
    public PublishedMediaBean(String fileMD5, String uri, String absolutePath, long insertTime) {
        this.fileMD5 = fileMD5;
        this.uri = uri;
        this.absolutePath = absolutePath;
        // Read once here; nothing in this class refreshes shopId afterwards.
        this.shopId = com.elronor.wguser.WgUser.getUser().getShopId();
        this.insertTime = insertTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

}
