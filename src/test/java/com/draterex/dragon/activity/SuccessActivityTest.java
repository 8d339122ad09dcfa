// tc-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 49: the after-publish page's "share" reopens the editor with the saved post. */
@RunWith(RobolectricTestRunner.class)
public class SuccessActivityTest {
    @Test
    public void shareReopensEditorWithSavedPost() {
        Tc.freshProcess();
        // The title, item id and album id mirror what the publish step hands to the success page,
        // but only the title and item id are checked after the hand-over.
        Intent in = new Intent(Tc.app(), SuccessActivity.class).putExtra("ACT_SHARE_TITLE", "春季新款外套")
                .putExtra("ACT_SHARE_ITEM_ID", "i9").putExtra("ACT_SHARE_ALBUM_ID", "a1");
        SuccessActivity a = Robolectric.buildActivity(SuccessActivity.class, in).setup().get();
        // Clicking share should start ShareActivity carrying the same extras, read back from the
        // activity's queue of started intents.
        a.findViewById(R.id.share).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("春季新款外套", next.getStringExtra("ACT_SHARE_TITLE"));
        assertEquals("i9", next.getStringExtra("ACT_SHARE_ITEM_ID"));
        // The page must finish itself once it hands over, not just start the editor on top of
        // itself.
        assertTrue(a.isFinishing());
    }
}
