/*
 * Adapts offline-side video types to host-side ones. Value objects (VideoInfo, VideoLogParams) are
 * copied field by field into host objects taken from obtain(). Each offline listener is wrapped in
 * an anonymous host listener that forwards its callbacks. The player-event wrappers capture the
 * offline IMediaPlayer passed in and hand that, not the host player they receive, to the offline
 * listener, so offline code keeps seeing its own player object. Every method first asks PatchProxy
 * for a substitute result, and the normal body runs only when the PatchProxyResult.class sentinel
 * comes back. A null value or listener gives null, so callers can pass optional listeners straight
 * through.
 */
package com.kwai.theater.component.base.core.offline.init.video;

import android.media.TimedText;

import com.kwad.components.offline.api.core.video.IMediaPlayer;
import com.kwad.components.offline.api.core.video.listener.OfflineVideoReleaseListener;
import com.kwad.components.offline.api.core.video.mdoel.VideoLogParams;
import com.kwad.components.offline.api.core.video.mdoel.VideoInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.info.HostVideoLogParams;
import com.kwai.theater.api.host.video.listener.IHostVideoBufferingUpdateListener;
import com.kwai.theater.api.host.video.listener.IHostVideoCompletionListener;
import com.kwai.theater.api.host.video.listener.IHostVideoErrorListener;
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.api.host.video.listener.IHostVideoSeekCompleteListener;
import com.kwai.theater.api.host.video.listener.IHostVideoTimedTextListener;
import com.kwai.theater.api.host.video.listener.IHostVideoVideoSizeChangedListener;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.MediaPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;

// 离线包播放器和主包包装类转换
public final class PlayerConvertHelper {

  /**
   * Builds the host info through chained setters on HostVideoInfo.obtain(). The nested log params
   * go through the VideoLogParams overload below, so a null videoLogParams becomes a null host
   * field rather than an exception. For example, a VideoInfo with only videoUrl set yields host
   * info with that url and a null log-params value.
   */
  public static HostVideoInfo convertOfflineToHost(VideoInfo video) {
    // The string key "1" identifies this method to PatchProxy. Any non-sentinel result replaces
    // the whole body, including the null check below, and is cast straight to HostVideoInfo.
    Object result = PatchProxy.applyOneRefs(video, null, PlayerConvertHelper.class, "1");
    if (result != PatchProxyResult.class) {
      return (HostVideoInfo) result;
    }
    if (video == null) {
      return null;
    }
    return HostVideoInfo.obtain()
        .setVideoUrl(video.videoUrl)
        .setManifest(video.manifest)
        .setVideoLogParams(convertOfflineToHost(video.videoLogParams))
        .setPlayPosition(video.playPosition)
        .setNoCache(video.noCache);
  }

  /**
   * Carries over photoId and clickTime to the host log params. A null input returns null before
   * obtain() is called, so no host object is taken for it.
   */
  public static HostVideoLogParams convertOfflineToHost(VideoLogParams params) {
    Object result = PatchProxy.applyOneRefs(params, null, PlayerConvertHelper.class, "2");
    if (result != PatchProxyResult.class) {
      return (HostVideoLogParams) result;
    }
    if (params == null) {
      return null;
    }
    return HostVideoLogParams.obtain().setPhotoId(params.photoId).setClickTime(params.clickTime);
  }

