/*
 * Drives a picker dialog with four rows: open the batch-import web page, choose from the phone
 * album, take a photo in CameraActivity, or cancel. Constructor flags decide whether the web-page
 * and camera rows are visible. Each row's handler dismisses the dialog, and all but cancel also
 * report a label to the optional listener. Every handler ends by passing the view to Sensors click
 * tracking. The handlers use mViewHolder, mBaseDialog and mContext from BaseViewModel, and initUi
 * wires them all in one chain.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.CameraActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlbumViewModel extends BaseViewModel {

    /**
     * May be null; every handler checks it before calling, so a null listener only skips the
     * callbacks.
     */
    private final OnSelectAlbumListenr   onSelectAlbumListenr;
    /**
     * Camera row shows unless a constructor that takes isShowCamera passes false.
     */
    private       boolean                isShowCamera     = true;
    /**
     * Web-page row stays hidden unless the four-argument constructor passes true.
     */
    private boolean isShowInput;

    public interface OnSelectAlbumListenr {
        void OnSelectAlbum();

        /**
         * 点击打点
         */
        void onClick(View v, String action);
    }


    public AlbumViewModel(Context context, OnSelectAlbumListenr onSelectAlbumListenr) {
        super(context);
        this.onSelectAlbumListenr = onSelectAlbumListenr;
    }

    public AlbumViewModel(Context context, boolean isShowCamera, OnSelectAlbumListenr onSelectAlbumListenr) {
        super(context);
        this.onSelectAlbumListenr = onSelectAlbumListenr;
        this.isShowCamera = isShowCamera;
    }

    public AlbumViewModel(Context context, boolean isShowCamera, boolean isShowInput, OnSelectAlbumListenr onSelectAlbumListenr) {
        super(context);
        this.onSelectAlbumListenr = onSelectAlbumListenr;
        this.isShowCamera = isShowCamera;
        this.isShowInput = isShowInput;
    }

    @Override
    public void show() {

    }

    @Override
    public void initUi() {
        mContext.getString(R.string.statistic_cancel_share);
        mViewHolder.setVisible(R.id.dialog_input,isShowInput).setOnClickListener(R.id.dialog_input, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The referrer label is URL-encoded as UTF-8 before it joins the query string;
                    // if encoding throws, the page is not opened but the dialog still closes and
                    // the click is still reported.
                    String h5ParamsUrl = UrlConfig.getH5ParamsUrl("?navigatorType=1&referrer_function="+ URLEncoder.encode("个人相册","UTF-8"),"biz/batch_import_goods/entry");
                    Utils.openURLByNewWebview(mContext, h5ParamsUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }



                mBaseDialog.dismiss();
                if (onSelectAlbumListenr != null) {
                    onSelectAlbumListenr.onClick(v, "批量发布");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.dialog_album_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectAlbumListenr != null) {
                    // The album callback runs before the tracking label, and both only when a
                    // listener exists; the dialog closes after them.
                    onSelectAlbumListenr.OnSelectAlbum();
                    onSelectAlbumListenr.onClick(v, "从手机相册选择");
                }
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setVisible(R.id.dialog_take, isShowCamera).setOnClickListener(R.id.dialog_take, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent to CameraActivity, started from the dialog's context before the
                // dialog closes.
                Intent intent = new Intent();
                intent.setClass(mContext, CameraActivity.class);
                mContext.startActivity(intent);
                mBaseDialog.dismiss();
                if (onSelectAlbumListenr != null) {
                    onSelectAlbumListenr.onClick(v, "拍摄");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and tracks the click; the listener hears nothing.
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_album;
    }
}
