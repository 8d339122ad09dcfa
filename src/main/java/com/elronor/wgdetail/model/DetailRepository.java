/*
 * Detail data repository whose API object is taken from HttpCenter only when base initialisation
 * has not already set one; the super call runs first so that check sees the base result.
 */
package com.elronor.wgdetail.model;

import com.elronor.foundation.http.HttpCenter;
import com.elronor.mvvm.BaseRepository;

/**
 * 用于管理数据-数据仓库，桥梁，连接
 */
public class DetailRepository extends BaseRepository<DetailApi> {

    @Override
    protected void init() {
        super.init();
        if(api == null) {
            api = HttpCenter.getInstance().getApi(DetailApi.class);
        }
    }

    @Override
    public void onCreate(DetailApi viewApi) {

    }
}
