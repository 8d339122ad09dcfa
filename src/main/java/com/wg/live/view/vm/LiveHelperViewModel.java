/*
 * Creates a PusherStartLiveRoomViewModel in onViewModelCreate and exposes it through a getter,
 * which returns null until that hook has run.
 */
package com.wg.live.view.vm;

import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;

public class LiveHelperViewModel extends BaseViewModel<BaseRepository> {

    private PusherStartLiveRoomViewModel startLiveRoomViewModel;

    public PusherStartLiveRoomViewModel getStartLiveRoomViewModel() {
        return startLiveRoomViewModel;
    }

    @Override
    protected void onDataInit(BaseRepository repository) {

    }

    @Override
    protected void onViewModelCreate() {
        startLiveRoomViewModel = createViewModel(PusherStartLiveRoomViewModel.class);
    }
}
