package com.kwai.theater.component.slide.detail.danmaku.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.utility.GlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bullet-comment settings: speed stops, font sizes and opacity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DanmakuSettingsTest {
    @Before
    public void setUp() {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        GlobalConfig.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void speedStopsRunSlowestToFastestWithTheStandardInTheMiddle() {
        DanmuSpeedConfig speeds = DanmuSpeedConfig.INSTANCE;
        assertEquals(2, speeds.getSpeedSelectIndex(1.0f));
        assertEquals(0.5f, speeds.getSpeed(0).getSpeed(), 0f);
        assertEquals("标准", speeds.getDefaultSpeedInfo().getSpeedText());
        assertEquals(1.0f, speeds.getSpeedOrDefault(9, null).getSpeed(), 0f);
        assertEquals(-1, speeds.getSpeedSelectIndex(2.0f));
    }

    @Test
    public void fontSizeSettingPicksItsScaleAndListPosition() {
        DanmuTextSizeConfig sizes = DanmuTextSizeConfig.INSTANCE;
        DanmuScaleTextSizeInfo large = sizes.getScaleTextSizeOrDefault(DanmuTextSizeConfig.FONT_SIZE_LARGE, null);
        assertEquals(1.125f, large.getScaleTextSize(), 0f);
        assertEquals(3, sizes.getScaleTextSizeSelectIndex(FONT_MODEL.FONT_LARGEST));
        assertEquals("小", sizes.getScaleTextSizeSelectString(FONT_MODEL.FONT_SMALL));
        assertEquals("90%", new DanmuAlphaInfo(0.9f).getAlphaText());
        assertEquals(0.7f, DanmuSettingInfoKt.progressToAlpha(50), 1e-6f);
    }
}
