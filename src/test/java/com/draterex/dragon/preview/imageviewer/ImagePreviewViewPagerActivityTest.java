/*
 * Checks the path from a goods card's image to the full-screen pager. A goods item parsed from
 * JSON with three image URLs is passed to showBigImage, and the intent it starts is captured. That
 * same intent then builds ImagePreviewViewPagerActivity, so the page counter and description can
 * be read before and after paging.
 */
package com.draterex.dragon.preview.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draterex.dragon.R;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 81: tapping a goods card's image opens it full screen, paged through the goods' images. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewViewPagerActivityTest {

    @Test
    public void tappedImageOpensAtItsPlaceAndPages() {
        GoodsListBean goods = GsonUtils.parseJSON("{\"goods_id\":\"g1\",\"title\":\"夏季新款连衣裙\","
                + "\"imgsSrc\":[\"https://img.example/1.jpg\",\"https://img.example/2.jpg\",\"https://img.example/3.jpg\"]}", GoodsListBean.class);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second of the three images.
        Shadow.getService(IDynamicService.class).showBigImage(feed, goods, null, 1, false, false);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(ImagePreviewViewPagerActivity.class.getName(), intent.getComponent().getClassName());

        // Only create and start are run, not resume. Idling the main looper afterwards lets posted
        // work fill in the views.
        ImagePreviewViewPagerActivity a = Robolectric.buildActivity(ImagePreviewViewPagerActivity.class, intent).create().start().get();
        ShadowLooper.idleMainLooper();
        TextView counter = a.findViewById(R.id.activity_image_preview_title);
        // The counter is one-based over the image count, so index 1 of 3 reads 2/3.
        assertEquals("2/3", counter.getText().toString());
        assertEquals("夏季新款连衣裙", ((TextView) a.findViewById(R.id.video_desc)).getText().toString());
        ((ViewPager) a.findViewById(R.id.activity_image_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", counter.getText().toString());
    }
}
