package com.velbeno.gifshow.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberUtilTest {

    /** Exact counts keep their first decimal: 1000 is 1.0K and twelve thousand 12.0K, not .9K or 11.9K. */
    @Test
    public void exactCountsAreNotShownOneTenthLower() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("1.0K", NumberUtil.formatNumByK(1000));
            assertEquals("12.0K", NumberUtil.newValueOf(12_000));
            assertEquals("1.2M", NumberUtil.newValueOf(1_200_000));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
