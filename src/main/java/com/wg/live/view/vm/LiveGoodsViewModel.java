/*
 * Holds the manage-mode flag and a shared replay record view model for the goods screens;
 * onDataInit is empty, so it loads nothing itself.
 */
package com.wg.live.view.vm;

import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;

public class LiveGoodsViewModel extends BaseViewModel<BaseRepository> {

    public boolean isManageStyle;// 编辑状态

    //录播相关
    public LiveReplayRecordViewModel recordViewModel;


    @Override
    protected void onDataInit(BaseRepository repository) {

    }
}
