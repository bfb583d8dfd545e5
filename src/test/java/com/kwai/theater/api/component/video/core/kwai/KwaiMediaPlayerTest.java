package com.kwai.theater.api.component.video.core.kwai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The host's video players share one queue: only the player at its head prepares, the others wait
 * until the players ahead of them are released.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiMediaPlayerTest {

    @Test
    public void headOfTheQueuePreparesAgainAfterResetWhileAnotherWaits() {
        KwaiMediaPlayer first = new KwaiMediaPlayer(0);
        KwaiMediaPlayer second = new KwaiMediaPlayer(1);
        try {
            assertTrue(first.prepareAsync());
            assertFalse(second.prepareAsync());

            // The first is reset for its next video and is still the head.
            first.reset();
            assertTrue(first.prepareAsync());
        } finally {
            first.release();
            second.release();
        }
    }
}
