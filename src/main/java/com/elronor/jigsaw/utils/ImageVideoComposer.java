/*
 * Turns media into mp4 files with the PL short-video SDK and reports each result path through
 * OnCreateImageCallback, or null on failure. composeImagesToVideo joins still images and video
 * clips into one encoded file under the app download directory. On one failure code it lowers the
 * shared AntiFoldManager size and asks jigsawOption to rebuild. videoAddWatermark re-encodes a
 * video with a bitmap watermark. Both finish asynchronously through a save listener.
 */
package com.elronor.jigsaw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.app.framework.log.NLog;
import com.qiniu.pili.droid.shortvideo.PLComposeItem;
import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLWatermarkSetting;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.jigsaw.AntiFoldManager;
import com.elronor.jigsaw.JigsawOption;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoComposer {


    /**
     * 将图片合成成mp4文件
     */
    public static void composeImagesToVideo(Context context, JigsawOption jigsawOption, final List<String> originFilePathList, final JigsawOption.OnCreateImageCallback callback) {
        // A null or empty list returns at once without calling the callback.
        if (originFilePathList == null || originFilePathList.isEmpty()) return;

        try {

            PLShortVideoComposer shortVideoComposer = new PLShortVideoComposer(context);

            List<PLComposeItem> plComposeItems = new ArrayList<>();

            FileHelper.VideoInfo m = null;//真实视频分辨率
            for (int i = 0; i < originFilePathList.size(); i++) {
                String photoPath = originFilePathList.get(i);
                PLComposeItem item = new PLComposeItem(photoPath);

                // A path ending in ".mp4" becomes a video item whose path has every ".mp4"
                // removed, so "/d/clip.tmp.mp4" is read from "/d/clip.tmp".
                if (photoPath.endsWith(".mp4")) {
                    String filePath = photoPath.replace(".mp4", "");
                    item.setFilePath(filePath);
                    item.setItemType(PLComposeItem.ItemType.VIDEO);
                    item.setTransitionTimeMs(0);//转场时间
                    // This is overwritten for each video, so the last video's size sets the output
                    // size.
                    m = FileHelper.getViewRatio(item.getFilePath());
                } else {
                    item.setItemType(PLComposeItem.ItemType.IMAGE);
                    // The first image shows for 1000ms and each later one for 1500ms, with no
                    // transitions; three images give 1000 + 1500 + 1500 = 4000ms.
                    if (i != 0) {
                        item.setDurationMs(1500);//毫秒
                    } else {
                        item.setDurationMs(1000);//毫秒
                    }
                    item.setTransitionTimeMs(0);//转场时间
                }


                plComposeItems.add(item);
            }

            // The output name is the current time in milliseconds plus ".mp4".
            String path = FileUtil.getAppDir(DirType.downloadWSXC) + "/" + System.currentTimeMillis() + ".mp4";

            PLVideoEncodeSetting encodeSetting = new PLVideoEncodeSetting(context);
            encodeSetting.setEncodingBitrate(3000 * 1000);
            encodeSetting.setEncodingFps(30);
            if (m != null) {
                encodeSetting.setPreferredEncodingSize((int) m.width, (int) m.height);
            } else {
                // With no video, the shared size is rounded down to a multiple of 16; for example,
                // a width of 1000 becomes 62 * 16 = 992.
                encodeSetting.setPreferredEncodingSize(AntiFoldManager.CREATE_VIDEO_WIDTH / 16 * 16,
                        AntiFoldManager.CREATE_VIDEO_HEIGHT / 16 * 16);
            }
            encodeSetting.setHWCodecEnabled(true);

            shortVideoComposer.composeItems(plComposeItems, path, encodeSetting, new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(String s) {
                    if (callback != null) {
                        callback.onCreateImage(s);
                    }
                }

                @Override
                public void onSaveVideoFailed(final int i) {
                    // Error code 6 sets the shared size to 720 by 1280, which stays in place for
                    // later calls, and then calls jigsawOption.convertBitmapToVideo(null). This
                    // callback is not called for that attempt.
                    if (i == 6) {//降低分辨率后重新生成
                        AntiFoldManager.CREATE_VIDEO_WIDTH = 720;
                        AntiFoldManager.CREATE_VIDEO_HEIGHT = 1280;
                        jigsawOption.convertBitmapToVideo(null);
                    } else {
                        if (callback != null) {
                            callback.onCreateImage(null);
                        }
                    }

                }

                @Override
                public void onSaveVideoCanceled() {
                    if (callback != null) {
                        callback.onCreateImage(null);
                    }
                }

                @Override
                public void onProgressUpdate(float v) {

                }
            });
        } catch (Exception e) {
            // An exception during setup is only logged; the callback is not called.
            NLog.e("composeImagesToVideo", e.getMessage());
        }


    }

    public static void videoAddWatermark(Bitmap bitmap, String videoPath, JigsawOption.OnCreateImageCallback createImageCallback) {

        String destPath = FileUtil.getAppDir(DirType.downloadWSXC) + "/" + System.currentTimeMillis() + ".mp4";
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(videoPath);//原文件路径
        setting.setDestFilepath(destPath);//目标文件路径
        setting.setKeepOriginFile(false);
        // The editor needs a GLSurfaceView, which is built here from the current top activity.
        PLShortVideoEditor shortVideoEditor = new PLShortVideoEditor(new GLSurfaceView(BaseActivity.topActivity()), setting);

        // 配置水印的位置
        PLWatermarkSetting watermarkSetting = new PLWatermarkSetting();
        watermarkSetting.setBitmap(bitmap);
        watermarkSetting.setPosition(0, 0);
        // 调用输入水印选择接口
        shortVideoEditor.setWatermark(watermarkSetting);

        // 调用录制 API
        shortVideoEditor.save();

        shortVideoEditor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String s) {
                System.out.println("videoAddWatermark onSaveVideoSuccess -- " + s);
                // createImageCallback is called without a null check, so it must be non-null.
                // Success passes the output path; failure and cancel pass null.
                createImageCallback.onCreateImage(s);
            }

            @Override
            public void onSaveVideoFailed(int i) {
                createImageCallback.onCreateImage(null);
                System.out.println("videoAddWatermark onSaveVideoFailed -- " + i);
            }

            @Override
            public void onSaveVideoCanceled() {
                createImageCallback.onCreateImage(null);
            }

            @Override
            public void onProgressUpdate(float v) {

            }
        });
    }
}
