/*
 * Carries the release flag for onSessionDetach. As a data class, two instances with equal flags
 * compare equal.
 */
package com.kwai.library.kwaiplayerkit.framework.session

data class SessionExtra(val isReleaseCall: Boolean)
