package com.kwai.video.wayne.player.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kwai.video.wayne.player.builder.WayneBuildData;
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video player: a built player prepares its url, plays it to the end and reports the play. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaynePlayerFactoryTest {

  @Test
  public void builtPlayerPreparesPlaysToTheEndAndReportsOnRelease() throws Exception {
    String url = "http://127.0.0.1/video/1.mp4";
    // the device's decoder: Robolectric's media player knows this url as a 3-second video
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));

    WayneBuildData buildData = new WayneBuildData("test");
    buildData.setDatasourceModule(new NormalUrlDatasource(url, 1));
    IWaynePlayer player = WaynePlayerFactory.createPlayer(buildData);
    List<String> events = new ArrayList<>();
    List<String> reports = new ArrayList<>();
    player.addOnPreparedListener(mp -> events.add("prepared " + (mp == player)));
    player.addOnCompletionListener(mp -> events.add("completed"));
    player.addVseDataReporter(new com.kwai.video.wayne.player.logreport.DataReporter() {
      @Override
      public void report(com.kwai.player.qos.KwaiPlayerResultQos qos) {
        reports.add(qos.videoStatJson);
      }
    });

    player.prepareAsync();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("prepared true"), events);
    assertEquals(3000, player.getDuration());

    player.start();
    assertTrue(player.isPlaying());
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
    assertEquals(List.of("prepared true", "completed"), events);

    player.releaseAsync();
    assertEquals(1, reports.size());
    assertEquals(url, new JSONObject(reports.get(0)).getString("url"));
  }
}
