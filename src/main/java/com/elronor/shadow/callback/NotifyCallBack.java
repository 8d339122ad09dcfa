/*
 * Lets IDynamicService.bmGoods request a list refresh or report a button type.
 */
package com.elronor.shadow.callback;

public interface NotifyCallBack {
    void notifyDataSetChanged();

    void onButtonClick(String buttonType);
}
