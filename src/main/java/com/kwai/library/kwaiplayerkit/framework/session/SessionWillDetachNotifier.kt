/*
 * Calls only the SessionExtra overload of onSessionDetach, wrapping isRelease in a new
 * SessionExtra on each invocation.
 */
package com.kwai.library.kwaiplayerkit.framework.session

internal class SessionWillDetachNotifier constructor(private val isRelease: Boolean) :
    (SessionListener) -> Unit {
    override fun invoke(sessionListener: SessionListener) {
        sessionListener.onSessionDetach(SessionExtra(isRelease))
    }
}
