/*
 * Adds nothing to SessionKey, so it keeps identity equality and the class-name-plus-hash toString.
 */
package com.kwai.library.kwaiplayerkit.framework.session.sessionkey

class EmptySessionKey : SessionKey()
