package com.kwai.theater.component.login.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The login guide's show count runs per day: a show later the same day falls in the last show's
 * window, a show some days later starts a new one.
 */
public class LoginGuideTrackerTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void forgetLastShow() {
        LoginGuideTracker.lastShowTime = -1L;
    }

    @Test
    public void showsDaysApartFallInDifferentWindows() {
        long noon = 20000 * DAY + DAY / 2;
        LoginGuideTracker.lastShowTime = noon;
        assertTrue(LoginGuideTracker.isSameWindow(noon + 60 * 60 * 1000));
        assertFalse(LoginGuideTracker.isSameWindow(noon + 3 * DAY));
    }
}
