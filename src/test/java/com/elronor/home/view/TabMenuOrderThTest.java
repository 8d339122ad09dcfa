/*
 * Inflates the title-bar binding into a plain activity, lets TabMenuHelper fill its nav menu, and
 * taps the add button to open a TabMenuView popup. The popup's RecyclerView is measured and laid
 * out by hand so its rows exist as children. The row containing 收款码 is found with has and clicked.
 * The resulting intent must carry the wallet receipt-QR new_order route.
 */
package com.elronor.home.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterex.dragon.Tc;
import com.elronor.home.databinding.LayoutTitleBarBinding;
import com.elronor.wgwidget.TabMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 72: the album's "+" menu entry "收款码" opens the wallet receipt-QR order page. */
@RunWith(RobolectricTestRunner.class)
public class TabMenuOrderThTest {
    @Test
    public void receiptCodeMenuOpensWalletOrderPage() throws Exception {
        Tc.freshProcess();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutTitleBarBinding bar = LayoutTitleBarBinding.inflate(a.getLayoutInflater());
        a.setContentView(bar.getRoot());
        // The menu is filled from this call, before the add button is tapped; a throwaway View and
        // null are passed as the other arguments.
        TabMenuHelper.create().updateNavMenuDataByTipFlag(bar, new View(a), null);
        bar.addBtn.performClick();
        Tc.idle();
        TabMenuView menu = (TabMenuView) shadowOf(Tc.app()).getLatestPopupWindow();
        assertNotNull(menu);
        RecyclerView rv = menu.mRecyclerView;
        // The list is measured at 1080 wide and up to 4000 tall, then laid out, so its adapter
        // binds rows as children that the loop below can search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        View item = null;
        // If several rows held the text, the last one would be clicked.
        for (int i = 0; i < rv.getChildCount(); i++) if (has(rv.getChildAt(i), "收款码")) item = rv.getChildAt(i);
        assertNotNull(item);
        item.performClick();
        Tc.idle();
        Intent web = shadowOf(a).getNextStartedActivity();
        // The page may be started from the application context rather than the activity, so both
        // shadows are checked.
        if (web == null) web = shadowOf(Tc.app()).getNextStartedActivity();
        assertNotNull(web);
        // URI and extras are joined, so the route passes whether it sits in the intent data or in
        // an extra.
        String all = web.toUri(0) + web.getExtras();
        assertTrue(all, all.contains("#/biz/wallet/receipt_qrcode/index/new_order"));
    }

    /**
     * Depth-first search for a TextView with exactly this text anywhere under v.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
