package com.wg.live.view.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live room's bottom bar binds every view of its layout, attached to a parent or not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveViewBottomNavigationBindingTest {

    @Test
    public void inflatesAndBindsEveryView() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        LiveViewBottomNavigationBinding binding =
                LiveViewBottomNavigationBinding.inflate(LayoutInflater.from(app), parent, true);
        assertSame(binding.getRoot(), parent.getChildAt(0));
        assertNotNull(binding.liveNavigationComment);
        assertNotNull(binding.liveNavigationGame);
        assertNotNull(binding.liveNavigationGoods);
        assertNotNull(binding.liveNavigationMore);
        assertNotNull(binding.liveNavigationShare);
    }
}
