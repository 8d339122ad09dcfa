/*
 * Control runs onCreate, the chooser dialog, startCapture (with a detour through the runtime
 * CAMERA permission request when needed), the external camera app, onActivityResult, and then
 * openPublish, which starts ShareActivity and finishes. mCameraPath is the shared state:
 * startCapture picks the target file, onSaveInstanceState keeps it across recreation, and
 * onActivityResult reads it back to check and publish the file. Each cancel or failure path shown
 * calls finish().
 */
package com.draterex.dragon.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.CameraChooseViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * "拍摄": asks whether to take a photo or record a video, captures it with the phone's camera app
 * and opens the publish page (ShareActivity) with the result. Closes when the capture is
 * cancelled.
 */
public class CameraActivity extends BaseActivity {

    /**
     * The two capture codes tell onActivityResult which kind of file came back; the permission
     * code is kept apart so other permission results go to super.
     */
    private static final int REQUEST_IMAGE = 201;
    private static final int REQUEST_VIDEO = 202;
    private static final int REQUEST_CAMERA_PERMISSION = 203;
    /** 录像时长上限(秒) */
    private static final int VIDEO_MAX_SECONDS = 30;

    /**
     * Bundle key under which mCameraPath survives recreation while the camera app is in front.
     */
    private static final String STATE_PATH = "camera_path";

    private String mCameraPath;
    /**
     * -1 means no capture is waiting for permission; otherwise it holds REQUEST_IMAGE or
     * REQUEST_VIDEO so the choice can resume after the grant.
     */
    private int mPendingType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated, only the path is restored and the dialog is not shown again; the capture
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        showChooseDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, mCameraPath);
    }

    private void showChooseDialog() {
        // One-element array because the anonymous classes can only capture effectively final
        // locals; it is set before startCapture, so a dismissal that follows a pick does not
        // finish the activity.
        final boolean[] chosen = {false};
        BaseDialog dialog = new BaseDialog<CameraChooseViewModel>(this) {
            @Override
            public CameraChooseViewModel initViewModel() {
                return new CameraChooseViewModel(CameraActivity.this, new CameraChooseViewModel.OnItemClickListener() {
                    @Override
                    public void onImageClick() {
                        chosen[0] = true;
                        startCapture(REQUEST_IMAGE);
                    }

                    @Override
                    public void onVideoClick() {
                        chosen[0] = true;
                        startCapture(REQUEST_VIDEO);
                    }
                });
            }
        };
        dialog.setOnDismissListener(d -> {
            if (!chosen[0]) {
                finish();
            }
        });
        dialog.setWindowAnimations(5)
                .setGravity(Gravity.BOTTOM)
                .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .show();
    }

    private void startCapture(int requestCode) {
        // Runtime permission checks apply from M; the chosen kind is remembered and startCapture
        // runs again from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mPendingType = requestCode;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        boolean video = requestCode == REQUEST_VIDEO;
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current milliseconds plus ".mp4" or ".jpg" under FileUtil's
        // camera directory.
        mCameraPath = FileUtil.getPath(DirType.camera.toString(), System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        File file = new File(mCameraPath);
        // The camera app writes to this path, so its parent directory must exist beforehand.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri output;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            output = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            output = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        if (video) {
            // Recording stops at 30 seconds; EXTRA_VIDEO_QUALITY 1 asks for high quality.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_MAX_SECONDS);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        // With no app able to handle the intent, the page shows a toast and closes instead of
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showShort("没有可用的相机");
            finish();
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults, which occurs when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mPendingType != -1) {
            startCapture(mPendingType);
        } else {
            ToastUtils.showShort("需要相机权限才能拍摄");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE && requestCode != REQUEST_VIDEO) {
            return;
        }
        File file = mCameraPath == null ? null : new File(mCameraPath);
        // Even after RESULT_OK, a missing or zero-length file is treated as a cancelled capture.
        if (resultCode != RESULT_OK || file == null || !file.exists() || file.length() == 0) {
            finish();
            return;
        }
        if (requestCode == REQUEST_IMAGE) {
            openPublish(mCameraPath, null);
        } else {
            showProgressDialog();
            // For a video, the cover is taken from the frame at time 0 while a progress dialog is
            // shown, and then both paths are published.
            BitmapDecodeUtil.getVideoThumb(mCameraPath, 0, cover -> {
                hideProgressDialog();
                openPublish(cover, mCameraPath);
            });
        }
    }

    /**
     * 打开发布页
     *
     * @param image 图片(录像时为视频封面)
     * @param video 视频路径，拍照时为null
     */
    private void openPublish(String image, String video) {
        Intent intent = new Intent();
        ArrayList<String> images = new ArrayList<>();
        if (image != null) {
            images.add("file://" + image);
        }
        if (video != null) {
            // ACT_ITEM_TYPE is 1 for video and 0 for photo; the video extras are set only on the
            // video path.
            intent.putExtra("ACT_ITEM_TYPE", 1);
            intent.putExtra("ACT_ITEM_VIDEO_URL", video);
            if (image != null) {
                intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + image);
            }
        } else {
            intent.putExtra("ACT_ITEM_TYPE", 0);
        }
        intent.putExtra("act_need_vip", 0);
        intent.putExtra("enter_share_not_clone", true);
        intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", images);
        intent.putExtra("flag", "new_add");
        ShareActivity.intentMe(this, intent);
        // Finishing here means Back from the publish page does not return to this empty screen.
        finish();
    }
}
