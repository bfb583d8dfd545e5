package com.kwai.theater.component.slide.detail.detail.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player's record of episodes watched to the end today (ReportWatchTubePresenter reads it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayFinishedManagerTest {
    private static final String FILE = "th_sp_video_play_finished";

    @Test
    public void finishedEpisodesCountForTodayOnly() {
        // Robolectric's device clock (which DateUtils.isToday reads) starts apart from the wall clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        VideoPlayFinishedManager manager = VideoPlayFinishedManager.getInstance();

        manager.addVideoPlayFinished(7L);
        assertTrue(manager.isVideoPlayFinishedToday(7L));
        assertFalse(manager.isVideoPlayFinishedToday(8L));

        // Records on disk (from an earlier run today) count; one from yesterday does not.
        KvUtils.putLong(FILE, "9", System.currentTimeMillis());
        KvUtils.putLong(FILE, "10", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(manager.isVideoPlayFinishedToday(9L));
        assertFalse(manager.isVideoPlayFinishedToday(10L));
    }
}
