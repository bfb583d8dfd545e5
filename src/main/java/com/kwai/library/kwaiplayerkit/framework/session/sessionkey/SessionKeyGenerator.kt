/*
 * Contract for deriving a SessionKey from a DataSource; each implementation decides which sources
 * share a key.
 */
package com.kwai.library.kwaiplayerkit.framework.session.sessionkey

import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource

interface SessionKeyGenerator {
  fun getSessionKey(dataSource: DataSource): SessionKey
}
