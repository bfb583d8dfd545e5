/*
 * Presents a player-kit view as a host shared player view and exposes a SharedWaynePlayerAdapter
 * as its media player. setSessionKey stores photoId and seed; setDataSource, registerForReuse and
 * cover capture all read them, so setSessionKey has to be called first. The session listener and
 * frame callback registered in the constructor bind the adapter to the current player and unbind
 * it again as sessions and players attach or detach. Before each unbind, the current frame is
 * captured (from the TextureView, or a screenshot as fallback) and near-black frames are rejected.
 * The result is stored in TubeSharedFrameCache and shown as this view's cover. release removes
 * both hooks and unregisters reuse.
 */
package com.kwai.theater.api.component.video.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.kwai.framework.player.ui.ContentFrameCallback;
import com.kwai.library.kwaiplayerkit.domain.play.PlayExecutor;
import com.kwai.library.kwaiplayerkit.domain.play.ui.ContentFrameExecutor;
import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKit;
import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitView;
import com.kwai.library.kwaiplayerkit.framework.module.Dispatcher;
import com.kwai.library.kwaiplayerkit.framework.session.SessionExtra;
import com.kwai.library.kwaiplayerkit.framework.session.SessionListener;
import com.kwai.library.kwaiplayerkit.framework.session.SessionListenerDefaults;
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.IHostSharedPlayerView;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.video.wayne.player.main.IWaynePlayer;

import kotlin.ExceptionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 剧集页视图容器（共享路径）：把 KwaiPlayerKit SDK 的播放视图暴露为 IHostSharedPlayerView。
 */
public final class KwaiPlayerKitSharedPlayerView implements IHostSharedPlayerView {
  /**
   * Serves as the log tag, the kit view's register tag and the prefix of every reuse tag.
   */
  private static final String TAG = "TubeSharedPlayerView";

  private final KwaiPlayerKitView kitView;
  private final SharedWaynePlayerAdapter mediaPlayer;
  private final boolean enablePreLoad;
  private final int position;

  /**
   * An empty photoId means no session key has been set yet; registerForReuse, captureSharedCover
   * and applySharedCover all return early in that case.
   */
  private String photoId = "";
  private int seed;
  private TubePlayerKitDataSource currentDataSource;
  /**
   * Non-null exactly while this view is registered for reuse, which also stops a second
   * registration.
   */
  private String reuseTag;
  /**
   * Set in setDataSource before the kit view is handed the data source, so it tells whether a
   * session with this key was already attached beforehand.
   */
  private boolean sharedHit;
  private String debugInfo = "";

  // 最近一次上墙的覆盖 bitmap 及其时间，用于短时间内去重。
  private @Nullable Bitmap lastSelfCoverBitmap;
  /**
   * Uses elapsedRealtime, so the dedupe window is not affected by wall-clock changes.
   */
  private long lastSelfCoverMs;

  // 最近一次成功捕获的帧，同 photoId 短时间内直接复用。
  private @Nullable Bitmap lastCaptureBitmap;
  private String lastCapturePhotoId = "";
  private long lastCaptureMs;
  // 实例序号：写入日志，便于区分多个实例。
  private final int instanceId;
  /**
   * The counter is atomic, so views built on different threads still get distinct ids; the first
   * instance gets 1.
   */
  private static final java.util.concurrent.atomic.AtomicInteger INSTANCE_SEQ = new java.util.concurrent.atomic.AtomicInteger(0);

  /**
   * Example: a capture at t=1000 ms is reused by a request at t=1300, but a request at t=1400 is
   * not under 400 and captures again.
   */
  private static final long CAPTURE_DEDUPE_MS = 400L; // 去重窗口：此时间内重复捕获/上墙直接复用

