package com.kwai.theater.api.component.live.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.live.IHostLiveService;
import com.kwai.theater.api.host.live.info.HostLiveInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import appserver.AppServer;

/**
 * The host's live player, as the live service hands it out on the program's own start: it plays
 * the stream it is given, and destroying it ends the play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class LivePlayerTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void destroyEndsThePlay() throws Exception {
        String url = "http://127.0.0.1/live/s1.flv";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        IHostLivePlayer player = ServiceProvider.getHostService(IHostLiveService.class).createLivePlayer();
        player.intLivePlayer(new FrameLayout(RuntimeEnvironment.getApplication()),
                HostLiveInfo.obtain().setPlayUrl(url).setAuthorId("a1").setLiveStreamId("s1"));
        player.startPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        player.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
    }
}
