package com.kwai.theater.component.slide.detail.detail.viewpager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The episode pager is held still by each panel, dialog or guide over it (each with its own flag,
 * as the report panel's 3 and the bullet-comment editor's 12): it slides again only once none
 * holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidePlayTouchViewPagerTest {

    @Test
    public void pagerSlidesAgainOnlyWhenNoReasonHoldsIt() {
        SlidePlayTouchViewPager pager = new SlidePlayTouchViewPager(RuntimeEnvironment.getApplication());
        pager.setEnabledWithFlag(false, 3);
        pager.setEnabledWithFlag(false, 12);
        assertFalse(pager.isEnabled());

        // The report panel closes while the bullet-comment editor is still open.
        pager.setEnabledWithFlag(true, 3);
        assertFalse(pager.isEnabled());

        pager.setEnabledWithFlag(true, 12);
        assertTrue(pager.isEnabled());
    }
}