  public KwaiPlayerKitSharedPlayerView(@NotNull Context context, boolean enablePreLoad, int position) {
    this.enablePreLoad = enablePreLoad;
    this.position = position;
    this.mediaPlayer = new SharedWaynePlayerAdapter();

    this.kitView = new KwaiPlayerKitView(context);
    // Modules are set up before the context is queried for the dispatcher and executors below.
    kitView.setupModules();
    kitView.setSessionKeyGenerator(TubeSessionKeyGenerator.INSTANCE);
    kitView.setRegisterTag(TAG);

    // Without this listener the adapter is never given a player, because attachPlayer is only
    // called from the listener callbacks.
    Dispatcher dispatcher = kitView.getPlayerKitContext().getDispatcher(SessionListener.class);
    if (dispatcher != null) {
      dispatcher.addListener(sessionListener);
    }

    ContentFrameExecutor contentFrame =
        kitView.getPlayerKitContext().getExecutor(ContentFrameExecutor.class);
    if (contentFrame != null) {
      contentFrame.addContentFrameCallback(frameCallback);
    }
    // Assigned last, so the only constructor work before it is listener registration.
    instanceId = INSTANCE_SEQ.incrementAndGet();
  }

  @Override
  public void setDebugInfo(@Nullable String info) {
    // Null is stored as an empty string, so log lines never print "null".
    this.debugInfo = info == null ? "" : info;
  }

  @Override
  public void setSessionKey(@NotNull String photoId, int seed) {
    this.photoId = photoId;
    this.seed = seed;
  }

  @Override
  public void setDataSource(@NotNull HostVideoInfo video) {
    TubePlayerKitDataSource dataSource = new TubePlayerKitDataSource(
        photoId,
        seed,
        video.videoUrl,
        video.manifest,
        video.playPosition,
        video.extraHeaders);
    this.currentDataSource = dataSource;
    // Checked before kitView.setDataSource runs, so the view's own binding cannot make this true.
    sharedHit = KwaiPlayerKit.INSTANCE.hasSessionAttached(new TubeSessionKey(photoId, seed));
    boolean sessionPlayerExists =
        KwaiPlayerKit.INSTANCE.getIWaynePlayerSync(new TubeSessionKey(photoId, seed)) != null;
    // 黑屏诊断：setDataSource 是否本该走共享复用（记录剧/当前总 session 与 player 数）
    long t0 = System.currentTimeMillis();
    kitView.setDataSource(dataSource, null, null);
    // Wall-clock time spent inside the kit's setDataSource; for example, t0=1000 and an end time
    // of 1012 logs dt=12ms.
    long dt = System.currentTimeMillis() - t0;
    logI("[BlackDiag] setDataSource 剧=" + debugInfo + " photoId=" + photoId
        + " sharedHit=" + sharedHit + " sessionPlayerExists=" + sessionPlayerExists + " dt=" + dt + "ms" + countSuffix());
  }

  @Override
  public void registerForReuse() {
    // Returns without registering when there is no key yet or when the view is already registered,
    // so calling this twice registers once.
    if (photoId.isEmpty() || reuseTag != null) {
      return;
    }
    // The identity hash keeps tags from different views on the same photoId apart.
    reuseTag = TAG + "-reuse-" + photoId + "-" + System.identityHashCode(this);
    boolean sessionPlayerExists =
        KwaiPlayerKit.INSTANCE.getIWaynePlayerSync(new TubeSessionKey(photoId, seed)) != null;
    logI("[ShareReturn] registerForReuse 剧=" + debugInfo + " photoId=" + photoId
        + " sessionPlayerExists=" + sessionPlayerExists + countSuffix());
    KwaiPlayerKit.INSTANCE.registerSession(new TubeSessionKey(photoId, seed), reuseTag);
  }

  @Override
  public void unregisterReuse() {
    String tag = reuseTag;
    if (tag == null) {
      return;
    }
    // Clearing the tag before unregistering makes later calls no-ops and lets registerForReuse
    // register again.
    reuseTag = null;
    logI("[ShareReturn] unregisterReuse 剧=" + debugInfo + " photoId=" + photoId + countSuffix());
    // The key is rebuilt from the current photoId and seed; it is not stored alongside the tag.
    KwaiPlayerKit.INSTANCE.unregisterSession(new TubeSessionKey(photoId, seed), tag);
  }

  @Override
  public void reset(boolean fullReset) {
    // Reuse is dropped before the kit view resets its session.
    unregisterReuse();
    kitView.reset(fullReset);
  }

