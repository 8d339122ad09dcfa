/*
 * Builds share-panel dialogs as anonymous BaseDialog subclasses whose initViewModel returns the
 * view model under test, then drives them with clicks. The first test covers the system share
 * sheet listing apps that accept a text/plain send. The second covers the video tips dialog, whose
 * detail link opens a settings page. The third covers the link panel copying the full goods URL to
 * the clipboard. Each starts with Tc.freshProcess and a plain host Activity, and the first and
 * last also check that the dialog closed.
 */
package com.draterex.dragon.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.Tc;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 60, 66 and 69: the system share sheet and the video anti-fold tips, shown as the share panel shows them. */
@RunWith(RobolectricTestRunner.class)
public class ShareTipsThTest {
    @Test
    public void systemShareSheetSendsToChosenApp() throws Exception {
        Tc.freshProcess();
        // A target activity is registered with the package manager and given an ACTION_SEND
        // text/plain filter, so the share list has a known entry to click.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(Tc.app().getPackageManager()).addActivityIfNotPresent(wx);
        shadowOf(Tc.app().getPackageManager()).addIntentFilterForActivity(wx, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "好货");
        BaseDialog<SystemShareViewModel> d = new BaseDialog<SystemShareViewModel>(host) {
            // The view model is created inside initViewModel, using the dialog's own mContext and
            // the send intent.
            @Override public SystemShareViewModel initViewModel() { return new SystemShareViewModel(mContext, send, null); }
        };
        d.show();
        Tc.idle();
        RecyclerView rv = d.findViewById(R.id.recycler_view);
        // RecyclerView creates child views only during layout, so it is measured at 1080 wide and
        // up to 1920 high and then laid out before its children are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        // pos is found in the list that getShareAppList returns for the same intent. The child
        // count must equal that list's size, so child pos is the same app. If the package appears
        // twice, the last match wins.
        java.util.List<com.draterex.dragon.bean.AppInfoBean> apps = SystemShareViewModel.getShareAppList(send);
        int pos = -1;
        for (int k = 0; k < apps.size(); k++) if ("com.tencent.mm".equals(apps.get(k).getPkgName())) pos = k;
        assertTrue(pos >= 0 && rv.getChildCount() == apps.size());
        // The click should start the chosen component with the original EXTRA_TEXT and dismiss the
        // dialog.
        rv.getChildAt(pos).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(wx, started.getComponent());
        assertEquals("好货", started.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(!d.isShowing());
    }

    @Test
    public void antiFoldTipsCountAndOpenSettingWhenOff() throws Exception {
        Tc.freshProcess();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger ok = new AtomicInteger();
        BaseDialog<VideoAntiFoldTipsViewModel> d = new BaseDialog<VideoAntiFoldTipsViewModel>(host) {
            @Override public VideoAntiFoldTipsViewModel initViewModel() {
                VideoAntiFoldTipsViewModel vm = new VideoAntiFoldTipsViewModel(mContext, VideoAntiFoldTipsViewModel.TYPE_SHARE_BACK_TIPS);
                // The ok listener only counts calls, so the end of the test can check that it was
                // never called.
                vm.setOnOkListener(ok::incrementAndGet);
                return vm;
            }
        };
        d.show();
        Tc.idle();
        // Showing the dialog must store 1 under pre_first_anti_gif_back, read here with a default
        // of 0.
        assertEquals(1, PrefsUtils.loadPrefInt(Tc.app(), "pre_first_anti_gif_back", 0));
        android.widget.TextView detail = d.findViewById(R.id.dialog_detail);
        assertEquals("开启防折叠", detail.getText().toString());
        // The detail text has to match before it is clicked, and the click should open a web page.
        detail.performClick();
        Tc.idle();
        Intent web = shadowOf(Tc.app()).getNextStartedActivity();
        // The page may be started from the application or from the host, so both are tried.
        if (web == null) web = shadowOf(host).getNextStartedActivity();
        assertNotNull(web);
        // #/user_setting is searched for in the intent URI and in the extras, so either place
        // passes.
        assertTrue(web.toUri(0), web.toUri(0).contains("#/user_setting") || String.valueOf(web.getExtras()).contains("#/user_setting"));
        // Tapping the detail link must not count as confirming, so the ok counter stays at 0.
        assertEquals(0, ok.get());
    }

    @Test
    public void linkPanelCopiesFullGoodsLink() throws Exception {
        Tc.freshProcess();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.draterex.dragon.share.ShareData data = new com.draterex.dragon.share.ShareData();
        // This is a relative link, and the copied text is expected to carry the host in front of
        // it.
        data.link = "static/index.html#/goods/g9";
        AtomicInteger done = new AtomicInteger();
        com.draterex.dragon.share.ShareH5LinkUtils.showLinkShareDialog(host, data, done::incrementAndGet);
        Tc.idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.iv_icon_share_copy).performClick();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) Tc.app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // static/index.html#/goods/g9 becomes UrlConfig.getHost() plus that path in the
        // clipboard's first item.
        assertEquals(com.draterex.dragon.UrlConfig.getHost() + "static/index.html#/goods/g9", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The done callback runs exactly once on copy, and the dialog is dismissed.
        assertEquals(1, done.get());
        assertTrue(!d.isShowing());
    }
}
