/*
 * Offers a choice between image and video capture in a dialog and hands the choice to a listener.
 * Image and video rows each call their callback when a listener exists, then dismiss; cancel only
 * dismisses. Every click is passed on to Sensors tracking last.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;

public class CameraChooseViewModel extends BaseViewModel {

    /**
     * Set once at construction and may be null; both capture handlers check it first.
     */
    private final OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener{
        void onImageClick();
        void onVideoClick();
    }

    public CameraChooseViewModel(Context context,OnItemClickListener onItemClickListener) {
        super(context);
        mOnItemClickListener=onItemClickListener;
    }

    @Override
    public void show() {

    }

    @Override
    public void initUi() {
        mContext.getString(R.string.statistic_cancel_share);
        mViewHolder.setOnClickListener(R.id.dialog_album_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    // The callback runs before the dialog closes, so the listener acts while the
                    // dialog is still showing.
                    mOnItemClickListener.onImageClick();
                }
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.dialog_take, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    // Video row mirrors the image row, calling onVideoClick instead.
                    mOnItemClickListener.onVideoClick();
                }
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing to the listener.
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_camera_choose;
    }
}
