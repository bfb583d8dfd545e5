package com.kwai.framework.ui.daynight;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayNightUtilTest {

  /** Only the file name's extension gets the dark suffix, not the same text earlier in the URL. */
  @Test
  public void darkImgUrlChangesOnlyTheLastExtension() {
    assertEquals("https://cdn.example.com/icons.png/p_dark.png",
        DayNightUtil.getDarkImgUrl("https://cdn.example.com/icons.png/p.png"));
  }
}
