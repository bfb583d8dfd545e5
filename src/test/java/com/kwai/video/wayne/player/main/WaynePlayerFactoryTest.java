package com.kwai.video.wayne.player.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kwai.video.wayne.player.builder.WayneBuildData;
import com.kwai.video.wayne.player.datasource.CDNListDatasource;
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

  @Test
  public void cdnListGoesOnWithTheNextUrlWhereTheFailingOneStopped() throws Exception {
    String first = "http://127.0.0.1/cdn1/2.mp4";
    String second = "http://127.0.0.1/cdn2/2.mp4";
    ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 0);
    failing.scheduleErrorAtOffset(1000, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), failing);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(3000, 0));

    WayneBuildData buildData = new WayneBuildData("test");
    buildData.setDatasourceModule(new CDNListDatasource(List.of(first, second), 1));
    IWaynePlayer player = WaynePlayerFactory.createPlayer(buildData);
    List<String> events = new ArrayList<>();
    player.addOnPreparedListener(mp -> {
      events.add("prepared");
      player.start();
    });
    player.addOnSeekCompleteListener(mp -> events.add("went on at " + player.getCurrentPosition() / 100 * 100));
    player.addOnErrorListener((mp, what, extra) -> events.add("error"));
    player.addOnCompletionListener(mp -> events.add("completed"));

    player.prepareAsync();
    // the page reads the position as it plays (a progress tick), just before the url fails
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(950));
    player.getCurrentPosition();
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    assertEquals(List.of("prepared", "prepared", "went on at 900", "completed"), events);
    assertEquals(second, new JSONObject(player.getVodStatJson()).getString("url"));
  }
}
