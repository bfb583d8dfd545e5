package com.kwai.library.kwaiplayerkit.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.kwai.library.kwaiplayerkit.domain.play.PlayExecutor;
import com.kwai.library.kwaiplayerkit.domain.play.PlayListener;
import com.kwai.library.kwaiplayerkit.domain.play.ui.ContentFrameExecutor;
import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource;
import com.kwai.library.kwaiplayerkit.framework.datasource.LocalResDataSource;
import com.kwai.library.kwaiplayerkit.framework.session.SessionListener;
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey;
import com.kwai.video.wayne.player.builder.WayneBuildData;
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource;
import com.kwai.video.wayne.player.main.IWaynePlayer;
import com.kwai.video.wayne.player.main.PlayerState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The player kit: a kit view plays its data source's session through the session's WaynePlayer,
 * and a session registered for reuse keeps its player for the next view of the same key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiPlayerKitTest {

  /** A url, keyed by the url. */
  private static final class UrlSource implements DataSource {
    final String url;

    UrlSource(String url) {
      this.url = url;
    }

    @Override
    public void attachTo(@NotNull WayneBuildData playerBuildData) {
      playerBuildData.setDatasourceModule(new NormalUrlDatasource(url, 1));
    }
  }

  private static final class UrlKey extends SessionKey {
    final String url;

    UrlKey(String url) {
      this.url = url;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof UrlKey && ((UrlKey) o).url.equals(url);
    }

    @Override
    public int hashCode() {
      return Objects.hash(url);
    }
  }

  private static KwaiPlayerKitView newView() {
    KwaiPlayerKitView view = new KwaiPlayerKitView(RuntimeEnvironment.getApplication());
    view.setupModules();
    view.setSessionKeyGenerator(dataSource -> new UrlKey(((UrlSource) dataSource).url));
    return view;
  }

  private static String mediaUrl(String name) {
    String url = "http://127.0.0.1/video/" + name + ".mp4";
    ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
        new ShadowMediaPlayer.MediaInfo(3000, 0));
    return url;
  }

  @Test
  public void kitViewPlaysItsDataSourceThroughTheSessionPlayer() {
    String url = mediaUrl("kit");
    KwaiPlayerKitView view = newView();
    KwaiPlayerKitContext context = view.getPlayerKitContext();
    List<String> events = new ArrayList<>();
    context.getDispatcher(PlayListener.class).addListener(new PlayListener() {
      @Override
      public void onPrepared() {
        events.add("prepared");
      }

      @Override
      public void onPlayStateChanged(PlayerState playerState) {
        events.add(String.valueOf(playerState));
      }
    });
    context.getDispatcher(SessionListener.class).addListener(new SessionListener() {
      @Override
      public void onPlayerAttach(@NotNull IWaynePlayer player) {
        events.add("player attached");
      }
    });
    assertNotNull(context.getExecutor(ContentFrameExecutor.class));

    view.setDataSource(new UrlSource(url), null, null);
    PlayExecutor executor = context.getExecutor(PlayExecutor.class);
    // asked before the player is prepared: the play starts once it is
    executor.start();
    shadowOf(Looper.getMainLooper()).idle();

    IWaynePlayer player = KwaiPlayerKit.INSTANCE.getIWaynePlayerSync(new UrlKey(url));
    assertSame(player, executor.getPlayer());
    assertTrue(KwaiPlayerKit.INSTANCE.hasSessionAttached(new UrlKey(url)));
    assertTrue(player.isPlaying());
    assertEquals(3000, player.getDuration());
    assertEquals(List.of("player attached", "Initialized", "Preparing", "Prepared", "prepared", "Playing"), events);

    view.release(false);
    assertEquals(PlayerState.Released, player.getState());
    assertNull(KwaiPlayerKit.INSTANCE.getSession(new UrlKey(url)));
  }

  @Test
  public void sessionRegisteredForReuseKeepsItsPlayerForTheNextViewUntilUnregistered() {
    String url = mediaUrl("shared");
    UrlKey key = new UrlKey(url);
    KwaiPlayerKitView first = newView();
    first.setDataSource(new UrlSource(url), null, null);
    IWaynePlayer player = KwaiPlayerKit.INSTANCE.getIWaynePlayerSync(key);
    assertTrue(KwaiPlayerKit.INSTANCE.registerSession(key, "reuse"));

    first.release(false);
    assertSame(player, KwaiPlayerKit.INSTANCE.getIWaynePlayerSync(key));
    assertFalse(KwaiPlayerKit.INSTANCE.hasSessionAttached(key));

    KwaiPlayerKitView second = newView();
    second.setDataSource(new UrlSource(url), null, null);
    assertSame(player, second.getPlayerKitContext().getExecutor(PlayExecutor.class).getPlayer());
    assertEquals(1, KwaiPlayerKit.INSTANCE.getExistWaynePlayerCount());

    // the second view still holds it: unregistering does not release it
    KwaiPlayerKit.INSTANCE.unregisterSession(key, "reuse");
    assertSame(player, KwaiPlayerKit.INSTANCE.getIWaynePlayerSync(key));
    second.release(false);
    assertEquals(PlayerState.Released, player.getState());
    assertEquals(0, KwaiPlayerKit.INSTANCE.getExistSessionCount());
  }

  @Test
  public void localResSourceReadsFromTheStartOfAStreamWithoutMark() throws Exception {
    File file = File.createTempFile("media", ".bin");
    Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
    WayneBuildData buildData = new WayneBuildData("kit");
    new LocalResDataSource(() -> {
      try {
        return new FileInputStream(file);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }).attachTo(buildData);

    assertEquals(4, buildData.mediaDataSource.readAt(0, new byte[4], 0, 4));
  }
}
