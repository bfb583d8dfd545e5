package com.kwai.theater.component.slide.detail.detail.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext;
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoStateListener;

import org.junit.Test;

/**
 * The KMP player's module tells the episode page whether playback failed; the loading presenter
 * restarts a failed video each time its page is selected again.
 */
public class KCMPDetailPlayModuleTest {

    @Test
    public void errorClearsOncePlaybackStartsAgain() {
        SlideVideoPlayerCallerContext callerContext = new SlideVideoPlayerCallerContext();
        KCMPDetailPlayModule module = new KCMPDetailPlayModule(callerContext);

        for (SlideVideoStateListener listener : callerContext.getVideoStateListeners()) {
            listener.onError(1, "network");
        }
        assertTrue(module.isError());

        // The viewer retries and the video plays.
        for (SlideVideoStateListener listener : callerContext.getVideoStateListeners()) {
            listener.onPlayStart();
        }
        assertFalse(module.isError());
    }
}
