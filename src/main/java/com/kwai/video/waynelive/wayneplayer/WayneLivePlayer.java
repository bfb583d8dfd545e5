package com.kwai.video.waynelive.wayneplayer;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.kwai.video.waynelive.LivePlayerController;
import com.kwai.video.waynelive.LivePlayerParam;
import com.kwai.video.waynelive.LivePlayerState;
import com.kwai.video.player.IKwaiMediaPlayer;
import com.kwai.video.waynelive.LiveRestartReason;
import com.kwai.video.waynelive.datasource.ILiveDatasource;
import com.kwai.video.waynelive.datasource.LiveDataSourceFetcher;
import com.kwai.video.waynelive.datasource.LiveUrlSwitchListener;
import com.kwai.video.waynelive.datasource.LiveUrlSwitchReason;
import com.kwai.video.waynelive.listeners.LivePlayerCompleteListener;
import com.kwai.video.waynelive.listeners.LivePlayerErrorListener;
import com.kwai.video.waynelive.listeners.LivePlayerStateChangeListener;
import com.kwai.video.wayne.player.builder.WayneBuildData;
import com.kwai.video.wayne.player.builder.WayneVideoContext;
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource;
import com.kwai.video.wayne.player.main.IWaynePlayer;
import com.kwai.video.wayne.player.main.WaynePlayerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A live play over the video player (WaynePlayerFactory's): it plays the data source's urls in
 * order, and when one fails it moves on to the next (telling the url switch listeners), until none
 * is left (an error). It shows in the texture view once the view has its surface. A restart plays
 * the urls again from the first, and moves to the fetcher's fresh urls when it answers.
 */
public class WayneLivePlayer implements LivePlayerController, TextureView.SurfaceTextureListener {
  /** The url switch's retry reason: the url played failed. */
  public static final int RETRY_REASON_ERROR = 1;

  private List<String> mUrls;
  private final LivePlayerParam mParam;
  private final List<LivePlayerStateChangeListener> mStateListeners = new CopyOnWriteArrayList<>();
  private final List<LivePlayerCompleteListener> mCompleteListeners = new CopyOnWriteArrayList<>();
  private final List<LiveUrlSwitchListener> mUrlSwitchListeners = new CopyOnWriteArrayList<>();
  private final List<LivePlayerErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
  private final List<IKwaiMediaPlayer.OnLiveExtraInfoListener> mExtraListeners = new CopyOnWriteArrayList<>();
  private LiveDataSourceFetcher mFetcher;
  private int mReleaseReason;

  private IWaynePlayer mPlayer;
  private Surface mSurface;
  private int mUrlIndex;
  private boolean mMuted;
  private float mLeftVolume = 1f;
  private float mRightVolume = 1f;
  private long mPlayingSinceMs = -1;
  private long mPlayedMs;

  WayneLivePlayer(TextureView textureView, ILiveDatasource datasource, LivePlayerParam param) {
    mUrls = datasource.getPlayUrls();
    mParam = param;
    textureView.setSurfaceTextureListener(this);
    if (textureView.isAvailable()) {
      mSurface = new Surface(textureView.getSurfaceTexture());
    }
  }

  private void setState(LivePlayerState state) {
    if (state == LivePlayerState.PLAYING) {
      mPlayingSinceMs = SystemClock.elapsedRealtime();
    } else if (mPlayingSinceMs >= 0) {
      mPlayedMs += SystemClock.elapsedRealtime() - mPlayingSinceMs;
      mPlayingSinceMs = -1;
    }
    for (LivePlayerStateChangeListener listener : mStateListeners) {
      listener.onStateChange(state);
    }
  }

  private void play(int urlIndex) {
    mUrlIndex = urlIndex;
    WayneBuildData buildData = new WayneBuildData("LIVE");
    buildData.setDatasourceModule(new NormalUrlDatasource(mUrls.get(urlIndex), 2));
    WayneVideoContext context = new WayneVideoContext();
    context.mVideoId = mParam.liveStreamId;
    context.mExtra = mParam.anchorId;
    buildData.playVideoContext = context;
    IWaynePlayer player = WaynePlayerFactory.createPlayer(buildData);
    mPlayer = player;
    if (mSurface != null) {
      player.setSurface(mSurface);
    }
    applyVolume();
    player.addOnPreparedListener(mp -> {
      if (player == mPlayer) {
        player.start();
        setState(LivePlayerState.PLAYING);
      }
    });
    player.addOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
      if (player == mPlayer) {
        for (IKwaiMediaPlayer.OnLiveExtraInfoListener listener : mExtraListeners) {
          listener.onVideoSizeChangeExtra(width, height);
        }
      }
    });
    player.addOnCompletionListener(mp -> {
      if (player == mPlayer) {
        setState(LivePlayerState.STOP);
        for (LivePlayerCompleteListener listener : mCompleteListeners) {
          listener.onLiveComplete();
        }
      }
    });
    player.addOnErrorListener((mp, what, extra) -> {
      if (player == mPlayer) {
        onPlayError(what, extra);
      }
      return true;
    });
    setState(LivePlayerState.PREPARING);
    player.prepareAsync();
  }

  private void onPlayError(int what, int extra) {
    releasePlayer();
    LiveUrlSwitchReason reason = new LiveUrlSwitchReason();
    reason.mRetryReason = RETRY_REASON_ERROR;
    reason.mReleaseReason = what;
    if (mUrlIndex + 1 < mUrls.size()) {
      for (LiveUrlSwitchListener listener : mUrlSwitchListeners) {
        listener.onUrlSwitchSuccess(reason);
      }
      play(mUrlIndex + 1);
      return;
    }
    for (LiveUrlSwitchListener listener : mUrlSwitchListeners) {
      listener.onUrlSwitchFail(reason);
    }
    setState(LivePlayerState.ERROR);
    for (LivePlayerErrorListener listener : mErrorListeners) {
      listener.onError(what, extra);
    }
  }

  private void releasePlayer() {
    if (mPlayer != null) {
      IWaynePlayer player = mPlayer;
      mPlayer = null;
      player.addTraceKV("release_reason", String.valueOf(mReleaseReason));
      player.releaseAsync();
    }
  }

  private void applyVolume() {
    if (mPlayer != null) {
      mPlayer.setVolume(mMuted ? 0f : mLeftVolume, mMuted ? 0f : mRightVolume);
    }
  }

  @Override
  public void startPlay() {
    if (mPlayer != null) {
      return;
    }
    setState(LivePlayerState.INIT);
    if (mUrls.isEmpty()) {
      setState(LivePlayerState.ERROR);
      return;
    }
    play(0);
  }

  @Override
  public void stopPlay() {
    if (mPlayer != null) {
      releasePlayer();
      setState(LivePlayerState.STOP);
    }
  }

  @Override
  public void mute() {
    mMuted = true;
    applyVolume();
  }

  @Override
  public void unMute() {
    mMuted = false;
    applyVolume();
  }

  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    mLeftVolume = leftVolume;
    mRightVolume = rightVolume;
    applyVolume();
  }

  @Override
  public long getPlayDuration() {
    return mPlayedMs + (mPlayingSinceMs >= 0 ? SystemClock.elapsedRealtime() - mPlayingSinceMs : 0);
  }

  @Override
  public void addStateChangeListener(LivePlayerStateChangeListener listener) {
    mStateListeners.add(listener);
  }

  @Override
  public void removeStateChangeListener(LivePlayerStateChangeListener listener) {
    mStateListeners.remove(listener);
  }

  @Override
  public void addOnCompletionListener(LivePlayerCompleteListener listener) {
    mCompleteListeners.add(listener);
  }

  @Override
  public void removeOnCompletionListener(LivePlayerCompleteListener listener) {
    mCompleteListeners.remove(listener);
  }

  @Override
  public void addLiveUrlSwitchListener(LiveUrlSwitchListener listener) {
    mUrlSwitchListeners.add(listener);
  }

  @Override
  public void removeLiveUrlSwitchListener(LiveUrlSwitchListener listener) {
    mUrlSwitchListeners.remove(listener);
  }

  @Override
  public void addLivePlayerErrorListener(LivePlayerErrorListener listener) {
    mErrorListeners.add(listener);
  }

  @Override
  public void removeLivePlayerErrorListener(LivePlayerErrorListener listener) {
    mErrorListeners.remove(listener);
  }

  @Override
  public void addLiveExtraListener(IKwaiMediaPlayer.OnLiveExtraInfoListener listener) {
    mExtraListeners.add(listener);
  }

  @Override
  public void removeLiveExtraListener(IKwaiMediaPlayer.OnLiveExtraInfoListener listener) {
    mExtraListeners.remove(listener);
  }

  @Override
  public void setLiveDataSourceFetcher(LiveDataSourceFetcher fetcher) {
    mFetcher = fetcher;
  }

  @Override
  public void restartPlay(LiveRestartReason reason) {
    releasePlayer();
    startPlay();
    LiveDataSourceFetcher fetcher = mFetcher;
    if (fetcher != null) {
      fetcher.fetchDataSource(reason, datasource -> {
        List<String> urls = datasource == null ? null : datasource.getPlayUrls();
        if (urls == null || urls.isEmpty()) {
          return;
        }
        mUrls = urls;
        releasePlayer();
        startPlay();
      });
    }
  }

  @Override
  public void setPlayerReleaseReason(int reason) {
    mReleaseReason = reason;
  }

  @Override
  public boolean isPlaying() {
    return mPlayer != null && mPlayer.isPlaying();
  }

  @Override
  public boolean isBuffering() {
    return mPlayer != null && mPlayer.isBuffering();
  }

  @Override
  public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
    mSurface = new Surface(texture);
    if (mPlayer != null) {
      mPlayer.setSurface(mSurface);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
    if (mPlayer != null) {
      mPlayer.setSurface(null);
    }
    mSurface = null;
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
  }

  @Override
  public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
  }
}
