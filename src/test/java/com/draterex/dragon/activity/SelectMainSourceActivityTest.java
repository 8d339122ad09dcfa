// tg-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;
import com.yalantis.ucrop.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Job 45: tapping sources numbers the picked main images, "完成" hands them back and closes. */
@RunWith(RobolectricTestRunner.class)
public class SelectMainSourceActivityTest {
    /**
     * Opens the picker with two local images, taps one, and expects 完成(1) and the screen finishing
     * on 完成.
     */
    @Test
    public void pickedSourcesAreCountedAndReturned() throws Exception {
        Tc.freshProcess();
        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(new LocalMedia("/sdcard/a.jpg", "/sdcard/a.jpg", 0, 0, "f"));
        medias.add(new LocalMedia("/sdcard/b.jpg", "/sdcard/b.jpg", 0, 0, "f"));
        Intent in = new Intent(Tc.app(), SelectMainSourceActivity.class).putExtra("medias", medias).putExtra("index", 0);
        SelectMainSourceActivity a = Robolectric.buildActivity(SelectMainSourceActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = a.findViewById(R.id.rv_media);
        // Without a measure and layout pass, here in a 1080x1920 box, the RecyclerView has no
        // child views and getChildAt would return null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Tapping the second child selects one source, which the button label counts.
        rv.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        TextView ok = a.findViewById(R.id.tv_ok);
        assertEquals("完成(1)", ok.getText().toString());
        ok.performClick();
        // The screen is finishing right after the click returns, with no idling in between.
        assertTrue(a.isFinishing());
    }
}
