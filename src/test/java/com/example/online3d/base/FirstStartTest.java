/*
 * Checks the start flow with the Screens helpers. The first launch goes from splash to the guide,
 * and only a drag past the guide's last page opens home and finishes the guide. A later splash
 * then goes straight to home.
 */
package com.example.online3d.base;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.example.online3d.R;
import com.example.online3d.discover.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, the guide on the first start, home afterwards. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends Screens {

    private SplashActivity splash() {
        SplashActivity splash = open(SplashActivity.class, null);
        // 2000 ms of virtual time lets the splash's wait run out, after which the splash must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return splash;
    }

    private static void dragPast(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnlyAndDraggingPastItsLastPageOpensHome() throws Exception {
        FirstStartActivity guide = next(splash(), FirstStartActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        dragPast(pager, 1);
        // A drag past the middle page must start nothing.
        assertNull(shadowOf(guide).getNextStartedActivity());
        dragPast(pager, 2);
        next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        // The second splash skips the guide, so the first-start state must have been saved by the
        // first pass.
        next(splash(), MainActivity.class);
    }
}
