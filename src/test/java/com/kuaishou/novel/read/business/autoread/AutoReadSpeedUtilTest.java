package com.kuaishou.novel.read.business.autoread;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How long auto-read keeps a page, by speed gear and the reader's saved font size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoReadSpeedUtilTest {
    @Before
    public void openPrefs() {
        ReaderSharedPrefUtils.initSharePref(RuntimeEnvironment.getApplication());
    }

    private static long durationAt(int fontSize, Integer gear) {
        ReaderSharedPrefUtils.getInstance().setFontSize(fontSize);
        return AutoReadSpeedUtil.INSTANCE.getDuration(gear);
    }

    @Test
    public void slowestAndFastestGears() {
        assertEquals(100000L, durationAt(23, AutoReadSpeedGear.GEAR_1));
        assertEquals(2000L, durationAt(40, 9));
        assertEquals(5000L, durationAt(23, 9));
    }

    @Test
    public void unknownGearOrFontSizeIsInvalid() {
        assertEquals(AutoReadSpeedUtil.INVALID, durationAt(23, 10));
        assertEquals(AutoReadSpeedUtil.INVALID, durationAt(23, null));
        assertEquals(AutoReadSpeedUtil.INVALID, durationAt(24, 9));
    }
}
