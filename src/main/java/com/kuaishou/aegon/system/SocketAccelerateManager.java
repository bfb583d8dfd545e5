/*
 * Forwards socket-acceleration mark and unmark requests, each carrying a linkInfo string
 * unchanged, to whichever ISocketAccelerate was last installed through setSocketAccelerateImpl.
 * With none installed, both calls do nothing.
 */
package com.kuaishou.aegon.system;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;

public class SocketAccelerateManager {

    /**
     * Volatile so an implementation installed on one thread is seen by callers on other threads;
     * null means there is nowhere to forward.
     */
    private static volatile ISocketAccelerate socketAccelerate;

    @Keep
    public static void markSocketAccelerate(String linkInfo) {
        if (PatchProxy.applyVoidOneRefs(linkInfo, null, SocketAccelerateManager.class, "1")) {
            return;
        }
        // Copied to a local so the null check and the call use the same object even if
        // setSocketAccelerateImpl replaces or clears it concurrently.
        ISocketAccelerate impl = socketAccelerate;
        if (impl != null) {
            impl.markSocketAccelerate(linkInfo);
        }
    }

    @Keep
    public static void cancelMarkSocketAccelerate(String linkInfo) {
        if (PatchProxy.applyVoidOneRefs(linkInfo, null, SocketAccelerateManager.class, "2")) {
            return;
        }
        // Same local copy as in markSocketAccelerate, for the same reason.
        ISocketAccelerate impl = socketAccelerate;
        if (impl != null) {
            impl.cancelMarkSocketAccelerate(linkInfo);
        }
    }

    /**
     * Passing null turns forwarding off for both methods.
     */
    public static void setSocketAccelerateImpl(ISocketAccelerate impl) {
        socketAccelerate = impl;
    }
}
