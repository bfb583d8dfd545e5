/*
 * Stateless singleton function that calls onSessionAttached on whichever listener it is given.
 */
package com.kwai.library.kwaiplayerkit.framework.session

internal object SessionAttachedNotifier : (SessionListener) -> Unit {
    override fun invoke(sessionListener: SessionListener) {
        sessionListener.onSessionAttached()
    }
}
