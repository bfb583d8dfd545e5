/*
 * Lets the app decide, per host, whether a named token value may be sent; true keeps it.
 */
package com.velbeno.retrofit.token

interface UserTokenControlProcessor {
  fun canCarryTokenWithHost(host: String?, paramKey: String?, paramValue: String?): Boolean
}
