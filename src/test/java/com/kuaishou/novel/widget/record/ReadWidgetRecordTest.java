package com.kuaishou.novel.widget.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The reading widget's time record as ReadingControllerV2 drives it: reading time counts toward the
 * round's target, one page counts at most its cap (then the widget stops until the page changes),
 * and the round's end reports once.
 */
public class ReadWidgetRecordTest {
    private final TestScheduler scheduler = new TestScheduler();
    private int reports;
    private int stops;

    @Before
    public void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void pageCapStopsCountingAndTargetReportsOnce() {
        WidgetRecordConfig config = new WidgetRecordConfig();
        config.setSinglePageLimited(2_000L);
        config.setTargetCount(3_000L);
        ReadWidgetRecordV2 record = new ReadWidgetRecordV2(config, () -> reports++, () -> stops++);

        assertTrue(record.start(ReadingTimerChangeReason.StartRead.INSTANCE));
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        assertFalse(record.isComplete());
        assertEquals(1, stops);
        assertFalse(record.start(ReadingTimerChangeReason.Other.INSTANCE));

        assertTrue(record.start(ReadingTimerChangeReason.ChangePage.INSTANCE));
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        assertTrue(record.isComplete());
        assertEquals(1, reports);
        assertFalse(record.start(ReadingTimerChangeReason.ChangePage.INSTANCE));
    }

    @Test
    public void pageChangeWhileCountingKeepsCounting() {
        WidgetRecordConfig config = new WidgetRecordConfig();
        config.setSinglePageLimited(2_000L);
        config.setTargetCount(3_000L);
        ReadWidgetRecordV2 record = new ReadWidgetRecordV2(config, () -> reports++, () -> stops++);

        assertTrue(record.start(ReadingTimerChangeReason.StartRead.INSTANCE));
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(record.start(ReadingTimerChangeReason.ChangePage.INSTANCE));
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS);
        assertTrue(record.isComplete());
        assertEquals(1, reports);
    }
}
