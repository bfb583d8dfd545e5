package com.kwai.theater.api.host.live;

import android.view.ViewGroup;
import com.kwai.theater.api.host.live.info.HostLiveInfo;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerCompleteListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerErrorListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerStateChangeListener;
import com.kwai.theater.api.host.live.listener.IHostLiveUrlSwitchListener;
import org.json.JSONException;

/**
 * Implemented in LivePlayer.
 */
public interface IHostLivePlayer {
    void addLivePlayerErrorListener(IHostLivePlayerErrorListener listener);

    void addLiveUrlSwitchListener(IHostLiveUrlSwitchListener listener);

    void addOnCompletionListener(IHostLivePlayerCompleteListener listener);

    void addStateChangeListener(IHostLivePlayerStateChangeListener listener);

    void destroy();

    long getPlayDurationMs();

    void intLivePlayer(ViewGroup container, HostLiveInfo info) throws JSONException;

    boolean isBuffering();

    boolean isPlaying();

    void removeLivePlayerErrorListener(IHostLivePlayerErrorListener listener);

    void removeLiveUrlSwitchListener(IHostLiveUrlSwitchListener listener);

    void removeOnCompletionListener(IHostLivePlayerCompleteListener listener);

    void removeStateChangeListener(IHostLivePlayerStateChangeListener listener);

    void restartPlay(int reason);

    void setMuted(boolean muted);

    void setPlayerReleaseReason(int value);

    void setVolume(float volume, float volume1);

    void startPlay();

    void stopPlay();
}
