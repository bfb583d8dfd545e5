/*
 * Calls onSessionReleased on a given listener with the stored key. It passes true for
 * isTriggerContext only when context equals triggerContext.
 */
package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey

internal class SessionReleasedNotifier constructor(
    private val sessionKey: SessionKey,
    private val context: KwaiPlayerKitContext,
    private val triggerContext: KwaiPlayerKitContext
) : (SessionListener) -> Unit {

    override fun invoke(sessionListener: SessionListener) {
        // The == operator uses equals, so distinct context objects that are equal also count as
        // the trigger.
        sessionListener.onSessionReleased(sessionKey, context == triggerContext)
    }
}
