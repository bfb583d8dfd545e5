package com.kwai.theater.api.component.video.core.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kwai.video.wayne.player.builder.WayneBuildData;
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource;
import com.kwai.video.wayne.player.main.IWaynePlayer;
import com.kwai.video.wayne.player.main.WaynePlayerFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The shared player's adapter hears the player attached to it, once, and no other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedWaynePlayerAdapterTest {

    @Test
    public void onlyTheAttachedPlayerIsHeardAndOnlyOnce() {
        IWaynePlayer a = player("http://127.0.0.1/video/a.mp4");
        IWaynePlayer b = player("http://127.0.0.1/video/b.mp4");
        SharedWaynePlayerAdapter adapter = new SharedWaynePlayerAdapter();
        List<String> prepared = new ArrayList<>();
        adapter.setOnPreparedListener(mp -> prepared.add("prepared"));

        // Attached again after another: a is heard once.
        adapter.attachPlayer(a, null);
        adapter.attachPlayer(b, null);
        adapter.attachPlayer(a, null);
        a.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("prepared"), prepared);

        // b, no longer attached, goes on elsewhere unheard.
        b.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("prepared"), prepared);
    }

    private static IWaynePlayer player(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        WayneBuildData buildData = new WayneBuildData("test");
        buildData.setDatasourceModule(new NormalUrlDatasource(url, 1));
        return WaynePlayerFactory.createPlayer(buildData);
    }
}
