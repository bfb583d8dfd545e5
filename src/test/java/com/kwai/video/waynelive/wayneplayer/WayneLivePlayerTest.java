package com.kwai.video.waynelive.wayneplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.TextureView;

import com.kuaishou.android.live.model.ResolutionPlayUrls;
import com.kwai.video.waynelive.LivePlayerController;
import com.kwai.video.waynelive.LivePlayerParam;
import com.kwai.video.waynelive.LiveRestartReason;
import com.kwai.video.waynelive.datasource.LiveDataSource;
import com.kwai.video.waynelive.datasource.LiveUrlSwitchListener;
import com.kwai.video.waynelive.datasource.LiveUrlSwitchReason;
import com.kwai.video.waynelive.datasource.MultiResolutionListDatasource;

import com.google.gson.Gson;
import com.velbeno.gifshow.model.CDNUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The live player: a failing url moves the play on to the next one, which plays; a restart goes on
 * with the fresh urls its fetcher answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WayneLivePlayerTest {

  @Test
  public void failingUrlSwitchesToTheNextWhichPlays() {
    String bad = "http://127.0.0.1/live/cdn1.flv";
    String good = "http://127.0.0.1/live/cdn2.flv";
    ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("unreachable"));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(good), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    String json = "[{\"type\":\"hd\",\"urls\":[{\"url\":\"" + bad + "\"},{\"url\":\"" + good + "\"}]}]";
    ResolutionPlayUrls[] urls = new Gson().fromJson(json, ResolutionPlayUrls[].class);

    LivePlayerController player = WayneLivePlayerFactory.createWayneLivePlayer(
        new TextureView(RuntimeEnvironment.getApplication()),
        new MultiResolutionListDatasource(Arrays.asList(urls)),
        new LivePlayerParam.Builder().setAnchorId("a1").liveStreamId("s1").build());
    List<String> events = new ArrayList<>();
    player.addStateChangeListener(state -> events.add(state.name()));
    player.addLiveUrlSwitchListener(new LiveUrlSwitchListener() {
      @Override
      public void onUrlSwitchSuccess(LiveUrlSwitchReason reason) {
        events.add("switched");
      }

      @Override
      public void onUrlSwitchFail(LiveUrlSwitchReason reason) {
        events.add("switch failed");
      }
    });

    player.startPlay();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("INIT", "PREPARING", "switched", "PREPARING", "PLAYING"), events);
  }

  @Test
  public void restartGoesOnWithTheFetchersFreshUrls() {
    String old = "http://127.0.0.1/live/old.flv";
    String bad = "http://127.0.0.1/live/fresh-bad.flv";
    String fresh = "http://127.0.0.1/live/fresh.flv";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(old), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("unreachable"));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fresh), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    LiveDataSource initial = new LiveDataSource();
    initial.mPlayUrls = Arrays.asList(new CDNUrl("cdn0", old));
    LivePlayerController player = WayneLivePlayerFactory.createWayneLivePlayer(
        new TextureView(RuntimeEnvironment.getApplication()), initial,
        new LivePlayerParam.Builder().setAnchorId("a1").liveStreamId("s1").build());
    List<String> events = new ArrayList<>();
    player.addStateChangeListener(state -> events.add(state.name()));
    player.setLiveDataSourceFetcher((reason, listener) -> {
      events.add("fetch " + reason);
      LiveDataSource answer = new LiveDataSource();
      answer.mPlayUrls = Arrays.asList(new CDNUrl("cdn1", bad), new CDNUrl("cdn2", fresh));
      listener.onSucceed(answer);
    });
    player.startPlay();
    shadowOf(Looper.getMainLooper()).idle();
    events.clear();

    player.restartPlay(LiveRestartReason.PULL_STREAM_FAIL);
    shadowOf(Looper.getMainLooper()).idle();

    // the fresh list's first url fails and its second plays: the play went on with the new list
    assertEquals(Arrays.asList("INIT", "PREPARING", "fetch PULL_STREAM_FAIL", "INIT", "PREPARING",
        "PREPARING", "PLAYING"), events);
    assertEquals(true, player.isPlaying());
  }
}
