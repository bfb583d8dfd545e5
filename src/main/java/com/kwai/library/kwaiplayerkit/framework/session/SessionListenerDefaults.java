/*
 * Default bodies for SessionListener callbacks. A detach notification null-checks its extra and
 * forwards to onSessionDetach, while a session key change is ignored.
 */
package com.kwai.library.kwaiplayerkit.framework.session;

import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.NotNull;

public final class SessionListenerDefaults {
    public SessionListenerDefaults() {
    }

    @JvmDefault
    public static void notifySessionDetach(SessionListener $this, @NotNull SessionExtra extra) {
        Intrinsics.checkNotNullParameter(extra, "extra");
        // The extra is dropped here, since onSessionDetach takes no arguments.
        $this.onSessionDetach();
    }

    @JvmDefault
    public static void onSessionKeyChanged(SessionListener $this, @NotNull SessionKey sessionKey, boolean killedBySystem) {
        Intrinsics.checkNotNullParameter(sessionKey, "sessionKey");
    }
}
