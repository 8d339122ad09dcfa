package com.draterex.dragon.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

@Entity
public class ThemeImageOnly {

    public static int FROM_TYPE_NORMAL = 0;
    public static final int THEME_IMG_TYPE_MAIN = 0;
    public static final int THEME_IMG_TYPE_SUB = 1;
    public static final int THEME_IMG_TYPE_VIDEO = 2; //从视频抠图
    public static final int THEME_IMG_TYPE_DETAIL = 3; //从图文抠图
    public static final int THEME_IMG_TYPE_DETAIL_VIDEO = 4; //从图文视频抠图
    //上传到七牛的结果
    public static int TYPE_UPLOAD_PENDDING = 0;
    public static int TYPE_UPLOAD_QINIU_SUCCESS = 1;
    public static int TYPE_UPLOAD_RUNNING = 2;
    public static int TYPE_UPLOAD_UPDATE_RUNNING = 3;
    public static int TYPE_UPLOAD_UPDATE_SUCCESS = 4;
    public static int TYPE_UPLOAD_DETAIL_WAITING = 6;//详情页抠图等待执行任务（抠图和上传是并行的，抠图可能会失败删除主任务，所以这里要等待）
  //商品详情页更新的图片
    public static int FROM_TYPE_GOODS_DETAIL = 3;

    @Id
    private Long id;

    @NotNull
    private int img_type;

    /**
     * theme_id或者goods_id
     */
    @NotNull
    private String album_id;

    @NotNull
    private String theme_id;

    @NotNull
    private String img_url;

    private String img_url_qiniu;

    /**
     * 添加水印的时间戳
     * 可以用来统计
     */
    @NotNull
    private long watermark;

    private int width;

    private int height;

    private String size;

    /**
     * 是否添加水印 1成功 0失败
     */
    private int addedWatermark;

    private int upload;

    private int from;
    @Generated(hash = 439929083)
    public ThemeImageOnly(Long id, int img_type, String album_id, String theme_id, int width, int height,
            String size, String img_url, String img_url_qiniu, int upload, int from, long watermark,
            int addedWatermark) {
        this.id = id;
        this.img_type = img_type;
        this.album_id = album_id;
        this.theme_id = theme_id;
        this.width = width;
        this.height = height;
        this.size = size;
        this.img_url = img_url;
        this.img_url_qiniu = img_url_qiniu;
        this.upload = upload;
        this.from = from;
        this.watermark = watermark;
        this.addedWatermark = addedWatermark;
    }

    @Generated(hash = 1892141336)
    public ThemeImageOnly() {
    }


    // getter & setters

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url_qiniu() {
        return img_url_qiniu;
    }

    public void setImg_url_qiniu(String img_url_qiniu) {
        this.img_url_qiniu = img_url_qiniu;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "ThemeImageOnly{" +
                "id=" + id +
                ", img_type=" + img_type +
                ", album_id='" + album_id + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", img_url='" + img_url + '\'' +
                ", img_url_qiniu='" + img_url_qiniu + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", upload=" + upload +
                ", from=" + from +
                ", watermark=" + watermark +
                '}';
    }

    public long getWatermark() {
        return watermark;
    }

    public void setWatermark(long watermark) {
        this.watermark = watermark;
    }


    public void setWaterMakeSuccess(int addedWatermark){
        this.addedWatermark =addedWatermark;
    }

    public int getWaterMakeSuccess(){
        return this.addedWatermark;
    }
    public int getAddedWatermark() {
        return this.addedWatermark;
    }

    public void setAddedWatermark(int addedWatermark) {
        this.addedWatermark = addedWatermark;
    }
}
