/*
 * Process-wide singleton that forwards audio-focus conflict events from one AudioFocusManager to
 * weakly held listeners, and tracks two flags. Dispatch walks the list, calls live listeners and
 * prunes null or cleared references. requestAudioFocus asks the manager for focus at most once
 * unless forced, and clears the lost-focus flag. A later onAudioBeOccupied sets that flag again,
 * and restAudioFocusStatus overwrites it directly. The listener list is a plain ArrayList with no
 * locking.
 */
package com.kwai.theater.component.base.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.core.api.AudioFocusListener;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.AudioFocusManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdAudioFocusHelper {
    private static volatile AdAudioFocusHelper INSTANCE;

    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are removed
     * lazily during dispatch or removal.
     */
    private List<WeakReference<AudioFocusListener>> mConflictListenerRefs;
    private AudioFocusManager mAudioFocusManager;
    /**
     * Set by the first request that passes the guards and never cleared afterwards, so later
     * unforced requests are refused.
     */
    private boolean mHasShowRequest;

    /**
     * True after onAudioBeOccupied has run, false after each request that reaches the manager,
     * whatever the manager returns.
     */
    private boolean mHasLoseAdAudioFocus;

    private AdAudioFocusHelper(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, AdAudioFocusHelper.class, "1")) {
            return;
        }
        mConflictListenerRefs = new ArrayList<>();
        mHasShowRequest = false;
        mHasLoseAdAudioFocus = false;
        init(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's application context is
     * used, and later contexts are ignored.
     */
    public static AdAudioFocusHelper getInstance(@NonNull Context context) {
        Object applyResult = PatchProxy.applyOneRefs(context, null, AdAudioFocusHelper.class, "2");
        if (applyResult != PatchProxyResult.class) {
            return (AdAudioFocusHelper) applyResult;
        }
        if (INSTANCE == null) {
            synchronized (AdAudioFocusHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdAudioFocusHelper(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, AdAudioFocusHelper.class, "3")) {
            return;
        }
        mHasShowRequest = false;
        mAudioFocusManager = new AudioFocusManager(context);
        mAudioFocusManager.setAudioConflictListener(new AudioFocusManager.OnAudioConflictListener() {
            @Override
            public void onAudioBeOccupied() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Listeners are notified before the flag is set, so a listener calling
                // isHasLoseAdAudioFocus inside its callback still sees the earlier value.
                Iterator<WeakReference<AudioFocusListener>> iterator = mConflictListenerRefs.iterator();
                while (iterator.hasNext()) {
                    WeakReference<AudioFocusListener> weakRef = iterator.next();
                    if (weakRef == null) {
                        iterator.remove();
                        continue;
                    }
                    AudioFocusListener listener = weakRef.get();
                    if (listener != null) {
                        listener.onAudioBeOccupied();
                    } else {
                        iterator.remove();
                    }
                }
                mHasLoseAdAudioFocus = true;
            }

            @Override
            public void onAudioBeReleased() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // Release does not clear mHasLoseAdAudioFocus; only requestAudioFocus or
                // restAudioFocusStatus changes it back.
                Iterator<WeakReference<AudioFocusListener>> iterator = mConflictListenerRefs.iterator();
                while (iterator.hasNext()) {
                    WeakReference<AudioFocusListener> weakRef = iterator.next();
                    if (weakRef == null) {
                        iterator.remove();
                        continue;
                    }
                    AudioFocusListener listener = weakRef.get();
                    if (listener != null) {
                        listener.onAudioBeReleased();
                    } else {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * No duplicate check: adding the same listener twice notifies it twice. A null listener adds a
     * reference that the next dispatch prunes.
     */
    public void addOnAudioConflictListener(AudioFocusListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, AdAudioFocusHelper.class, "4")) {
            return;
        }
        mConflictListenerRefs.add(new WeakReference<>(listener));
    }

    public boolean isHasLoseAdAudioFocus() {
        return mHasLoseAdAudioFocus;
    }

    public void removeOnAudioConflictListener(AudioFocusListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, AdAudioFocusHelper.class, "5")) {
            return;
        }
        Iterator<WeakReference<AudioFocusListener>> iterator = mConflictListenerRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<AudioFocusListener> weakRef = iterator.next();
            if (weakRef == null) {
                iterator.remove();
                continue;
            }
            AudioFocusListener listenerInList = weakRef.get();
            // Identity comparison removes every entry for this listener, duplicates included;
            // passing null also drops references already cleared.
            if (listenerInList == listener) {
                iterator.remove();
            }
        }
    }

    public boolean requestAudioFocus(boolean force) {
        Object applyResult = PatchProxy.applyBoolean(AdAudioFocusHelper.class, "6", this, force);
        if (applyResult != PatchProxyResult.class) {
            return (Boolean) applyResult;
        }
        if (mAudioFocusManager == null) {
            return false;
        }
        // Example: the first requestAudioFocus(false) proceeds, and a second
        // requestAudioFocus(false) returns false without touching the manager.
        // requestAudioFocus(true) always proceeds.
        if (!force && mHasShowRequest) {
            return false;
        }
        // Flags change before the manager call, so a failed request still counts as made and still
        // clears the lost-focus flag.
        mHasShowRequest = true;
        mHasLoseAdAudioFocus = false;
        return mAudioFocusManager.requestAudioFocus();
    }

    /**
     * Lets a caller set the lost-focus flag directly, for example back to false once a loss has
     * been handled.
     */
    public void restAudioFocusStatus(boolean hasLoseFocus) {
        mHasLoseAdAudioFocus = hasLoseFocus;
    }
}