  @Override
  public void release(boolean fullRelease) {
    // Order matters: reuse is dropped, then both hooks are removed so no further events reach the
    // adapter, and only then are the adapter and the view released.
    unregisterReuse();
    Dispatcher dispatcher =
        kitView.getPlayerKitContext().getDispatcher(SessionListener.class);
    if (dispatcher != null) {
      dispatcher.removeListener(sessionListener);
    }
    ContentFrameExecutor contentFrame = getContentFrame();
    if (contentFrame != null) {
      contentFrame.removeContentFrameCallback(frameCallback);
    }
    mediaPlayer.release();
    kitView.release(fullRelease);
  }

  @Override
  public boolean isSharedHit() {
    return sharedHit;
  }

  private final SessionListener sessionListener = new SessionListener() {
    @Override
    public void onSessionAttached() {
      // 黑屏诊断：会话 attach 时重新绑定当前播放器。
      logI("[BlackDiag] onSessionAttached 剧=" + debugInfo + " photoId=" + photoId);
      // A missing executor passes a null player to the adapter.
      PlayExecutor executor = playExecutor();
      mediaPlayer.attachPlayer(
          executor != null ? executor.getPlayer() : null,
          playExecutor());
    }

    @Override
    public void onSessionDetach() {
      logI("[BlackDiag] onSessionDetach 剧=" + debugInfo + " photoId=" + photoId);
      // 先捕获封面再断开播放器
      showSelfCover(captureSharedCover("onSessionDetach"));
      mediaPlayer.detachPlayer();
    }

    @Override
    public void onPlayerAttach(@NotNull IWaynePlayer player) {
      mediaPlayer.attachPlayer(player, playExecutor());
    }

    @Override
    public void onPlayerDetach(@NotNull IWaynePlayer player) {
      // 播放器解绑前捕获当前帧作为封面
      showSelfCover(captureSharedCover("onPlayerDetach"));
      mediaPlayer.detachPlayer();
    }

    @Override
    public void onSessionDetach(SessionExtra sessionExtra) {
      // The extra-carrying variant delegates to the library default rather than to the capture
      // path above.
      SessionListenerDefaults.notifySessionDetach(this, sessionExtra);
    }

    @Override
    public void onSessionReleased(SessionKey sessionKey, boolean isCurrentActive) {
      SessionListenerDefaults.onSessionKeyChanged(this, sessionKey, isCurrentActive);
    }
  };

