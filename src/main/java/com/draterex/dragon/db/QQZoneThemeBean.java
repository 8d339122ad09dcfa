package com.draterex.dragon.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class QQZoneThemeBean {

    @Id
    private Long id;

    @Unique // 数据库中存入  UNIQUE  唯一值（约束）
    private String qqzone_id;//QQ空间id

    private Long qqzone_time;

    @Generated(hash = 43635758)
    public QQZoneThemeBean(Long id, String qqzone_id, Long qqzone_time) {
        this.id = id;
        this.qqzone_id = qqzone_id;
        this.qqzone_time = qqzone_time;
    }

    @Generated(hash = 769009645)
    public QQZoneThemeBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQqzone_id() {
        return qqzone_id;
    }

    public void setQqzone_id(String qqzone_id) {
        this.qqzone_id = qqzone_id;
    }

    public Long getQqzone_time() {
        return qqzone_time;
    }

    public void setQqzone_time(Long qqzone_time) {
        this.qqzone_time = qqzone_time;
    }

    @Override
    public String toString() {
        return "QQZoneThemeBean{" +
                "id=" + id +
                ", qqzone_id='" + qqzone_id + '\'' +
                ", qqzone_time=" + qqzone_time +
                '}';
    }
}
