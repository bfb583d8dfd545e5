package com.kwai.theater.utility;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks the system for audio focus for one player and gives it back: another app taking the focus
 * (for good or for a while) tells the listener it is occupied, getting it back tells it released.
 */
public class AudioFocusManager {

    public interface OnAudioConflictListener {
        void onAudioBeOccupied();

        void onAudioBeReleased();
    }

    private final AudioManager mAudioManager;
    private OnAudioConflictListener mAudioConflictListener;

    private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    OnAudioConflictListener listener = mAudioConflictListener;
                    if (listener == null) {
                        return;
                    }
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        listener.onAudioBeReleased();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        listener.onAudioBeOccupied();
                    }
                }
            };

    public AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setAudioConflictListener(OnAudioConflictListener listener) {
        mAudioConflictListener = listener;
    }

    /** True when the system granted the focus. */
    public boolean requestAudioFocus() {
        return mAudioManager != null && mAudioManager.requestAudioFocus(mFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusChangeListener);
        }
    }
}
