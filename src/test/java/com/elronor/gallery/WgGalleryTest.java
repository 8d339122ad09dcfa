/*
 * Opens the gallery through WgGallery.openGallery from a FragmentActivity. It then checks the
 * GalleryOptions serialized into the launch intent under "check_model": a total of 10 items, split
 * into 9 images and 1 video, with record video time 30. Finally it creates and starts
 * SelectMediaActivity with that same intent and idles the main looper.
 */
package com.elronor.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.elronor.gallery.view.SelectMediaActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 79: the new gallery opens with the caller's limits, splitting the total between photos and videos. */
@RunWith(RobolectricTestRunner.class)
public class WgGalleryTest {

    @Test
    public void opensPickerWithPhotoAndVideoLimits() {
        // The newer media permissions and the older storage ones are granted together, so
        // whichever set the gallery checks is present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity publish = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // The arguments 10 and 1 match the limits asserted below: a total of 10 with 1 video
        // leaves 10 − 1 = 9 for images. The callback does nothing because no selection is made.
        WgGallery.openGallery(publish, null, "publish", new ArrayList<>(), new ArrayList<>(), false, 0, 10, 1, 2, 0, true,
                (GallerySelectedCallback) (list, finish) -> { });
        // The looper is idled before the started intent is read, so any launch queued on the main
        // thread has run.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(publish).getNextStartedActivity();
        assertEquals(SelectMediaActivity.class.getName(), intent.getComponent().getClassName());
        GalleryOptions options = (GalleryOptions) intent.getSerializableExtra("check_model");
        assertEquals(10, options.getMaxChoiceCount());
        assertEquals(9, options.getMaxChoiceImageCount());
        assertEquals(1, options.getMaxChoiceVideoCount());
        assertEquals(30, options.getRecordVideoTime());
        // The picker is created and started from the real intent with no assertion after it, so
        // this part only requires that setup does not throw.
        Robolectric.buildActivity(SelectMediaActivity.class, intent).create().start().get();
        ShadowLooper.idleMainLooper();
    }
}
