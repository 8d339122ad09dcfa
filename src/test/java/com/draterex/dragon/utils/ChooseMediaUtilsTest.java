package com.draterex.dragon.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.selectimage.ui.SelectImageActivity;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.service.ChooseDataRes;
import com.elronor.wgbridge.bean.service.ChooseMedia;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 80: a web page's chooseMedia opens the picker with its limits and gets the picked files back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMediaUtilsTest {
    /**
     * Set by the bridge callback and read right after onSelectSuccess, so the callback has to run
     * within that call for the assertions to see it.
     */
    private Object result;

    /**
     * Builds one picked item. Below, type 1 is used for the video and 0 for the photos, and thumb
     * holds the video's cover path.
     */
    private static LocalMedia media(String path, int type, String thumb) {
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setType(type);
        m.setVideoThumb(thumb);
        return m;
    }

    @Test
    public void pickedMediaGoBackToThePage() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseMedia req = new ChooseMedia();
        req.mediaType = 3;
        req.maxChoiceCount = 9;
        req.maxChoiceImageCount = 6;
        req.compressWidth = 750;
        req.compressHeight = 1000;
        ChooseMediaUtils.chooseMedia(web, req, new OnBridgeCallback() {
            @Override
            public void onBridgeResult(int code, Object r) {
                result = r;
            }

            @Override
            public void onBridgeProgress(int type, Object message, float progress) {
            }
        });
        Intent picker = shadowOf(web).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), picker.getComponent().getClassName());
        FunctionOptions options = (FunctionOptions) picker.getSerializableExtra(PictureConfig.EXTRA_FUNCTION_OPTIONS);
        assertEquals(9, options.getMaxSelectNum());
        // The expected video limit of 3 equals maxChoiceCount 9 minus maxChoiceImageCount 6, while
        // getMaxSelectNum keeps the total of 9.
        assertEquals(3, options.getMaxSelectVideoNum());
        // getType carries the request's mediaType, 3.
        assertEquals(3, options.getType());

        // what the picker reports when the user confirms two photos and a video
        PictureConfig.getResultCallback().onSelectSuccess(Arrays.asList(
                media("/sdcard/DCIM/a.mp4", 1, "/sdcard/DCIM/a_cover.jpg"),
                media("/sdcard/DCIM/1.jpg", 0, null),
                media("/sdcard/DCIM/2.jpg", 0, null)));
        // If the callback never ran, result is null, the cast still succeeds, and the next line
        // throws.
        ChooseDataRes res = (ChooseDataRes) result;
        assertEquals(2, res.imageList.size());
        assertEquals("file:///sdcard/DCIM/1.jpg", res.imageList.get(0).filePath);
        assertEquals("file:///sdcard/DCIM/2.jpg", res.imageList.get(1).filePath);
        assertEquals(1, res.videoList.size());
        assertEquals("file:///sdcard/DCIM/a.mp4", res.videoList.get(0).filePath);
    }
}
