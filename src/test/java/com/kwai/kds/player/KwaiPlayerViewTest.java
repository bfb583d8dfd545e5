package com.kwai.kds.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.kwai.player.qos.KwaiPlayerResultQos;
import com.kwai.video.wayne.player.builder.WayneBuildData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A KRN page's "KwaiPlayerView" (KwaiPlayerPackage's view manager): once its render view has a
 * surface, the source it was given plays through the video SDK's player, and the view tells
 * JavaScript that the load started, the video loaded (its duration) and the video ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = KwaiPlayerViewTest.ShadowArguments.class,
    instrumentedPackages = "com.facebook.react.bridge")
public class KwaiPlayerViewTest {

  /**
   * The page's React context: the player module, and the events the view sends to JavaScript; no
   * JavaScript engine runs here.
   */
  private static ThemedReactContext pageContext(List<String> events, List<WritableMap> payloads) {
    ReactApplicationContext appContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    KwaiPlayerModule module = new KwaiPlayerModule(appContext);
    RCTEventEmitter emitter = new RCTEventEmitter() {
      @Override
      public void receiveEvent(int targetTag, String eventName, WritableMap event) {
        events.add(eventName);
        payloads.add(event);
      }

      @Override
      public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
      }
    };
    return new ThemedReactContext(appContext, RuntimeEnvironment.getApplication()) {
      @Override
      public <T extends NativeModule> T getNativeModule(Class<T> type) {
        return type.isInstance(module) ? type.cast(module) : null;
      }

      @Override
      public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return type.cast(emitter);
      }

      @Override
      public CatalystInstance getCatalystInstance() {
        return null;
      }
    };
  }

  /** React Native's maps are native ones; here they are the Java ones. */
  @Implements(Arguments.class)
  public static class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
      return new JavaOnlyMap();
    }
  }

  @Test
  public void sourcePlaysOnceTheSurfaceIsThereAndJavaScriptHearsLoadAndEnd() {
    String url = "http://127.0.0.1/krn/video.mp4";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
    List<String> events = new ArrayList<>();
    List<WritableMap> payloads = new ArrayList<>();
    ThemedReactContext context = pageContext(events, payloads);

    KwaiPlayerViewManager manager = null;
    for (ModuleSpec spec : new KwaiPlayerPackage().getViewManagers(context.getReactApplicationContext())) {
      manager = (KwaiPlayerViewManager) spec.getProvider().get();
    }
    assertEquals("KwaiPlayerView", manager.getName());
    KwaiPlayerView view = manager.createViewInstance(context);
    manager.setSrc(view, JavaOnlyMap.of("uri", url, "isNetwork", true));
    manager.setPaused(view, false);
    assertEquals(List.of("onLoadStart"), events);

    TextureRenderView renderView = (TextureRenderView) view.getChildAt(0);
    renderView.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
    shadowOf(Looper.getMainLooper()).idle();
    int load = events.indexOf("onLoad");
    assertTrue(events.toString(), load > 0);
    assertEquals(3.0, payloads.get(load).getDouble("duration"), 0.001);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertTrue(events.toString(), events.contains("onEnd"));
    manager.onDropViewInstance(view);
    assertEquals(0, view.getChildCount());
  }

  @Test
  public void aLocalSourceReadsFromTheAskedPositionWhenItsStreamSkipsLess() throws Exception {
    byte[] video = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    InputStream stream = new ByteArrayInputStream(video) {
      @Override
      public synchronized long skip(long n) {
        return super.skip(Math.min(n, 1));
      }
    };
    KwaiPlayerViewCreatMediaSourceMediaDataClosure source = new KwaiPlayerViewCreatMediaSourceMediaDataClosure(
        new AtomicReference<>(0L), new AtomicReference<>(stream));
    byte[] buffer = new byte[2];
    assertEquals(2, source.readAt(0, buffer, 0, 2));
    assertEquals(2, source.readAt(5, buffer, 0, 2));
    assertArrayEquals(new byte[] {5, 6}, buffer);
  }

  @Test
  public void releasingThePlayerHandsItsPlayReportToTheReleaseListener() {
    WaynerPlayerWrap player = new WaynerPlayerWrap(new WayneBuildData("KRNPlayerShortVideoNormalUrl"));
    List<KwaiPlayerResultQos> reports = new ArrayList<>();
    player.releaseAsync(reports::add);
    assertEquals(1, reports.size());
  }

  @Test
  public void aSeekSentBeforeThePlayerIsPreparedIsAppliedOncePrepared() {
    String url = "http://127.0.0.1/krn/seek.mp4";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
    List<String> events = new ArrayList<>();
    List<WritableMap> payloads = new ArrayList<>();
    ThemedReactContext context = pageContext(events, payloads);
    KwaiPlayerViewManager manager = (KwaiPlayerViewManager) new KwaiPlayerPackage()
        .getViewManagers(context.getReactApplicationContext()).get(0).getProvider().get();
    KwaiPlayerView view = manager.createViewInstance(context);
    manager.setSrc(view, JavaOnlyMap.of("uri", url, "isNetwork", true));
    manager.setSeek(view, 1.5f);

    ((TextureRenderView) view.getChildAt(0)).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
    shadowOf(Looper.getMainLooper()).idle();
    int seek = events.indexOf("onSeek");
    assertTrue(events.toString(), seek > 0);
    assertEquals(1.5, payloads.get(seek).getDouble("seekTime"), 0.001);
    manager.onDropViewInstance(view);
  }
}