  /**
   * The wrapper ignores the host player given to onPrepared and passes the captured offline
   * mediaPlayer instead. If mediaPlayer was null here, the offline listener receives null on every
   * callback.
   */
  public static IHostVideoPreparedListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnPreparedListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "3");
    if (result != PatchProxyResult.class) {
      return (IHostVideoPreparedListener) result;
    }
    if (listener != null) {

      return new IHostVideoPreparedListener() {
        @Override
        public void onPrepared(IHostMediaPlayer iHostMediaPlayer) {
          // This is a per-callback PatchProxy hook with its own key "1" scoped to the anonymous
          // class. A true result skips forwarding, so the offline listener never hears of that
          // event.
          if (PatchProxy.applyVoidOneRefs(
              iHostMediaPlayer, this, getClass(), "1")) {
            return;
          }

          listener.onPrepared(mediaPlayer);
        }
      };
    }
    return null;
  }

  /**
   * Uses the same pattern as the prepared wrapper: the host completion event is delivered to the
   * offline listener with the captured offline player in place of the host one.
   */
  public static IHostVideoCompletionListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnCompletionListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "4");
    if (result != PatchProxyResult.class) {
      return (IHostVideoCompletionListener) result;
    }
    if (listener != null) {

      return new IHostVideoCompletionListener() {

        @Override
        public void onCompletion(IHostMediaPlayer iHostMediaPlayer) {
          if (PatchProxy.applyVoidOneRefs(
              iHostMediaPlayer, this, getClass(), "1")) {
            return;
          }

          listener.onCompletion(mediaPlayer);
        }
      };
    }
    return null;
  }

  /**
   * The int argument is passed through unchanged, together with the captured offline player.
   */
  public static IHostVideoBufferingUpdateListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnBufferingUpdateListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "5");
    if (result != PatchProxyResult.class) {
      return (IHostVideoBufferingUpdateListener) result;
    }
    if (listener != null) {

      return new IHostVideoBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IHostMediaPlayer iHostMediaPlayer, int i) {
          // applyVoidObjectInt takes the class and key first, then the receiver and arguments.
          // This is the reverse of the applyVoidOneRefs ordering used in the wrappers above, so
          // the two orderings must not be mixed up when editing.
          if (PatchProxy.applyVoidObjectInt(
              getClass(), "1", this, iHostMediaPlayer, i)) {
            return;
          }

          listener.onBufferingUpdate(mediaPlayer, i);
        }
      };
    }
    return null;
  }

  public static IHostVideoSeekCompleteListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnSeekCompleteListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "6");
    if (result != PatchProxyResult.class) {
      return (IHostVideoSeekCompleteListener) result;
    }
    if (listener != null) {

      return new IHostVideoSeekCompleteListener() {
        @Override
        public void onSeekComplete(IHostMediaPlayer iHostMediaPlayer) {
          if (PatchProxy.applyVoidOneRefs(
              iHostMediaPlayer, this, getClass(), "1")) {
            return;
          }

          listener.onSeekComplete(mediaPlayer);
        }
      };
    }
    return null;
  }

  /**
   * Both int arguments are forwarded in the order received, i then i2.
   */
  public static IHostVideoVideoSizeChangedListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnVideoSizeChangedListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "7");
    if (result != PatchProxyResult.class) {
      return (IHostVideoVideoSizeChangedListener) result;
    }
    if (listener != null) {

      return new IHostVideoVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IHostMediaPlayer iHostMediaPlayer, int i, int i2) {
          if (PatchProxy.applyVoidObjectIntInt(
              getClass(), "1", this, iHostMediaPlayer, i, i2)) {
            return;
          }

          listener.onVideoSizeChanged(mediaPlayer, i, i2);
        }
      };
    }
    return null;
  }

  /**
   * Unlike the void wrappers, onError must return a boolean, so its hook returns a value instead
   * of a flag.
   */
  public static IHostVideoErrorListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnErrorListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "8");
    if (result != PatchProxyResult.class) {
      return (IHostVideoErrorListener) result;
    }
    if (listener != null) {

      return new IHostVideoErrorListener() {
        @Override
        public boolean onError(IHostMediaPlayer iHostMediaPlayer, int i, int i2) {
          // A non-sentinel result is unboxed as a Boolean and returned. Otherwise the offline
          // listener's own return value goes back to the host player unchanged.
          Object applyObjectIntInt =
              PatchProxy.applyObjectIntInt(
                  getClass(), "1", this, iHostMediaPlayer, i, i2);
          if (applyObjectIntInt != PatchProxyResult.class) {
            return ((Boolean) applyObjectIntInt).booleanValue();
          }

          return listener.onError(mediaPlayer, i, i2);
        }
      };
    }
    return null;
  }

  /**
   * Follows the same value-returning pattern as the error wrapper. The host receives whatever
   * boolean the offline onInfo returns, unless PatchProxy supplies one.
   */
  public static IHostVideoInfoListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnInfoListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "9");
    if (result != PatchProxyResult.class) {
      return (IHostVideoInfoListener) result;
    }
    if (listener != null) {

      return new IHostVideoInfoListener() {
        @Override
        public boolean onInfo(IHostMediaPlayer iHostMediaPlayer, int i, int i2) {
          Object applyObjectIntInt =
              PatchProxy.applyObjectIntInt(
                  getClass(), "1", this, iHostMediaPlayer, i, i2);
          if (applyObjectIntInt != PatchProxyResult.class) {
            return ((Boolean) applyObjectIntInt).booleanValue();
          }

          return listener.onInfo(mediaPlayer, i, i2);
        }
      };
    }
    return null;
  }

  /**
   * The android.media.TimedText object is handed over by reference without conversion, alongside
   * the captured offline player.
   */
  public static IHostVideoTimedTextListener convertOfflineToHost(
      final IMediaPlayer mediaPlayer, final IMediaPlayer.OnTimedTextListener listener) {
    Object result =
        PatchProxy.applyTwoRefs(mediaPlayer, listener, null, PlayerConvertHelper.class, "10");
    if (result != PatchProxyResult.class) {
      return (IHostVideoTimedTextListener) result;
    }
    if (listener != null) {

      return new IHostVideoTimedTextListener() {
        @Override
        public void onTimedText(
            IHostMediaPlayer iHostMediaPlayer,
            TimedText timedText) {
          if (PatchProxy.applyVoidTwoRefs(
              iHostMediaPlayer, timedText, this, getClass(), "1")) {
            return;
          }

          listener.onTimedText(mediaPlayer, timedText);
        }
      };
    }
    return null;
  }

  /**
   * This wrapper takes no player. The host's onVideoRelease maps onto the differently named
   * offline onReleased, and videoId is passed along unchanged, null included.
   */
  public static IHostVideoReleaseListener convertOfflineToHost(
      final OfflineVideoReleaseListener listener) {
    Object result = PatchProxy.applyOneRefs(listener, null, PlayerConvertHelper.class, "11");
    if (result != PatchProxyResult.class) {
      return (IHostVideoReleaseListener) result;
    }
    if (listener != null) {

      return new IHostVideoReleaseListener() {
        @Override
        public void onVideoRelease(String videoId) {
          if (PatchProxy.applyVoidOneRefs(
              videoId, this, getClass(), "1")) {
            return;
          }

          listener.onReleased(videoId);
        }
      };
    }
    return null;
  }

  /**
   * Forwards host play-state events to an OfflineVideoPlayStateListener. Every callback maps one
   * to one onto the method of the same name, except first frame, which becomes two offline calls.
   */
  public static VideoPlayStateListener convertOfflineToHost(
      final com.kwad.components.offline.api.core.video.listener.OfflineVideoPlayStateListener listener) {
    Object result = PatchProxy.applyOneRefs(listener, null, PlayerConvertHelper.class, "12");
    if (result != PatchProxyResult.class) {
      return (VideoPlayStateListener) result;
    }
    if (listener != null) {

      return new VideoPlayStateListener() {
        @Override
        public void onMediaPreparing() {
          // Each callback has its own PatchProxy key, "1" to "11", assigned in declaration order
          // within this anonymous class.
          if (PatchProxy.applyVoid(this, getClass(), "1")) {
            return;
          }

          listener.onMediaPreparing();
        }

        @Override
        public void onMediaPrepared() {
          if (PatchProxy.applyVoid(this, getClass(), "2")) {
            return;
          }

          listener.onMediaPrepared();
        }

        @Override
        public void onMediaPlayProgress(long currentPosition, long duration) {
          if (PatchProxy.applyVoidLongLong(
              getClass(), "3", this, currentPosition, duration)) {
            return;
          }

          listener.onMediaPlayProgress(currentPosition, duration);
        }

        @Override
        public void onMediaPlayStart() {
          if (PatchProxy.applyVoid(this, getClass(), "4")) {
            return;
          }

          listener.onMediaPlayStart();
        }

        @Override
        public void onMediaFirstFrame() {
          if (PatchProxy.applyVoid(this, getClass(), "5")) {
            return;
          }

          // First frame is reported as two offline events, onFirstFrame followed by
          // onMediaPlaying. Offline code that only listens for playing therefore still learns that
          // playback began, and that code sees the first-frame event before the playing event.
          listener.onFirstFrame();
          listener.onMediaPlaying();
        }

        @Override
        public void onMediaPlaying() {
          if (PatchProxy.applyVoid(this, getClass(), "6")) {
            return;
          }

          listener.onMediaPlaying();
        }

        @Override
        public void onMediaPlayPaused() {
          if (PatchProxy.applyVoid(this, getClass(), "7")) {
            return;
          }

          listener.onMediaPlayPaused();
        }

        @Override
        public void onMediaPlayCompleted() {
          if (PatchProxy.applyVoid(this, getClass(), "8")) {
            return;
          }

          listener.onMediaPlayCompleted();
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
          if (PatchProxy.applyVoidIntInt(
              getClass(), "9", this, what, extra)) {
            return;
          }

          listener.onMediaPlayError(what, extra);
        }

        @Override
        public void onVideoPlayBufferingPlaying() {
          if (PatchProxy.applyVoid(this, getClass(), "10")) {
            return;
          }

          listener.onVideoPlayBufferingPlaying();
        }

        @Override
        public void onVideoPlayBufferingPaused() {
          if (PatchProxy.applyVoid(this, getClass(), "11")) {
            return;
          }

          listener.onVideoPlayBufferingPaused();
        }
      };
    }
    return null;
  }

  /**
   * Provides the same forwarding as the VideoPlayStateListener wrapper, but without the two
   * buffering callbacks. Here onMediaPlayStart uses key "5" and onMediaFirstFrame key "4", the
   * reverse of declaration order, so keys must be matched by method name, not by position.
   */
  public static MediaPlayStateListener convertOfflineToHost(
      final com.kwad.components.offline.api.core.video.listener.OfflineMediaPlayStateListener listener) {
    Object result = PatchProxy.applyOneRefs(listener, null, PlayerConvertHelper.class, "13");
    if (result != PatchProxyResult.class) {
      return (MediaPlayStateListener) result;
    }
    if (listener != null) {

      return new MediaPlayStateListener() {
        @Override
        public void onMediaPreparing() {
          if (PatchProxy.applyVoid(this, getClass(), "1")) {
            return;
          }

          listener.onMediaPreparing();
        }

        @Override
        public void onMediaPrepared() {
          if (PatchProxy.applyVoid(this, getClass(), "2")) {
            return;
          }

          listener.onMediaPrepared();
        }

        @Override
        public void onMediaPlayProgress(long currentPosition, long duration) {
          if (PatchProxy.applyVoidLongLong(
              getClass(), "3", this, currentPosition, duration)) {
            return;
          }

          listener.onMediaPlayProgress(currentPosition, duration);
        }

        @Override
        public void onMediaPlayStart() {
          if (PatchProxy.applyVoid(this, getClass(), "5")) {
            return;
          }

          listener.onMediaPlayStart();
        }

        @Override
        public void onMediaFirstFrame() {
          if (PatchProxy.applyVoid(this, getClass(), "4")) {
            return;
          }

          // As in the other wrapper, first frame also signals playing, in that order.
          listener.onFirstFrame();
          listener.onMediaPlaying();
        }

        @Override
        public void onMediaPlaying() {
          if (PatchProxy.applyVoid(this, getClass(), "6")) {
            return;
          }

          listener.onMediaPlaying();
        }

        @Override
        public void onMediaPlayPaused() {
          if (PatchProxy.applyVoid(this, getClass(), "7")) {
            return;
          }

          listener.onMediaPlayPaused();
        }

        @Override
        public void onMediaPlayCompleted() {
          if (PatchProxy.applyVoid(this, getClass(), "8")) {
            return;
          }

          listener.onMediaPlayCompleted();
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
          if (PatchProxy.applyVoidIntInt(
              getClass(), "9", this, what, extra)) {
            return;
          }

          listener.onMediaPlayError(what, extra);
        }
      };
    }
    return null;
  }

  /**
   * Wraps the offline release callback as a DetailMediaPlayerImpl.ReleaseCallback.
   * onReleaseSuccess is its only callback, forwarded as is, and it is subject to the same
   * PatchProxy short-circuit as the other wrappers.
   */
  public static DetailMediaPlayerImpl.ReleaseCallback convertOfflineToHost(
      final com.kwad.components.offline.api.core.video.listener.OfflineReleaseCallback listener) {
    Object result = PatchProxy.applyOneRefs(listener, null, PlayerConvertHelper.class, "14");
    if (result != PatchProxyResult.class) {
      return (DetailMediaPlayerImpl.ReleaseCallback) result;
    }
    if (listener != null) {

      return new DetailMediaPlayerImpl.ReleaseCallback() {
        @Override
        public void onReleaseSuccess() {
          if (PatchProxy.applyVoid(this, getClass(), "1")) {
            return;
          }

          listener.onReleaseSuccess();
        }
      };
    }
    return null;
  }
}
