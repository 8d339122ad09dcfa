// tg-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 43: a typed format joins the passed-in list and both come back after "完成" → "确认". */
@RunWith(RobolectricTestRunner.class)
public class FormatsOptionActivityTest {
    /**
     * A typed format must come back alongside the passed-in one after the title-bar button and the
     * confirm dialog.
     */
    @Test
    public void typedFormatIsReturnedWithTheGivenOnes() throws Exception {
        Tc.Net net = new Tc.Net();
        Tc.freshProcess();
        Intent in = new Intent(Tc.app(), FormatsOptionActivity.class)
                .putExtra("ACT_SHARE_FORMATS", "[{\"formatName\":\"红色\",\"formatId\":7}]");
        FormatsOptionActivity a = Robolectric.buildActivity(FormatsOptionActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        EditText et = a.findViewById(R.id.et_format);
        et.setText("XL");
        // The done action adds the typed text; the field being emptied afterwards shows it was
        // taken.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", et.getText().toString());
        a.findViewById(R.id.right_text).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm button is found by its text, since the dialog's layout is not referenced by
        // id here.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String data = shadowOf(a).getResultIntent().getStringExtra("ACT_SHARE_FORMATS");
        assertTrue(data, data.contains("红色") && data.contains("XL") && data.contains("\"formatId\":7"));
        net.server.shutdown();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text. performClick is true
     * only when a click listener ran, so a match without a listener returns false and the search
     * goes on to later siblings; false overall if nothing clicked.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
