/*
 * Handles the result of deleting one goods entry from the home list. On success it removes the
 * entry at the stored position, refreshes the footer, adapter and header, and builds a "del_theme"
 * JSON record holding the deleted goods. That record is saved to the "js_theme_data" preference,
 * which HomePageHelper.filterDeleteItemForDelay reads to drop the same goods from data loaded
 * later. It is also handed to the activity delegate for the other fragments, while the bean itself
 * goes to the dynamic service as a "delete" notice.
 */
package com.draterex.dragon.activity.fragment;

import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;

import org.json.JSONObject;

class DeleteItemCallback implements DeleteItemDataProvider.OnDelCallback {

    final int position;
    final HomePageFragment fragment;
    final GoodsListBean bean;

    DeleteItemCallback(HomePageFragment fragment,int i,GoodsListBean bean) {
        this.fragment = fragment;
        this.position = i;
        this.bean =bean;
    }

    @Override
    public void onDelSuc() {
        try {
            Shadow.getService(ICommonService.class).showGoodsOperateToast(3, "");
            // 删除成功后刷新视图
            fragment.mDatas.remove(position);
            // A failure removing from tempDatas is logged on its own, so the footer, adapter and
            // header refresh still run.
            try {
                fragment.tempDatas.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.refreshFooterView();
            fragment.setAdapterNotifyDataSetChanged();
            //更改头部标题
            fragment.updateHeaderColor();
            JSONObject otherObj = JsonUtils.getJSONObject();
            otherObj.put("type", "del_theme");

            JSONObject goodJson = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(bean));
            // The Gson form of the bean carries mExpandable and mSubItems; removing them leaves
            // only the goods fields in the saved and sent JSON.
            if (goodJson.has("mExpandable")) {
                goodJson.remove("mExpandable");
            }
            if (goodJson.has("mSubItems")) {
                goodJson.remove("mSubItems");
            }
            otherObj.put("goods", goodJson);
            PrefsUtils.savePrefString(fragment.getContext(), "js_theme_data", otherObj.toString());
            Shadow.getService(IDynamicService.class).postNotifyData(bean, "delete");
            fragment.mActivityDelegate.changeOtherFragment(fragment, otherObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDelErr(String errMsg) {
        // The error text is shown exactly as the delete request reported it.
        ToastUtils.showShort(errMsg);
    }
}
