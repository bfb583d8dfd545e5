package com.kwai.theater.component.base.utils;

import android.content.Context;

import com.kwad.components.offline.api.core.api.LifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's audio focus as pages follow it (RegisterAudioFocusListener): while a listener is
 * registered the app holds the focus; another app taking it calls each listener's onStop
 * (occupied), getting it back their onStart (released).
 */
public class AudioFocusManager {
    private static volatile AudioFocusManager sInstance;

    private final com.kwai.theater.utility.AudioFocusManager mFocus;
    private final List<LifecycleListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mAudioOccupied;

    private AudioFocusManager(Context context) {
        mFocus = new com.kwai.theater.utility.AudioFocusManager(context);
        mFocus.setAudioConflictListener(new com.kwai.theater.utility.AudioFocusManager.OnAudioConflictListener() {
            @Override
            public void onAudioBeOccupied() {
                mAudioOccupied = true;
                for (LifecycleListener listener : mListeners) {
                    listener.onStop();
                }
            }

            @Override
            public void onAudioBeReleased() {
                mAudioOccupied = false;
                for (LifecycleListener listener : mListeners) {
                    listener.onStart();
                }
            }
        });
    }

    public static AudioFocusManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AudioFocusManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioFocusManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Whether another app holds the audio focus now. */
    public boolean isAudioOccupied() {
        return mAudioOccupied;
    }

    public synchronized void registerListener(LifecycleListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mListeners.size() == 1) {
            mAudioOccupied = !mFocus.requestAudioFocus();
        }
    }

    public synchronized void unregisterListener(LifecycleListener listener) {
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mFocus.abandonFocus();
        }
    }
}
