/*
 * Once home data has loaded, sends the chosen sort type to the album change-sort endpoint. When
 * the response's errcode is 0, the header's sort label is switched to match, and the server's
 * errmsg is toasted whatever the code.
 */
package com.draterex.dragon.activity.fragment;

import android.widget.TextView;

import com.draterex.dragon.R;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class SortTypeCallback implements HomePageFragment.DataLoadSuccessCallback {

    final int type;

    final HomePageFragment fragment;

    SortTypeCallback(HomePageFragment fragment,int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void loadSuccess() {
        //修改成功后变更排序状态文字
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().changeHomePageSortType(type), new HttpObserver<JSONObject>("album/api/v1/album/center/adapter/changeSortType") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    // type 1 shows the sort-by-create string and any other value shows the
                    // sort-by-update string. A response missing errcode or errmsg throws
                    // JSONException, which is only logged.
                    if (jsonObject.getInt("errcode") == 0) {
                        ((TextView) fragment.header.findViewById(R.id.tv_switch_sort)).setText(type == 1 ? fragment.getString(R.string.sort_by_create) : fragment.getString(R.string.sort_by_update));
                    }
                    ToastUtils.showCenterShort(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }
}
