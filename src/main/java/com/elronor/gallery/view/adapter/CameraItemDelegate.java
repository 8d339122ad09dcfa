/*
 * Handles the camera tile of the media grid. Binding does nothing, and a click asks for the camera
 * permission before any capture starts. When the permission is granted, the view model's media
 * type picks the capture: 0 starts the image capture intent, 1 the video capture intent, and any
 * other value shows CameraChooseDialog. Both intents start through openCamera with request code
 * 99, so the result returns to the hosting Activity. When the permission is denied, a statistic
 * click is logged and a dialog offers the system settings screen.
 */
package com.elronor.gallery.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenberix.lb.lbpermission.PermissionUtil;
import com.zenberix.lb.lbpermission.WgPermission;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.view.dialog.CameraChooseDialog;
import com.elronor.gallery.vm.GalleryLoadMediaFileViewModel;
import com.elronor.wgadapter.provider.WgVmItemProvider;
import com.elronor.wgdialog.R;
import com.elronor.wgwidget.WgDialog;
import com.elronor.wsxc.gallery.databinding.MediaItemCameraBinding;

public class CameraItemDelegate extends WgVmItemProvider<MediaItemCameraBinding, GalleryLoadMediaFileViewModel, MediaFile> {

    @Override
    protected int getItemType() {
        return 1;
    }

    /**
     * The camera tile shows no per-item data, so bind leaves the layout as inflated.
     */
    @Override
    protected void bind(MediaItemCameraBinding binding, MediaFile item, int position) {

    }

    @Override
    public void onClick(MediaItemCameraBinding binding, View v, MediaFile item, int position) {
        // context is cast to Activity here and in openCamera, so a non-Activity context throws
        // ClassCastException.
        WgPermission.call((Activity) context).addPermission("android.permission.CAMERA").request((allGranted, denied) -> {
            if (allGranted) {
                SaStatisticUpload.shareClick("获取相机权限弹窗", "允许");
                // 0: 图片, 1: 视频, 其他: 弹窗选择
                if (viewModel.options.getMediaType() == 0) {
                    openCamera(viewModel.getCameraImageIntent());
                } else if (viewModel.options.getMediaType() == 1) {
                    openCamera(viewModel.getCameraVideoIntent());
                } else {
                    CameraChooseDialog.show((Activity)context);
                }
            } else {
                SaStatisticUpload.shareClick("获取相机权限弹窗", "拒绝");
                // The left button's listener does nothing; only the right one acts, by opening
                // system settings where the permission can be enabled again.
                new WgDialog.Builder(context)
                        .setTitle("相机权限被禁说明")
                        .setSubTitle("微购相册-原微商相册的相机权限已被禁用，请到系统设置中启用权限")
                        .setLeftBtnText("取消")
                        .setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028))
                        .setLeftBtnClickListener((view, dialog) -> {
                        })
                        .setRightBtnText("去设置")
                        .setRightBtnTextColor(context.getResources().getColor(R.color._49C167))
                        .setRightBtnClickListener((view, dialog) -> {
                            PermissionUtil.toSettingActivity(context);
                        })
                        .create().show();
            }


        });
    }


    /**
     * 打开相机
     * @param intent
     */
    private void openCamera(Intent intent){
        ((Activity)context).startActivityForResult(intent,   99);
    }


}
