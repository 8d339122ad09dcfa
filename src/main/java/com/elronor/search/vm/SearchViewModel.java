/*
 * Loads the most recently stored local media item through SearchUtil and posts it to
 * recentLocalMedia.
 */
package com.elronor.search.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.model.SearchRepository;
import com.elronor.search.utils.SearchUtil;
import com.yalantis.ucrop.entity.LocalMedia;

public class SearchViewModel extends BaseViewModel<SearchRepository> {

    public LiveData<LocalMedia> recentLocalMedia = new MutableLiveData<>();

    public void queryRecentFile(){
        SearchUtil.getInstance().queryRecentFile("", data -> {
            LocalMedia media = null;
            if (data != null) {
                // The untyped callback data is cast to LocalMedia; when it is null, null is
                // posted.
                media = (LocalMedia) data;
            }

            postValue(recentLocalMedia,media);
        });
    }

    @Override
    protected void onDataInit(SearchRepository repository) {

    }
}
