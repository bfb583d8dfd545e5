package com.kwai.theater.component.slide.detail.detail.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The countdown behind the play-end "next episode" timer and the last-watch dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownTimerTest {

    @Test
    public void resumeWithoutPauseStillFinishesOnTime() {
        // A device that has been up for an hour.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);
        final int[] finished = {0};
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        timer.start();
        // A page that becomes visible again resumes the timer it never paused.
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
    }
}
