/*
 * Plays the phone's camera app against the capture screen: a fake camera activity is registered in
 * the package manager, a button in the screen's opening dialog must start a capture intent, and
 * the result delivered back decides what happens. A photo written to the requested file and
 * returned with RESULT_OK must open the publish page with that one image and close the screen. A
 * cancelled video capture must close it without starting anything.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;

import com.draterex.dragon.R;

import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 84 ("拍摄"): take a photo with the phone's camera app and carry it to the publish page. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Implicit startActivity only resolves activities whose filter declares CATEGORY_DEFAULT, so
     * without it the capture intent would find no handler.
     */
    private static IntentFilter camera(String action) {
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        return f;
    }

    @Test
    public void photoFromCameraOpensPublishPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, camera(MediaStore.ACTION_IMAGE_CAPTURE));

        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).create().start().get();
        ShadowLooper.idleMainLooper();
        // The button with this id is the one that leads to ACTION_IMAGE_CAPTURE, as the assertion
        // below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album_select).performClick();
        ShadowLooper.idleMainLooper();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output target is a content uri from the app's own provider, not a plain file uri.
        assertEquals("com.draterex.dragon.provider", out.getAuthority());
        // the camera app writes the photo where it was asked to (the file behind that content uri)
        java.lang.reflect.Field path = CameraActivity.class.getDeclaredField("mCameraPath");
        path.setAccessible(true);
        try (OutputStream os = new java.io.FileOutputStream((String) path.get(a))) {
            // The bytes begin with the JPEG start marker FF D8 FF, followed by filler.
            os.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        // The shadow matches this intent to the request code it was started with and calls
        // onActivityResult.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        Intent publish = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(0, publish.getIntExtra("ACT_ITEM_TYPE", -1));
        assertEquals("new_add", publish.getStringExtra("flag"));
        ArrayList<String> imgs = publish.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN");
        assertEquals(1, imgs.size());
        assertTrue(imgs.get(0), imgs.get(0).startsWith("file://") && imgs.get(0).endsWith(".jpg"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelledCaptureClosesWithoutPublishing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, camera(MediaStore.ACTION_VIDEO_CAPTURE));
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).create().start().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The video capture is asked to stop after 30 seconds.
        assertEquals(30, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        shadowOf(a).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        // Null means no activity was started after the cancelled result.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
