/*
 * Singleton factory function that builds a new SessionData on every invocation.
 */
package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.library.kwaiplayerkit.framework.data.SessionData

internal object SessionDataFactory : () -> SessionData {
    override fun invoke(): SessionData {
        return SessionData()
    }
}
