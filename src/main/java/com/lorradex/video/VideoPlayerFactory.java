/*
 * Declares the entry points for video playback: creating ordinary and live players, the latter
 * tied to a Looper and JSON data, preloading by URL, and obtaining preloader and cache objects. It
 * also offers a readiness check and a debug-log switch.
 */
package com.lorradex.video;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

public interface VideoPlayerFactory {
  public VideoPlayer createTTVideoPlayer(final Context context, final String sdkVersion);

  public VideoPlayer createTTLiveVideoPlayer(final Context context, final boolean enableAudioCallbacks, final long sdkLiveFlag,
                                             final JSONObject data, final Looper looper);

  public void preloadTTVideo(final Context context, final String url,
                             final int videoPreloadSize, final String[] urls,
                             final long[] sizes, final boolean enableBinaryReport);

  public boolean isTTVideoOk();

  public void openDebugLog(final boolean state);

  public VideoPreloader createVideoPreload();

  public VideoCache createVideoCacheDir();
}
