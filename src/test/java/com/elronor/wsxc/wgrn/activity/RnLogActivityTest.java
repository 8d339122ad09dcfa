/*
 * Writes two log lines through WgRn.rnLog and then opens RnLogActivity. The list must show both
 * lines, and the newest must sit at index 0 of the shared log list. The clear button must then
 * empty both the adapter and that list.
 */
package com.elronor.wsxc.wgrn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.elronor.wsxc.wgrn.R;
import com.elronor.wsxc.wgrn.RnLogManager;
import com.elronor.wsxc.wgrn.WgRn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 105: RN log lines written through WgRn.rnLog are listed (newest first) and can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class RnLogActivityTest {

    @Test
    public void logsAreListedAndCleared() {
        // The log list belongs to a singleton shared across tests, so it is cleared first to make
        // the count of 2 exact.
        RnLogManager.getInstance().getLogList().clear();
        WgRn.rnLog("SessionList", "first", false);
        WgRn.rnLog("SessionList", "second", false);
        RnLogActivity a = Robolectric.buildActivity(RnLogActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_);
        assertEquals(2, list.getAdapter().getItemCount());
        // Index 0 ends with the second line written, which shows that newer entries go to the
        // front.
        assertTrue(RnLogManager.getInstance().getLogList().get(0).endsWith("SessionList second"));
        a.findViewById(R.id.clear_btn).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, RnLogManager.getInstance().getLogList().size());
    }
}