  private final ContentFrameCallback frameCallback = new ContentFrameCallback() {
    @Override
    public void onSurfaceCreate(@Nullable Surface surface) {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroy(@Nullable Surface surface) {
    }

    @Override
    public void onSurfaceFirstFrameRender() {
      // 黑屏诊断：SDK 已渲染首帧。
      logI("[BlackDiag] onSurfaceFirstFrameRender 剧=" + debugInfo + " photoId=" + photoId);
      // Lets the adapter report first-frame rendering to the host player.
      mediaPlayer.notifySurfaceFirstFrame();
    }
  };

  private void showSelfCover(@Nullable Bitmap bitmap) {
    // A null bitmap from a failed or black capture ends here, so the previous cover stays.
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    // Comparison is by identity. A cached capture returned to both detach callbacks within 400 ms
    // is therefore shown only once.
    if (bitmap == lastSelfCoverBitmap
        && SystemClock.elapsedRealtime() - lastSelfCoverMs < CAPTURE_DEDUPE_MS) {
      return;
    }
    try {
      ContentFrameExecutor contentFrame = getContentFrame();
      if (contentFrame == null) {
        return;
      }
      contentFrame.updateCover(bitmap);
      contentFrame.tryShowCover();
      // Recorded only after a successful show, so a failed attempt is not deduped on the next
      // call.
      lastSelfCoverBitmap = bitmap;
      lastSelfCoverMs = SystemClock.elapsedRealtime();
    } catch (Throwable e) {
      HostServerProvider.getPluginDataService().logW(TAG, "showSelfCover fail\n" + ExceptionsKt.stackTraceToString(e));
    }
  }

  /**
   * 捕获本 session 当前帧并写入共享帧缓存；失败或疑似黑帧时返回 null。
   */
  @Nullable
  private Bitmap captureSharedCover(String caller) {
    // Without a photoId the frame cannot be keyed in the shared cache.
    if (photoId.isEmpty()) {
      return null;
    }
    long now = SystemClock.elapsedRealtime();
    // 同 photoId 近期已捕过且仍有效 → 直接复用，避免重复截图。
    // 上次为黑帧(null)时不会记录，因此会重新截一次。
    if (lastCaptureBitmap != null && !lastCaptureBitmap.isRecycled()
        && java.util.Objects.equals(lastCapturePhotoId, photoId)
        && now - lastCaptureMs < CAPTURE_DEDUPE_MS) {
      // Only non-null captures are remembered, so a previous black or failed capture never
      // short-circuits this path.
      return lastCaptureBitmap;
    }
    try {
      // These sizes can be zero or out of range; tryTextureBitmap then falls back to half the view
      // size.
      int videoWidth = mediaPlayer.getVideoWidth();
      int videoHeight = mediaPlayer.getVideoHeight();
      // 优先从 TextureView 读取当前帧。
      Bitmap valid = tryTextureBitmap(videoWidth, videoHeight);
      String source = "texture";
      if (valid == null) {
        // TextureView 未就绪/尺寸异常，降级 screenShot。
        valid = mediaPlayer.tryScreenShot();
        source = "screenshot";
      }
      // 几乎全黑的帧视为无效；把 source + 像素状态打印出来。
      boolean blackish = isProbablyBlack(valid);
      logI("[ShareReturn] captureCover caller=" + caller + " source=" + source
          + " 剧=" + debugInfo + " photoId=" + photoId
          + " bitmap=" + (valid == null ? "null" : valid.getWidth() + "x" + valid.getHeight())
          + " blackish=" + blackish + " videoWH=" + videoWidth + "x" + videoHeight);
      // A black frame is discarded, but the cache still gets an entry below with a null bitmap and
      // the video size.
      if (blackish) {
        valid = null;
      }
      // Called for null results too, so a cache lookup finds this photoId with its size even when
      // no usable frame exists.
      TubeSharedFrameCache.INSTANCE.put(photoId, valid, videoWidth, videoHeight);
      // 记录最近一次有效捕获，供去重复用。
      if (valid != null) {
        lastCaptureBitmap = valid;
        lastCapturePhotoId = photoId;
        lastCaptureMs = now;
      }
      return valid;
    } catch (Throwable e) {
      HostServerProvider.getPluginDataService().logW(TAG,
          "captureSharedCover fail caller=" + caller + "\n" + ExceptionsKt.stackTraceToString(e));
    }
    // Reached only after an exception; nothing is cached in that case.
    return null;
  }

  /** 判断一帧是否"几乎全黑"：5x5 采样点全部极暗即判黑。 */
  private boolean isProbablyBlack(@Nullable Bitmap b) {
    // The 5x5 sampling grid needs at least 5 pixels per side; smaller, null or recycled bitmaps
    // count as not black.
    if (b == null || b.isRecycled() || b.getWidth() < 5 || b.getHeight() < 5) {
      return false; // null 或过小的图不判黑
    }
    try {
      for (int x = 0; x < 5; x++) {
        for (int y = 0; y < 5; y++) {
          // Points sit at 10, 30, 50, 70 and 90 percent of each side; for a width of 720, x runs
          // 72, 216, 360, 504, 648.
          int px = b.getPixel(b.getWidth() * (x * 2 + 1) / 10, b.getHeight() * (y * 2 + 1) / 10);
          // A point counts as dark only when red, green and blue are all below 16 out of 255;
          // alpha is ignored.
          if (Color.red(px) >= 16 || Color.green(px) >= 16 || Color.blue(px) >= 16) {
            return false; // 任一采样点明显有色 → 非全黑
          }
        }
      }
      return true; // 25 个采样点全部极暗 → 判黑
    } catch (Throwable t) {
      // A failed pixel read is treated as not black, so the frame is kept.
      return false;
    }
  }

  @Override
  public void captureForDiag(@NotNull String caller) {
    // Runs the same capture-and-show path as a player detach, tagged with the caller's label.
    showSelfCover(captureSharedCover(caller));
  }

  private String countSuffix() {
    com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKit kit =
        com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKit.INSTANCE;
    // Appended to diagnostic logs to show the kit's total session and player counts.
    return " | sessions=" + kit.getExistSessionCount()
        + " players=" + kit.getExistWaynePlayerCount();
  }

  /**
   * 从视图树中的 TextureView 读取当前帧；视频尺寸无效时取视图尺寸的一半，
   * 宽度超过 720 时等比缩小。
   */
  @Nullable
  private Bitmap tryTextureBitmap(int videoWidth, int videoHeight) {
    try {
      View root = kitView;
      TextureView tv = findTextureView(root);
      if (tv == null || !tv.isAvailable() || tv.getWidth() <= 0 || tv.getHeight() <= 0) {
        return null;
      }
      // Sizes from 1 to 4096 are used as given; otherwise half the view size is used, e.g. a 0x0
      // video in a 1080x1920 view gives 540x960.
      int w = videoWidth >= 1 && videoWidth < 4097 ? videoWidth : tv.getWidth() / 2;
      int h = videoHeight >= 1 && videoHeight < 4097 ? videoHeight : tv.getHeight() / 2;
      // 宽度超过 720 时按比例缩小，平衡清晰与内存
      int maxSide = 720;
      // Only width is capped: 1080x1920 becomes 720x1280 (1920*720/1080), with the product
      // computed in long.
      if (w > maxSide) {
        h = (int) ((long) h * maxSide / w);
        w = maxSide;
      }
      // getBitmap scales the current frame to w by h.
      return (w > 0 && h > 0) ? tv.getBitmap(w, h) : null;
    } catch (Throwable t) {
      return null;
    }
  }

  @Nullable
  private TextureView findTextureView(View v) {
    // Depth-first, so the first TextureView in child order wins.
    if (v instanceof TextureView) {
      return (TextureView) v;
    }
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0, n = g.getChildCount(); i < n; i++) {
        TextureView hit = findTextureView(g.getChildAt(i));
        if (hit != null) {
          return hit;
        }
      }
    }
    return null;
  }

  @Nullable
  private PlayExecutor playExecutor() {
    // May return null; callers pass a null executor or player through.
    return kitView.getPlayerKitContext().getExecutor(PlayExecutor.class);
  }

  @Nullable
  private ContentFrameExecutor getContentFrame() {
    return kitView.getPlayerKitContext().getExecutor(ContentFrameExecutor.class);
  }

  @NotNull
  @Override
  public IHostMediaPlayer getMediaPlayer() {
    return mediaPlayer;
  }

  @NotNull
  @Override
  public View getView() {
    return kitView;
  }

  /**
   * Reports the cached video size to the adapter before showing the cover bitmap; an entry whose
   * bitmap is null only logs and shows nothing.
   */
  private void applySharedCover() {
    if (photoId.isEmpty()) {
      return;
    }
    TubeSharedFrameCache.Entry entry = TubeSharedFrameCache.INSTANCE.peek(photoId);
    if (entry == null) {
      // 共享帧缓存中没有本 photoId 的记录
      logI("[ShareReturn] applyCover MISS 剧=" + debugInfo + " photoId=" + photoId
          + " (槽内非本集/无记录→可能黑屏)");
      return;
    }
    try {
      // Zero sizes from a cache entry are not reported, so the adapter keeps its current size.
      if (entry.getVideoWidth() > 0 && entry.getVideoHeight() > 0) {
        mediaPlayer.reportVideoSize(entry.getVideoWidth(), entry.getVideoHeight());
      }
      Bitmap cs = entry.getBitmap();
      logI("[ShareReturn] applyCover HIT 剧=" + debugInfo + " photoId=" + photoId
          + " cover="
          + (cs == null ? "null(空帧→黑)" : cs.getWidth() + "x" + cs.getHeight()));
      if (cs != null) {
        ContentFrameExecutor contentFrame = getContentFrame();
        if (contentFrame == null) {
          return;
        }
        contentFrame.updateCover(cs);
        contentFrame.tryShowCover();
      }
    } catch (Throwable e) {
      HostServerProvider.getPluginDataService().logW(TAG, "applySharedCover fail\n" + ExceptionsKt.stackTraceToString(e));
    }
  }

  private void logI(String msg) {
    // Every message carries the instance id, so interleaved logs from several views can be told
    // apart.
    HostServerProvider.getPluginDataService().logI(TAG, "inst=" + instanceId + " " + msg);
  }
}
