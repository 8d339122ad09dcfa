package com.elronor.search.model.bean;

/**
 * 分组名称
 */
public class UserGroupName {
    /**
     * id: 分组id
     * groupName: 组名
     * createTime: 创建时间戳
     * isSelect: 是否选中
     */
    public int id;
    /**
     * Public fields with no accessors; reference fields stay null until set.
     */
    public String groupName;
    public long createTime;
    /**
     * Defaults to false.
     */
    public boolean isSelect;

    /**
     * 相册id
     */
    public String albumId;
}
