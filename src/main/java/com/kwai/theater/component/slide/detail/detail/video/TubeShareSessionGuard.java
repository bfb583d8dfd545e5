/*
 * Holds process-wide state for the share transition: the photo id and a weak reference to the
 * shared player view of the active internal playback, an internal-foreground flag, and a handoff
 * time window. ShareExitCoordinator reads the photo id, triggers capture through the view, and
 * opens the window via markShareHandoffStart. isShareHandoffInProgress then reports true for 1500
 * ms of elapsed realtime, unless clearShareHandoff ends the window early. All state is static and
 * the class has only a private constructor.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.video.IHostSharedPlayerView;
import com.kwai.theater.core.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TubeShareSessionGuard {
    private static final String TAG = "TubeShareSessionGuard";
    private static final long HANDOFF_GUARD_MS = 1500L;
    private static final AtomicBoolean S_INTERNAL_FOREGROUND = new AtomicBoolean(false);
    /**
     * Zero means no active internal photo; ShareExitCoordinator treats any value at or below zero
     * that way.
     */
    private static volatile long sActiveInternalPhotoId = 0L;
    /**
     * Deadline on the SystemClock.elapsedRealtime clock, which does not jump with wall-clock
     * changes. Zero always lies in the past, so it means no handoff.
     */
    private static volatile long sHandoffGuardUntilMs = 0L;

    /**
     * Weak, so the guard does not keep the view alive; a collected view reads as no active view
     * and capture is skipped.
     */
    @Nullable
    private static WeakReference<IHostSharedPlayerView> sActiveInternalSharedViewRef = null;

    private TubeShareSessionGuard() {
    }

    public static void captureFromActiveInternalSharedView(@NonNull String reason) {
        if (PatchProxy.applyVoidOneRefs(reason, null, TubeShareSessionGuard.class, "6")) {
            return;
        }
        WeakReference<IHostSharedPlayerView> ref = sActiveInternalSharedViewRef;
        IHostSharedPlayerView v = ref != null ? ref.get() : null;
        if (v == null) {
            Logger.w(TAG, "[ShareReturn] captureFromActiveInternalSharedView SKIP no active view caller=" + reason);
            return;
        }
        // The capture is delegated to the view, with the reason string passed through.
        v.captureForDiag(reason);
    }

    public static void clearShareHandoff() {
        sHandoffGuardUntilMs = 0L;
    }

    public static long getActiveInternalPhotoId() {
        return sActiveInternalPhotoId;
    }

    public static boolean isInternalForeground() {
        Object result = PatchProxy.apply(null, TubeShareSessionGuard.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        } else {
            return S_INTERNAL_FOREGROUND.get();
        }
    }

    public static boolean isShareHandoffInProgress() {
        Object result = PatchProxy.apply(null, TubeShareSessionGuard.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        } else {
            // Strict comparison: if the window was marked at elapsed 10000 ms, this reports true
            // up to 11499 and false from 11500.
            return SystemClock.elapsedRealtime() < sHandoffGuardUntilMs;
        }
    }

    public static void markShareHandoffStart() {
        if (!PatchProxy.applyVoid(null, TubeShareSessionGuard.class, "1")) {
            // Each call restarts the window from now instead of extending the earlier deadline.
            sHandoffGuardUntilMs = SystemClock.elapsedRealtime() + 1500L;
        }
    }

    public static void setActiveInternalPhotoId(long photoId) {
        sActiveInternalPhotoId = photoId;
    }

    public static void setActiveInternalSharedView(@Nullable IHostSharedPlayerView view) {
        if (PatchProxy.applyVoidOneRefs(view, null, TubeShareSessionGuard.class, "5")) {
            return;
        }
        // Null clears the reference rather than wrapping null.
        sActiveInternalSharedViewRef = view != null ? new WeakReference<>(view) : null;
    }

    public static void setInternalForeground(boolean foreground) {
        if (!PatchProxy.applyVoidBoolean(TubeShareSessionGuard.class, "3", null, foreground)) {
            S_INTERNAL_FOREGROUND.set(foreground);
        }
    }
}
