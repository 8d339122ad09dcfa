/*
 * Supplies SearchApi to the repository base class. init runs the base setup first and takes the
 * api from the HttpCenter singleton only if it is still null.
 */
package com.elronor.search.model;

import com.elronor.foundation.http.HttpCenter;
import com.elronor.mvvm.BaseRepository;

public class SearchRepository extends BaseRepository<SearchApi> {

    @Override
    protected void init() {
        super.init();
        if (null == api) {
            api = HttpCenter.getInstance().getApi(SearchApi.class);
        }
    }

    @Override
    public void onCreate(SearchApi searchApi) {
    }
}
