package com.kwai.theater.component.adLive.video.listener;

import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerCompleteListener;
import com.kwai.video.waynelive.listeners.LivePlayerCompleteListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live page's handle on the host's player (stood nowhere; written from its callers): the live
 * play fragment wraps the player of its live bind owner in one, and the page's services restart it,
 * give its release reason, stop it, read its state and hear the stream end through it.
 */
public class LivePlayerController {
    private final IHostLivePlayer mPlayer;
    private final Map<LivePlayerCompleteListener, IHostLivePlayerCompleteListener> mCompletionListeners =
            new ConcurrentHashMap<>();

    public LivePlayerController(IHostLivePlayer player) {
        mPlayer = player;
    }

    public void addCompletionListener(LivePlayerCompleteListener listener) {
        IHostLivePlayerCompleteListener hostListener = listener::onLiveComplete;
        if (mCompletionListeners.putIfAbsent(listener, hostListener) == null) {
            mPlayer.addOnCompletionListener(hostListener);
        }
    }

    public void removeCompletionListener(LivePlayerCompleteListener listener) {
        IHostLivePlayerCompleteListener hostListener = mCompletionListeners.remove(listener);
        if (hostListener != null) {
            mPlayer.removeOnCompletionListener(hostListener);
        }
    }

    public void setPlayerReleaseReason(int reason) {
        mPlayer.setPlayerReleaseReason(reason);
    }

    public void restartPlay(int reason) {
        mPlayer.restartPlay(reason);
    }

    public void stopPlay() {
        mPlayer.stopPlay();
    }

    public boolean isBuffering() {
        return mPlayer.isBuffering();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }
}
