/*
 * Base screen of the media picker. onCreate takes the FunctionOptions passed as a serializable
 * intent extra, or a default instance when the extra is absent or of another type. It copies the
 * type, selection mode and limits, crop and number settings and the preselected media into
 * protected fields that subclasses read. Permission requests go through requestPermission with
 * code 1 (read media) or 2 (camera). Once granted, the matching overridable hook, readLocalMedia
 * or startCamera, runs.
 */
package com.draterex.dragon.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.utils.ToastUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the media picker screens: reads the picker options (extra "function_options") into the
 * fields the screens use, and offers the hooks they override (reading the media, the camera).
 */
public class PictureBaseActivity extends BaseActivity {

    protected Context mContext;
    protected FunctionOptions options;

    /** 1 图片, 2 视频 */
    protected int type = FunctionOptions.TYPE_IMAGE;
    /** 1 多选, 2 单选 */
    protected int selectMode = FunctionOptions.MODE_MULTIPLE;
    protected int maxSelectNum = 9;
    protected int minSelectNum = 0;
    protected boolean enableCrop;
    protected boolean isCompress;
    protected boolean circularCut;
    protected boolean freeStyleCrop;
    protected boolean isImmersive;
    protected boolean isNumComplete;
    protected boolean is_checked_num;
    protected boolean clickVideo;
    /** 裁剪比例: 0 自由, 11 1:1, 32 3:2, 34 3:4, 169 16:9 */
    protected int copyMode;
    protected int cropW;
    protected int cropH;
    /**
     * Not assigned in onCreate, like the crop size, drawable and colour fields around it, so it
     * keeps the initial value shown here.
     */
    protected int compressQuality = 100;
    protected int cb_drawable;
    protected int leftDrawable;
    protected int backgroundColor = Color.BLACK;
    protected int statusBar = Color.BLACK;
    protected int title_color = Color.WHITE;
    protected int right_color = Color.WHITE;
    protected int completeColor = Color.WHITE;
    protected int previewTopBgColor = Color.BLACK;
    protected int previewBottomBgColor = Color.BLACK;
    protected List<LocalMedia> selectMedias = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The instanceof check also covers a missing extra (null), so options is never null after
        // the next line.
        Object extra = getIntent().getSerializableExtra(PictureConfig.EXTRA_FUNCTION_OPTIONS);
        options = extra instanceof FunctionOptions ? (FunctionOptions) extra : new FunctionOptions();
        type = options.getType();
        selectMode = options.getSelectMode();
        maxSelectNum = options.getMaxSelectNum();
        minSelectNum = options.getMinSelectNum();
        enableCrop = options.isEnableCrop();
        isNumComplete = options.isNumComplete();
        is_checked_num = options.isCheckNumMode();
        copyMode = options.getCropMode();
        if (options.getSelectMedia() != null) {
            // Copied into a new list, so adding or removing selections here leaves the list held
            // by options unchanged; without preselected media the empty list from the field
            // initializer is kept.
            selectMedias = new ArrayList<>(options.getSelectMedia());
        }
    }

    /**
     * 读取本地媒体
     */
    protected void readLocalMedia() {
    }

    /**
     * 拍照或录像
     */
    public void startCamera() {
    }

    /**
     * 申请权限: 1 读取媒体(通过后readLocalMedia), 2 相机(通过后startCamera)
     */
    protected void requestPermission(int requestCode, String... permissions) {
        // Runtime permissions exist from API 23; on older systems they are granted at install
        // time, so the hook runs at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        } else {
            onPermissionGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only codes 1 and 2 are handled here; any other request goes to the superclass untouched.
        if (requestCode != 1 && requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array counts as denied, and every entry must be granted: for example
        // [GRANTED, DENIED] from a camera request shows the camera denial toast and startCamera
        // never runs.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            showToast(requestCode == 2 ? "拍照权限被拒绝" : "读取相册权限被拒绝");
        }
    }

    private void onPermissionGranted(int requestCode) {
        if (requestCode == 1) {
            readLocalMedia();
        } else if (requestCode == 2) {
            startCamera();
        }
    }

    protected void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
