package com.kwai.library.kwaiplayerkit.framework.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeSliceSetTest {

  @Test
  public void timelineIsInTimeOrderWhenPointsAreFarApart() {
    TimeSliceSet first = new TimeSliceSet("a");
    first.start(0L);
    first.end(10L);
    TimeSliceSet second = new TimeSliceSet("b");
    second.start(3_000_000_000L);
    second.end(3_000_000_010L);

    String timeline = TimeSliceSet.buildPrettyTimelineString(Arrays.asList(second, first));

    assertTrue(timeline, timeline.indexOf("aEnd") < timeline.indexOf("bStart"));
  }
}
