package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.draterex.dragon.R;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 82: preview the picked photos, drop one, and continue to the publish page with the rest. */
@RunWith(RobolectricTestRunner.class)
public class MultiPrewActivityTest {

    @Test
    public void dropOnePhotoAndContinue() {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String p : Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/2.jpg", "/sdcard/DCIM/3.jpg")) {
            LocalMedia m = new LocalMedia();
            m.setPath(p);
            picked.add(m);
        }
        // the extras SelectImageActivity's preview button sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPrewActivity.class)
                .putExtra("previewList", picked).putExtra("position", 0).putExtra("bottom_preview", true)
                .putExtra("function_options", new FunctionOptions());
        // Runs create and start without resume, then idles so that whatever onCreate posted has
        // run before the labels are read.
        MultiPrewActivity a = Robolectric.buildActivity(MultiPrewActivity.class, intent).create().start().get();
        ShadowLooper.idleMainLooper();
        TextView complete = a.findViewById(R.id.tv_complete);
        assertEquals("1/3", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        // The button reads kept/total: all 3 of 3 are kept at the start.
        assertEquals("完成(3/3)", complete.getText().toString());

        // The delete checkbox acts on the photo at the current position, 0, so 1.jpg is the one
        // removed.
        a.findViewById(R.id.checkbox_delete).performClick();
        assertEquals("完成(2/3)", complete.getText().toString());
        complete.performClick();
        ShadowLooper.idleMainLooper();

        Intent publish = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(Arrays.asList("file:///sdcard/DCIM/2.jpg", "file:///sdcard/DCIM/3.jpg"), publish.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN"));
        assertEquals(0, publish.getIntExtra("ACT_ITEM_TYPE", -1));
    }
}
