/*
 * Opens VerifyActivity the way the app does, through WgRouter.linkPath with route parameters, then
 * drives the contact dialog it shows. open() resets the router, routes, and builds the activity
 * from the intent that the application recorded. findText searches a view tree for the first
 * TextView whose text contains a string. One test gives a WeChat id and checks that the copy
 * button fills the clipboard and shows a toast; the other gives only a phone number and checks
 * that the call entry starts a dial intent.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.draterex.dragon.R;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 88: the shop verification page reached by route, offering the shop's WeChat id or a call. */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * ScanQrCodeActivityTest.freshRouter is called first, so each test routes through a router set
     * up for this application. linkPath starts the page from the application context, so the
     * intent is read from the application's shadow, not from an activity's.
     */
    private VerifyActivity open(RouterParams params) throws Exception {
        com.dalmelia.wgscan.activity.ScanQrCodeActivityTest.freshRouter(app);
        WgRouter.linkPath("verify_activity", params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Asserting the target class here makes a wrong route fail before the activity is built.
        assertEquals(VerifyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
    }

    /**
     * Searches depth-first and checks each node before its children, so it returns the first
     * TextView whose text contains the string (a substring, not an exact match), or null if there
     * is none.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void copyShopWechatId() throws Exception {
        VerifyActivity a = open(RouterParams.build().withString("wxNum", "wx_shop").withString("mobile", "13800000000")
                .withString("shopName", "Shop One"));
        assertEquals("Shop One", ((TextView) a.findViewById(R.id.tv_verify_nick)).getText().toString());
        // The verify button opens the contact dialog.
        a.findViewById(R.id.tv_verify_btn).performClick();
        // Idling lets any work the click queued on the main looper run before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View root = d.getWindow().getDecorView();
        // The dialog shows the wxNum route parameter unchanged.
        assertEquals("wx_shop", ((TextView) root.findViewById(R.id.dialog_verify_wxNum)).getText().toString());
        root.findViewById(R.id.tv_dialog_call_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_shop", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text is compared exactly, so any change to the wording fails this test.
        assertEquals("已复制微信号，请前往微信搜索添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneOnlyShopOffersCall() throws Exception {
        // No wxNum is given here, and the dialog is expected to offer a call row instead.
        VerifyActivity a = open(RouterParams.build().withString("mobile", "13900000000").withString("shopName", "Shop Two"));
        a.findViewById(R.id.tv_verify_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The row text is "呼叫 " followed by the number, so it is found by substring, with the
        // mobile parameter built into the expected text.
        View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫 13900000000");
        assertNotNull(item);
        // The click goes to the view that SingleSearchActivityTest.clickable returns for the
        // matched text.
        com.elronor.search.view.activity.SingleSearchActivityTest.clickable(item).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI of the same number means the dialer opens, and no call is
        // placed directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getData().toString());
    }
}
