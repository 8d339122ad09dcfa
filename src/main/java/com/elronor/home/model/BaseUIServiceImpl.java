/*
 * Bridges the shared IBaseUIService contract to this module's goods-item views and
 * DynamicViewModel. The pros-layout calls build a fresh GoodsProsItem on every call and delegate
 * to it. The data methods all go through the viewModel field, which only getDynamicViewModel
 * assigns, so that method must run before setDynamicDataList, setSearchKeyWord or
 * getDynamicLiveData.
 */
package com.elronor.home.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.home.view.adapter.AllGoodsItem;
import com.elronor.home.view.adapter.GoodsProsItem;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.wgcommon.IBaseUIService;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;

import java.util.List;

public class BaseUIServiceImpl implements IBaseUIService {

    DynamicViewModel viewModel;

    @Override
    public void displayGoodsProsLay(ItemGoodsProsLayBinding prosLayBinding, Object goodsBean, int salesType, NotifyCallBack notifyCallBack) {
        GoodsProsItem goodsProsItem = new GoodsProsItem();
        // goodsBean must be a GoodsListBean or null; any other type throws ClassCastException at
        // this cast.
        goodsProsItem.displayGoodsProsLay(prosLayBinding,(GoodsListBean)goodsBean,salesType,notifyCallBack);
    }

    @Override
    public boolean showProsLay(ItemGoodsProsLayBinding prosLayBinding) {
       return new GoodsProsItem().showProsLay(prosLayBinding);
    }

    @Override
    public ViewModel getDynamicViewModel(ViewModelStoreOwner viewModelStoreOwner) {
        // ViewModelProvider returns the same DynamicViewModel for a given store owner across
        // calls, creating it only on the first request.
        viewModel = new ViewModelProvider(viewModelStoreOwner).get(DynamicViewModel.class);
        return viewModel;
    }

    @Override
    public Class<? extends BaseWgItemProvider> getDynamicItem() {
        return AllGoodsItem.class;
    }

    @Override
    public void setDynamicDataList(Object dataList) {
        viewModel.dataList = (List) dataList;
    }

    @Override
    public void setSearchKeyWord(String keyWord) {
        viewModel.searchKeyWord = keyWord;
    }

    @Override
    public LiveData getDynamicLiveData() {
        return viewModel.mainList;
    }

}
