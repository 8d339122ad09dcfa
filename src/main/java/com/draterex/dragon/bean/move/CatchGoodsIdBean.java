package com.draterex.dragon.bean.move;

/**
 * The id of a goods caught from another platform, with the time it was created there.
 */
public class CatchGoodsIdBean {
    private String id;
    private String createTime;

    public CatchGoodsIdBean() {
    }

    public CatchGoodsIdBean(String id, String createTime) {
        this.id = id;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "CatchGoodsIdBean{id='" + id + "', createTime='" + createTime + "'}";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
