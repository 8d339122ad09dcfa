/*
 * Base for dialog view models. It holds the context and receives the dialog and its ViewHolder
 * from BaseDialog through setViewHolder, which then calls initUi. Subclasses supply the layout id
 * and the show logic, and dismiss is passed on to the bound dialog.
 */
package com.draterex.dragon.customizeInput.Service.base;

import android.content.Context;

import com.draterex.base.list.ViewHolder;

public abstract class BaseViewModel {

    public Context mContext;

    protected BaseDialog mBaseDialog;
    protected ViewHolder mViewHolder;

    public BaseViewModel(Context context) {
        mContext = context;
    }

    /**
     * No-op hook that BaseDialog calls before its tablet resize.
     */
    public void notifyDataSetChanged(){
        return;
    }

    /**
     * 绑定 dialog和dialogVIew
     * @param baseDialog baseDialog
     * @param viewHolder root
     */
    public void setViewHolder(BaseDialog baseDialog, ViewHolder viewHolder){
        mViewHolder = viewHolder;
        mBaseDialog = baseDialog;

        initUi();
    }

    /**
     * 绑定初始化
     */
    public abstract void initUi();

    public abstract void show();

    public void dismiss(){
        // Until setViewHolder has run there is no dialog, so dismiss does nothing.
        if(mBaseDialog == null){
            return;
        }

        mBaseDialog.dismiss();
    }

    /**
     * 返回要绑定的布局  R.layout.xxxxxxx
     * @return int
     */
    public abstract int getLayoutId();
}
