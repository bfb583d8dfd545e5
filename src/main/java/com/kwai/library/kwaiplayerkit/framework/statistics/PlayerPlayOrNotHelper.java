/*
 * Tracks whether a player is effectively playing and reports each flip to a
 * PlayerPlayingChangeListener. The constructor seeds the state from the player's rendering and
 * playing flags, then registers state, info and loading listeners. Each listener funnels into
 * moveToChange, which logs and calls onPlayingStatusChanged only when the boolean changes.
 * Rendering start, loading and the last playback-state code persist across callbacks and decide
 * whether a resume counts as playing. release reports not playing and unregisters all three
 * listeners.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics;

import androidx.annotation.NonNull;

import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins;
import com.kwai.library.kwaiplayerkit.log.GothamExperimentUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.video.player.IMediaPlayer;
import com.kwai.video.wayne.player.listeners.OnPlayerLoadingChangedListener;
import com.kwai.video.wayne.player.listeners.OnPlayerStateChangedListener;
import com.kwai.video.wayne.player.main.IWaynePlayer;
import com.kwai.video.wayne.player.main.LoadingType;
import com.kwai.video.wayne.player.main.PlayerState;

public class PlayerPlayOrNotHelper {
    private static final String TAG = "PlayerPlayOrNotHelper";
    private OnPlayerLoadingChangedListener mLoadingChangedListener;
    private PlayerPlayingChangeListener mChangeListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private OnPlayerStateChangedListener mStateChangedListener;
    /**
     * Last playback-state code, taken from the extra of info 10103 or from the code passed to
     * handleKernelCannotPlay. canMoveToPlaying compares it with 5.
     */
    private int mCurrentPlaybackState ;
    /**
     * The value last reported to the listener; notifyPlayingChanged calls out only when a new
     * value differs from it.
     */
    private boolean mCurrentPlaying;
    /**
     * Set on info 3 or 10002, or at construction if rendering already began. Cleared when the
     * player goes Idle, Released or Error.
     */
    private boolean mIsRenderingStart;
    private boolean mIsLoading;
    private IWaynePlayer mMediaPlayer;

    public PlayerPlayOrNotHelper(@NonNull IWaynePlayer player, @NonNull PlayerPlayingChangeListener playerPlayingChangeListener) {
        if (PatchProxy.applyVoidTwoRefs(player, playerPlayingChangeListener, this, PlayerPlayOrNotHelper.class, "2")) {
            return;
        }

        this.mStateChangedListener = new OnPlayerStateChangedListener() {
            public void onStateChanged(@NonNull PlayerState state) {
                // Idle, Released and Error each report not playing and reset rendering, storing
                // the codes 0, 9 and 8 as playback state. Any other state is ignored.
                switch(state) {
                    case Idle:
                        PlayerPlayOrNotHelper.this.handleKernelCannotPlay(0);
                        break;
                    case Released:
                        PlayerPlayOrNotHelper.this.handleKernelCannotPlay(9);
                        break;
                    case Error:
                        PlayerPlayOrNotHelper.this.handleKernelCannotPlay(8);
                }

            }
        };
        this.mIsLoading = false;
        this.mOnInfoListener = new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch(what) {
                    case 3:
                    case 10002:
                        PlayerPlayOrNotHelper.this.mIsRenderingStart = true;
                        // After a first frame, playing is reported unless canMoveToPlaying
                        // refuses. In that case the listener gets onPlayFixTrigger instead of a
                        // status change.
                        if (PlayerPlayOrNotHelper.this.canMoveToPlaying()) {
                            PlayerPlayOrNotHelper.this.moveToChange("", what, true);
                        } else {
                            PlayerPlayOrNotHelper.this.notifyPlayFixTrigger();
                        }
                        break;
                    case 10103:
                        // Extras 0 and 9 (the same codes stored for Idle and Released) and 5 to 7
                        // report not playing. Extra 4 reports playing only after rendering started
                        // and while not loading. Any other extra changes nothing but is still
                        // recorded below.
                        switch(extra) {
                            case 0:
                            case 9:
                                PlayerPlayOrNotHelper.this.moveToChange("", what, false);
                                break;
                            case 1:
                            case 2:
                            case 3:
                            default:
                                break;
                            case 4:
                                if (PlayerPlayOrNotHelper.this.mIsRenderingStart && !PlayerPlayOrNotHelper.this.mIsLoading) {
                                    PlayerPlayOrNotHelper.this.moveToChange("", what, true);
                                }
                                break;
                            case 5:
                            case 6:
                            case 7:
                                PlayerPlayOrNotHelper.this.moveToChange("", what, false);
                        }

                        // Recorded after the switch, so canMoveToPlaying later sees the newest
                        // extra.
                        PlayerPlayOrNotHelper.this.mCurrentPlaybackState = extra;
                }

                return false;
            }
        };
        this.mMediaPlayer = player;
        this.mChangeListener = playerPlayingChangeListener;
        this.mLoadingChangedListener = new OnPlayerLoadingChangedListener() {
            public void onPlayerLoadingChanged(boolean loading, LoadingType type) {
                // Loading start always reports not playing. Loading end reports playing only if
                // the player says it is playing; otherwise the state is left as it was.
                PlayerPlayOrNotHelper.this.mIsLoading = loading;
                if (loading) {
                    PlayerPlayOrNotHelper.this.moveToChange("isLoading", -1, false);
                } else if (player.isPlaying()) {
                    PlayerPlayOrNotHelper.this.moveToChange("isLoading", -1, true);
                }

            }
        };
        // Seeds the state for a player that has already rendered. Playing is assumed only if
        // rendering started and the player is playing, and no listener call is made for this seed.
        if (player.isVideoRenderingStart() || player.isAudioRenderingStart()) {
            this.mIsRenderingStart = true;
            if (player.isPlaying()) {
                this.mCurrentPlaying = true;
            }
        }

        this.changeLog("init " + player + " ", 0, this.mCurrentPlaying);
        // Registered only after every field, including mChangeListener, is assigned, so a callback
        // can use them.
        player.registerPlayerStateChangedListener(this.mStateChangedListener);
        player.addOnInfoListener(this.mOnInfoListener);
        player.addOnPlayerLoadingChangedListener(this.mLoadingChangedListener);
    }

    private boolean canMoveToPlaying() {
        Object result = PatchProxy.apply(this, PlayerPlayOrNotHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Example: with the experiment flag on, state 5 and the player paused, this returns false.
        // Turning the flag off, any other state, or an unpaused player makes it true.
        return !GothamExperimentUtil.getEnableFirstFrameStateCheckFix() || this.mCurrentPlaybackState != 5 || !this.mMediaPlayer.isPaused();
    }

    private void changeLog(String reason, int event, boolean playing) {
        if (PatchProxy.applyVoidObjectIntBoolean(PlayerPlayOrNotHelper.class, "6", this, reason, event, playing)) {
            return;
        }

        // Joins the hashCode, reason, event and playing value, e.g. "123 isLoading,-1,false".
        PlayerKitPlugins.getPlayerKitLog().i("PlayerPlayOrNotHelper", this.hashCode() + " " + reason + "," + event + "," + playing);
    }

    private void handleKernelCannotPlay(int state) {
        if (PatchProxy.applyVoidInt(PlayerPlayOrNotHelper.class, "4", this, state)) {
            return;
        }

        // Clearing rendering start stops a later extra 4 from reporting playing until a new first
        // frame arrives.
        this.mCurrentPlaybackState = state;
        this.mIsRenderingStart = false;
        this.moveToChange("android ", state, false);
    }

    private void moveToChange(String reason, int event, boolean playing) {
        if (PatchProxy.applyVoidObjectIntBoolean(PlayerPlayOrNotHelper.class, "7", this, reason, event, playing)) {
            return;
        }

        this.changeLog(reason, event, playing);
        this.notifyPlayingChanged(playing);
    }

    private void notifyPlayFixTrigger() {
        if (PatchProxy.applyVoid(this, PlayerPlayOrNotHelper.class, "8")) {
            return;
        }

        PlayerKitPlugins.getPlayerKitLog().i("PlayerPlayOrNotHelper", this.hashCode() + " notifyPlayFixTrigger ");
        this.mChangeListener.onPlayFixTrigger();
    }

    private void notifyPlayingChanged(boolean playing) {
        if (PatchProxy.applyVoidBoolean(PlayerPlayOrNotHelper.class, "5", this, playing)) {
            return;
        }

        // Repeated reports of the same value are dropped here, so the listener sees only real
        // flips.
        if (this.mCurrentPlaying != playing) {
            this.mCurrentPlaying = playing;
            this.mChangeListener.onPlayingStatusChanged(playing);
        }

    }

    /**
     * Returns the last reported state, not a live query of the player.
     */
    public boolean isPlaying() {
        return this.mCurrentPlaying;
    }

    public void release() {
        if (PatchProxy.applyVoid(this, PlayerPlayOrNotHelper.class, "3")) {
            return;
        }

        // Reports not playing before unregistering, so a listener that saw playing gets a final
        // false.
        this.moveToChange("helper release", 0, false);
        this.mMediaPlayer.unregisterPlayerStateChangedListener(this.mStateChangedListener);
        this.mMediaPlayer.removeOnInfoListener(this.mOnInfoListener);
        this.mMediaPlayer.removeOnPlayerLoadingChangedListener(this.mLoadingChangedListener);
    }

    public interface PlayerPlayingChangeListener {
        void onPlayingStatusChanged(boolean playing);

        void onPlayFixTrigger();
    }
}
