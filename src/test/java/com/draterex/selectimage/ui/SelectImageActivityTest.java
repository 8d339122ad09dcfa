/*
 * Drives the picture picker through the search service. It grants media permissions, opens the
 * picker from a bare activity, and reads the FunctionOptions carried by the launch intent. It then
 * starts SelectImageActivity with that intent and checks the confirm button label. Finally it taps
 * the right title-bar text and expects the screen to finish with no result callback left and
 * nothing handed to the test's callback.
 */
package com.draterex.selectimage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.draterex.dragon.R;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.ISelectResultCallback;
import com.elronor.shadow.service.ISearchService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 78: the old picker opens from the program's launcher (here the search page's picture button) with the caller's limits; cancelling delivers nothing. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {
    /**
     * Set by either callback overload; it stays null unless the picker delivers a result.
     */
    private Object delivered;

    @Test
    public void opensWithLimitsAndCancelDeliversNothing() {
        // Both media-read permissions are granted before the launch, so the picker runs with media
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        // The four numbers here reappear below as maxSelectNum 1, selectMode 2 and type 2.
        Shadow.getService(ISearchService.class).enterSelectMedia(search, 0, 2, 1, 2, new ISelectResultCallback<Object>() {
            @Override
            public void onSelectSuccess(List<Object> result) {
                delivered = result;
            }

            @Override
            public void onSelectSuccess(Object result) {
                delivered = result;
            }
        });
        // The service starts the picker from the calling activity, so the intent is read from
        // search's shadow.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), intent.getComponent().getClassName());
        FunctionOptions options = (FunctionOptions) intent.getSerializableExtra(PictureConfig.EXTRA_FUNCTION_OPTIONS);
        // the search page's picture button asks for a single photo or video
        assertEquals(1, options.getMaxSelectNum());
        assertEquals(2, options.getSelectMode());
        assertEquals(2, options.getType());

        // Only create and start are run, not resume; idling the main looper lets posted work
        // finish before the label is read.
        SelectImageActivity a = Robolectric.buildActivity(SelectImageActivity.class, intent).create().start().get();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.picture_completed), ((TextView) a.findViewById(R.id.tv_ok)).getText().toString());
        // Tapping picture_tv_right is the cancel; after idling, the activity must be finishing.
        a.findViewById(R.id.picture_tv_right).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        // The static result callback must be cleared on cancel, and a null delivered shows that
        // neither overload ran.
        assertNull(PictureConfig.getResultCallback());
        assertNull(delivered);
    }
}
