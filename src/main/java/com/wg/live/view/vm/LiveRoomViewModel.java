/*
 * Parent view model for the live room: when it is created it builds the pre-start and start-live
 * child view models through createViewModel and keeps them in fields, and it loads no data itself.
 */
package com.wg.live.view.vm;

import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;

public class LiveRoomViewModel extends BaseViewModel<BaseRepository> {

    private PusherPreStartViewModel preStartViewModel;
    private PusherStartLiveRoomViewModel startLiveRoomViewModel;

    @Override
    protected void onDataInit(BaseRepository baseRepository) {

    }

    @Override
    protected void onViewModelCreate() {
        preStartViewModel = createViewModel(PusherPreStartViewModel.class);
        //主播开播
        startLiveRoomViewModel = createViewModel(PusherStartLiveRoomViewModel.class);
    }
}
