/*
 * Returns a new EmptySessionKey for any data source; since equals is not overridden, these keys
 * never compare equal.
 */
package com.kwai.library.kwaiplayerkit.framework.session.sessionkey

import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource

class DefaultSessionKeyGenerator : SessionKeyGenerator {
  override fun getSessionKey(dataSource: DataSource): SessionKey {
    return EmptySessionKey()
  }
}
