package com.velbeno.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.velbeno.gifshow.model.CDNListConverter;
import com.velbeno.gifshow.model.CDNUrl;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilityTest {

    /** BirthUtil reads the twelve signs from the library's resources, in order from Aries. */
    @Test
    public void constellationComesFromTheResourceArray() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("白羊座", BirthUtil.getConstellation(context, 3, 21));
        assertEquals("摩羯座", BirthUtil.getConstellation(context, 1, 5));
        assertEquals("双鱼座", BirthUtil.getConstellation(context, 3, 20));
    }

    /** Born ten years and two months ago: the birthday has passed this year, so the age is 10. */
    @Test
    public void ageByBirthCountsFullYears() {
        java.util.Calendar birth = java.util.Calendar.getInstance();
        birth.add(java.util.Calendar.YEAR, -10);
        birth.add(java.util.Calendar.MONTH, -2);
        assertEquals(10, BirthUtil.getAgeByBirth(String.valueOf(birth.getTimeInMillis() / 1000L)));
    }

    /** prefix keeps the first length characters. */
    @Test
    public void prefixKeepsLengthCharacters() {
        assertEquals("abc", TextUtilsExt.prefix("abcdef", 3));
        assertEquals("", TextUtilsExt.prefix("abcdef", 0));
    }

    /** Counts shown in lists: TextUtils.valueOf formats through TextUtilsExt in the device language. */
    @Test
    public void countsAreShortenedInTheDeviceLanguage() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("999", TextUtils.valueOf(999));
            assertEquals("2.6m", TextUtils.valueOf(2_560_000));
            Locale.setDefault(Locale.CHINA);
            assertEquals("1.5万", TextUtils.valueOf(15_000));
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("", TextUtils.emptyIfNull(null));
        assertEquals("jpg", TextUtils.getExtension("https://a.b/c/d.JPG?x=1"));
    }

    /** A second tap within the interval is dropped; a later one goes through. */
    @Test
    public void duplicatedClickFilterDropsTheRepeatedTap() {
        int[] clicks = {0};
        DuplicatedClickFilter filter = new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        filter.onClick(view);
        filter.onClick(view);
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        filter.onClick(view);
        assertEquals(2, clicks[0]);
    }

    /** The task runs every interval between start and stop. */
    @Test
    public void scheduleHandlerTicksUntilStopped() {
        int[] ticks = {0};
        ScheduleHandler handler = new ScheduleHandler(1000, () -> ticks[0]++);
        handler.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(3, ticks[0]);
        assertTrue(handler.isRunning());
        handler.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, ticks[0]);
        assertFalse(handler.isRunning());
    }

    /** CDN address lists are stored as JSON joined by ",,," and read back through CDNUrl's adapter. */
    @Test
    public void cdnUrlListsSurviveTheDatabaseConverter() {
        CDNListConverter.sEnableGsonPerf = true;
        List<CDNUrl> read;
        try {
            CDNListConverter converter = new CDNListConverter();
            String stored = converter.convertToDatabaseValue(
                    Arrays.asList(new CDNUrl("a", "https://a/1.jpg"), new CDNUrl("b", "https://b/1.jpg")));
            read = converter.convertToEntityProperty(stored);
        } finally {
            CDNListConverter.sEnableGsonPerf = false;
            CDNListConverter.GSON = null;
        }
        assertEquals(2, read.size());
        assertEquals("a", read.get(0).getCdn());
        assertEquals("https://b/1.jpg", read.get(1).getUrl());
    }
}
