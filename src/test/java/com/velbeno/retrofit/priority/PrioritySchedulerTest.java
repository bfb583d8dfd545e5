package com.velbeno.retrofit.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrioritySchedulerTest {

    /** Disposing the handle of a task that has already run does not run it a second time. */
    @Test
    public void disposingScheduledHandleDoesNotRunTaskAgain() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        Scheduler.Worker worker = new PriorityScheduler("test", 1, 1).createWorker();

        Disposable handle = worker.schedule(() -> {
            runs.incrementAndGet();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        handle.dispose();

        assertEquals(1, runs.get());
    }
}
