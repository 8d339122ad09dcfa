/*
 * Video repository whose init, after base setup, gets its VideoApi from the shared HttpCenter
 * instance if none is set yet.
 */
package com.elronor.video.model;

import com.elronor.foundation.http.HttpCenter;
import com.elronor.mvvm.BaseRepository;

public class VideoRepo extends BaseRepository<VideoApi> {


    @Override
    public void onCreate(VideoApi api) {

    }

    @Override
    protected void init() {
        super.init();
        if (api == null) {
            api = HttpCenter.getInstance().getApi(VideoApi.class);
        }

    }
}
