/*
 * Unmutes fans of a shop: saveMute sends isMuted 0 for an account and shopId, and on success
 * removes that row from mutedList, posts its position to notifyItemRemoved and broadcasts an
 * unmute message built from the removed row. shopId and mutedList must be set by the caller before
 * saveMute runs.
 */
package com.wg.live.view.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.model.MuteContent;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.MutedListRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProhibitFansViewModel extends BaseViewModel<BaseRepository> {
    public LiveData<Integer> notifyItemRemoved = new MutableLiveData<>();
    public String shopId;

    public List<MutedListRsp> mutedList;
    @Override
    protected void onDataInit(BaseRepository baseRepository) {

    }

    /**
     * position must index mutedList as the screen shows it, since the row is looked up by that
     * index when the response arrives.
     */
    public void saveMute(String accountId, int position){
        Map<String, Object> params = new HashMap<>();
        params.put("accountId",accountId);
        params.put("isMuted",0);
        params.put("shopId", shopId);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveMuted(params),
                new HttpObserver<String>("/lives/api/v3/account/saveMuted") {
                    @Override
                    protected void onSuccess(String s) {
                        // Any exception here, such as a null mutedList or an out-of-range
                        // position, is caught and printed, so no row is removed and no unmute
                        // message goes out.
                        try {
                            MutedListRsp remove = mutedList.get(position);
                            mutedList.remove(remove);
                            postValue(notifyItemRemoved, position);
                            MuteContent muteContent = new MuteContent();
                            muteContent.avatar = remove.getAvatar();
                            muteContent.nick = remove.getNickName();
                            muteContent.userID = remove.getAccountId();
                            LiveMessageManager.getInstance().unMute(muteContent,null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored: the list and screen stay as they were.
                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }
}
