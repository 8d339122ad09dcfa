/*
 * One page of dynamic data: goods items, share data, pagination, a refresh wait time and the
 * owning album. The object fields start non-null unless they are overwritten.
 */
package com.elronor.home.model.bean;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.foundation.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicBean extends BaseBean {
    public List<GoodsListBean> items = new ArrayList<>();
    public DynamicShareBean share= new DynamicShareBean();
    public Pagination pagination= new Pagination();
    public int refreshWaitTime;
    public Album album= new Album();//相册对象
}
