/*
 * Declares UI hooks: filling an ItemGoodsProsLayBinding from an Object with a NotifyCallBack, and
 * supplying a dynamic list's data, keyword, item provider class, LiveData and ViewModel.
 */
package com.elronor.wgcommon;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;

public interface IBaseUIService {
    void displayGoodsProsLay(ItemGoodsProsLayBinding sup, Object json, int pop, NotifyCallBack cb);

    boolean showProsLay(ItemGoodsProsLayBinding sup);
    void setDynamicDataList(Object dataList);
    void setSearchKeyWord(String keyWord);
    Class<? extends BaseWgItemProvider> getDynamicItem();
    /**
     * Raw LiveData type, so callers get no element type from it.
     */
    LiveData getDynamicLiveData();
    ViewModel getDynamicViewModel(ViewModelStoreOwner activity);
}
